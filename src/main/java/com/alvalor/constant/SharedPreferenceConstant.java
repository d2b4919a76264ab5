/*
 * Declares only public static String constants: two that look like file names and the rest short
 * keys. Changing any value changes the name under which data is written and read by the code that
 * uses it.
 */
package com.alvalor.constant;

public class SharedPreferenceConstant {
    
    public static final String SP_FILE_NAME         = "JXLLT_LOGININFO"; 
    public static final String SP_FILE_RESPONSE     = "JXLLT_RESPONSE"; 
    public static final String AUTO_LOGIN_ISCHECKED = "auto_login";
    public static final String REMEMBER_PWD_ISCHECKED = "remember_pwd";
    public static final String LOGIN_TYPE = "login_type";
	public static final String CHANGESHOOL = "changeschool";
	public static final String IKNOW = "iknow";
    
    /**
     * Keys are case-sensitive and must stay distinct; ADLISTSIZE and ADLIST, for example, differ
     * only by a suffix.
     */
    public static final String ADLISTSIZE = "adListSize";
    public static final String ADLIST = "adList";
    public static final String INTERGRALSUM = "intergralsum";
    public static final String MESSAGERIGHT = "messageright";
    public static final String ISREMEMBER = "isRemember";
    
  	public static final String VOICE = "voice";
  	public static final String ISVOICE = "isvoice";
  	public static final String USERNAME = "username";
  	public static final String USERPWD = "userpwd";
}
