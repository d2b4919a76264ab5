/*
 * Wraps many school-messaging server operations as POST requests that return nothing directly and
 * deliver their results later through callbacks. Most methods build either an afinal AjaxParams
 * (plain form fields) or an xUtils RequestParams (multipart, used wherever files may be attached).
 * They put in a fixed operation name and the caller's values, pass user ids and passwords through
 * desEncode, and pick one of two hosts by the trailing isCMCC, isCommon or ISCMCC flag before
 * handing everything to a static Client helper. Form requests share the handler field, which
 * relays text to mCallBack. Multipart requests pass rFileCallBack straight through, and downloads
 * use fileHandler, which relays to mFileCallBack. The listener a method reaches must be set
 * through the matching constructor or setCallBack before its response arrives, and every request
 * on one instance reports to that same listener.
 */
package com.alvalor.client;

import android.content.Context;
import android.util.Log;

import com.alvalor.utils.DES;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

public class Api {
    
    /**
     * Passed unchanged as the context argument of every Client call in this class; nothing here
     * reads it for any other purpose.
     */
    public Context mContext;
    
    /**
     * Sent as the token field by upload, getUserShowing, getAppInfo, getBJDTForPersonal and the
     * health-record calls. Several later methods put the same text as an inline literal instead,
     * so changing this constant does not change what they send.
     */
    static final String TOKEN = "YOUR_API_TOKEN";
    String TAG = "test";
    /**
     * Receives every response routed through handler. It stays null unless the CallBack
     * constructor or setCallBack supplied a listener, and handler dereferences it without a check.
     */
    public CallBack mCallBack;
    /**
     * Receives download progress and completion from fileHandler. Only the FileCallBack
     * constructor sets it, so downLoadAPK and downImage need an instance built that way.
     */
    public FileCallBack  mFileCallBack;
    /**
     * Declared with a raw type and handed as-is to every Client.post_file call. Only the
     * RequestCallBack constructor sets it, so multipart uploads need an instance created through
     * that constructor.
     */
    public RequestCallBack rFileCallBack;
    /**
     * Leaves all three callback fields null. An instance built this way can still send requests,
     * but setCallBack must run before any response reaches handler.
     */
    public Api(Context context){
        this.mContext = context;
    }
    
    /**
     * For multipart uploads: only rFileCallBack is filled. Form requests made on this instance
     * have no mCallBack to report to until setCallBack is called.
     */
    public Api(Context context, RequestCallBack<String> cb){
        this.rFileCallBack = cb;
        this.mContext = context;
    }
    
    /**
     * Fills mCallBack for the form requests that go through handler. rFileCallBack and
     * mFileCallBack stay null, so upload and download methods on this instance have no listener.
     */
    public Api(Context context, CallBack cb){
        this.mCallBack = cb;
        this.mContext = context;
    }
    
    /**
     * Fills mFileCallBack for downLoadAPK and downImage. The other two listeners stay null, so
     * this instance suits only downloads.
     */
    public Api(Context context, FileCallBack cb){
        this.mFileCallBack = cb;
        this.mContext = context;
    }
    
    /**
     * handler reads mCallBack when a response is delivered, not when the request is sent. Swapping
     * the listener therefore also redirects responses to requests already in flight.
     */
    public void setCallBack(CallBack cb){
        this.mCallBack = cb;
    }       
    
    /**
     * Shared by every form request on this instance and keeps no per-request state. A listener
     * that receives two overlapping responses gets no marker of which request each one answers, so
     * callers usually issue one request per listener at a time.
     */
    public AjaxCallBack<?> handler = new AjaxCallBack<String>() {
        
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            // Only the Throwable's message is forwarded; errorNo and strMsg are dropped.
            // getMessage() can itself return null for exceptions built without a message, so the
            // listener may receive null.
            mCallBack.onFailure(t.getMessage());
        }

        @Override
        public void onSuccess(String t) {
            // The body is passed on as the raw response string, with no parsing or status check
            // here. Decoding the server's reply is entirely the listener's job.
            mCallBack.onSuccess(t);
        }
    };
    public AjaxCallBack<File> fileHandler = new AjaxCallBack<File>() {
        public void onLoading(long count, long current) { 
            // Forwards the library's count and current values in the same order, on each progress
            // update the library reports.
            mFileCallBack.onLoading(count, current);
        }
        @Override
        public void onSuccess(File t) {
            // The downloaded File is not passed on. The listener only receives the literal text
            // done and must remember the save path it gave to downLoadAPK or downImage.
            mFileCallBack.onSuccess("done");
        }
        
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            // As in handler, only the exception message reaches the listener; the error number and
            // library message are discarded.
            mFileCallBack.onFailure(t.getMessage());
        }
    };
    
    /**
     * DES加密
     * 
     * @param srcStr
     * @return String 加密后的密文
     */
    public String desEncode(String srcStr) {
        // Starts empty so that when encryption throws, the caller still gets a non-null value. The
        // request then goes out with an empty field instead of aborting.
        String secrect = "";
        try {
            // Every encrypted field in this class goes through this single call with the same
            // fixed key, so all encrypted values share one key.
            secrect = DES.encode("YOUR_DES_KEY", srcStr);
        } catch (Exception e) {
            // The failure is only printed. No error reaches any listener, so a failed encoding
            // shows up only as an empty parameter in the request that follows.
            e.printStackTrace();
        }
        return secrect;
    }
    
    /**
     * 统计
     * 
     * @param jxtcode
     * @param phone
     * @param appname
     * @param infomation
     * @param areaid
     * @param apptype
     * @param maccode
     * @param isCMCC
     */
    public void upload(String jxtcode, String phone, String appname,
            String infomation, String areaid, String apptype, String maccode,
            boolean isCMCC) {
        // Reports a login record. The same jxtcode is sent twice: encrypted under userid and in
        // clear under jxtcode, together with the shared TOKEN and the caller's device and app
        // fields.
        AjaxParams params = new AjaxParams();
        params.put("method", "PT_LOGIN_LOG_INFOBK");
        params.put("userid", desEncode(jxtcode));
        params.put("token", TOKEN);
        params.put("infomation", infomation);
        params.put("phone", phone);
        params.put("appname", appname);
        params.put("jxtcode", jxtcode);
        params.put("areaid", areaid);
        params.put("apptype", apptype);
        params.put("maccode", maccode);
        if(isCMCC){
            Client.post_all("http://mobile2.example/yerapi/info/youerbk.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://portal.example/yerapi/info/youerbk.ashx", mContext, params, handler);
        }
    }

    /**
     * 登录接口
     * 
     * @param Username
     * @param Userpwd
     * @param Logintype
     * @param isCMCC
     */
    public void login(String Username, String Userpwd, String Logintype,
            boolean isCMCC) {
        // Both Username and Userpwd are DES-encoded, while Logintype goes in clear. Source is
        // fixed to Android, so the server sees the same source text for every caller of this
        // method.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fun_userlogin");
        params.put("Username", desEncode(Username));
        params.put("Userpwd", desEncode(Userpwd));
        params.put("Logintype", Logintype);
        params.put("Source", "Android");
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }
    
    /**
     * 用户升级
     * @param Username
     * @param Userpwd
     */
    public void mobile_update(String Username,String Userpwd){
        // Unlike login, the keys here are lowercase userid and userpwd, usertype is fixed at 1,
        // and there is no host flag: one fixed endpoint serves every caller.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fun_user_upgrade");
        params.put("userid", desEncode(Username));
        params.put("userpwd", desEncode(Userpwd));
        params.put("source", "android");
        params.put("usertype","1");
        // Logs only the endpoint text, so neither the plain nor the encrypted credentials appear
        // in the log.
        Log.i("loginparams", "http://update.example:7080/JxlltTeaservice_comm.ashx");
        Client.post_all("http://update.example:7080/JxlltTeaservice_comm.ashx", mContext, params, handler);
    }

    public void loginAlarm(String Username,String UserPwd){
        // Credentials go under the short keys uid and pwd. cname carries a fixed client label,
        // flag is always 0, and there is no host choice.
        AjaxParams params = new AjaxParams();
        params.put("uid",desEncode(Username)); 
        params.put("pwd", desEncode(UserPwd));
        params.put("cname", "家校通中小学教师客户端");
        params.put("flag", "0");
        Client.post_all("http://gateway.example/hwapi/workservice.ashx", mContext, params, handler);
    }
    
    
    /**
     * 修改密码
     * 
     * @param Username
     * @param Userpwd
     * @param Areaid
     * @param newpwd
     * @param isCMCC
     */
    public void modifyPassword(String Username, String Userpwd, String Areaid,
            String newpwd, boolean isCMCC) {
        // Three values are encrypted: the user name, the current password and the new password.
        // Areaid is sent in clear, and all four keys start with a capital letter except newpwd.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fun_user_pwdup");
        params.put("Username", desEncode(Username));
        params.put("Userpwd", desEncode(Userpwd));
        params.put("Areaid", Areaid);
        params.put("newpwd", desEncode(newpwd));// 此处为新密码
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /**
     * 获取密码
     * 
     * @param mobile
     * @param source
     * @param usertype
     * @param isCMCC
     */
    public void getPW(String mobile, String source,
            String usertype, boolean isCMCC) {
        // Only the mobile number is encrypted. source and usertype pass through exactly as the
        // caller gives them, with no user name or password in the request.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fun_user_pwdget");
        params.put("mobile", desEncode(mobile));
        params.put("source", source);
        params.put("usertype", usertype);

        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /**
     * 消息箱列表
     * 
     * @param Username
     * @param Userpwd
     * @param boxtype
     * @param pageindex
     * @param pagesize
     * @param Areaid
     * @param isCMCC
     */
    public void getMessageBox(String Username, String Userpwd, String boxtype,
            String pageindex, String pagesize, String Areaid, boolean isCMCC) {
        // Msgtype is pinned to 0, while box type and paging are caller strings passed without any
        // check. For example, page index 2 with page size 20 goes out as the texts 2 and 20, and
        // an out-of-range value reaches the server unchanged.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fun_teamessage");
        params.put("Username", desEncode(Username));
        params.put("Userpwd", desEncode(Userpwd));
        params.put("Msgtype", "0");
        params.put("Boxtype", boxtype);
        params.put("Pageindex", pageindex);
        params.put("Pagesize", pagesize);
        params.put("Areaid", Areaid);
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }
    
    /**
     * 获取用户信息头像
     * @param userid
     */
    public void getUserShowing(String userid){
        // Client.post_new takes no URL, so the endpoint for this call is decided inside Client
        // rather than by a host flag here. Only the method name, encrypted userid and TOKEN are
        // sent.
        AjaxParams params = new AjaxParams();
        params.put("method", "T_USER_USERIMG");
        params.put("userid", desEncode(userid));
        params.put("token", TOKEN);
        Client.post_new(mContext, params, handler);
    }
    
    
    /**
     * 阅读消息框消息
     * 
     * @param Username
     * @param Userpwd
     * @param messageid
     * @param Areaid
     * @param isCMCC
     */
    public void readMessageBox(String Username, String Userpwd,
            String messageid, String Areaid, boolean isCMCC) {
        // This operation uses lowercase keys (username, userpwd, areaid), a fixed usertype b and a
        // fixed operatype msgread. The call can therefore only mark the one messageid as read.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fun_tea_messageModi");
        params.put("username", desEncode(Username));
        params.put("userpwd", desEncode(Userpwd));
        params.put("usertype", "b");
        params.put("messageid", messageid);
        params.put("operatype", "msgread");
        params.put("areaid", Areaid);
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /**
     * 清空消息箱
     * 
     * @param Username
     * @param Userpwd
     * @param Boxtype
     * @param Areaid
     * @param isCMCC
     */
    public void clearMessageBox(String Username, String Userpwd,
            String Boxtype, String Areaid, boolean isCMCC) {
        // No message id is sent, only Boxtype with the encrypted credentials and Areaid. The
        // request names a box, not individual messages.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fun_teamsg_clear");
        params.put("Username", desEncode(Username));
        params.put("Userpwd", desEncode(Userpwd));
        params.put("Boxtype", Boxtype);
        params.put("Areaid", Areaid);
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /**
     * 获取校内分组列表
     * 
     * @param Username
     * @param Userpwd
     * @param isCMCC
     */
    public void getXNList(String Username, String Userpwd, boolean isCMCC) {
        // Goes to the Interface handler rather than the service handler used by most credential
        // calls, and this handler takes lowercase username and userpwd keys.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "teagroup");
        params.put("username", desEncode(Username));
        params.put("userpwd", desEncode(Userpwd));
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaInterface.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaInterface.ashx", mContext, params, handler);
        }
    }

    /**
     * 获取校内分组中的人员表
     * 
     * @param Username
     * @param Userpwd
     * @param groupid
     * @param isCMCC
     */
    public void getXNPeople(String Username, String Userpwd, String groupid,
            boolean isCMCC) {
        // Asks for page 1 with a splitcount of 100000, so one response is requested to carry the
        // group's members without further paging calls.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "groupmem");
        params.put("username", desEncode(Username));
        params.put("userpwd", desEncode(Userpwd));
        params.put("groupid", groupid);
        params.put("pageindex", "1");
        params.put("splitcount", "100000");
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaInterface.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaInterface.ashx", mContext, params, handler);
        }
    }

    /**
     * 意见发送功能接口
     * 
     * @param Username
     * @param Contents
     * @param Areaid
     * @param list 图片路径列表
     * @param isCMCC
     */
    public void addQuestion(String Username, String Contents,
            String Areaid, ArrayList<String> list, boolean isCMCC) {
        // Multipart request: text fields first, then one file part per usable path. The result
        // goes to rFileCallBack, not handler, so this instance needs the RequestCallBack
        // constructor.
        RequestParams params = new RequestParams();
        params.addBodyParameter("method", "PT_PROBLEM_INFOBK");
        params.addBodyParameter("userid", desEncode(Username));
        params.addBodyParameter("contents", Contents);
        // phone is always sent as an empty field and appname as a fixed label, whatever the
        // caller's device is.
        params.addBodyParameter("phone", "");
        params.addBodyParameter("appname", "安卓客户端");
        params.addBodyParameter("areaid", Areaid);
        // Part names come from the list index, not a running count. A list of a.jpg, an empty
        // string and b.jpg yields parts file0 and file2 with no file1. A null list throws
        // NullPointerException before any request is sent.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).length() > 0) {
                File file = new File(list.get(i));
                params.addBodyParameter("file" + i, file);
            }
        }
        if(isCMCC){
            Client.post_file("http://mobile2.example/yerapi/info/youerbk.ashx", mContext, params, rFileCallBack);
        }else{
            Client.post_file("http://portal.example/yerapi/info/youerbk.ashx", mContext, params, rFileCallBack);
        }
    }

    public void addAdvice_new(String Areaid,String Username,String Contents,
            String appname,ArrayList<String> list, boolean isCMCC){
        // Feedback upload with the user name encrypted under teacherid, protype fixed at 0 and the
        // caller's appname passed through.
        RequestParams params = new RequestParams();
        params.addBodyParameter("requestmethod_opera", "jxt_problem_add");
        params.addBodyParameter("areaid", Areaid);
        params.addBodyParameter("teacherid", desEncode(Username));
        params.addBodyParameter("probcontext", Contents);
        params.addBodyParameter("protype", "0");
        params.addBodyParameter("appname", appname);
        // Entries are not filtered. A null path makes the File constructor throw
        // NullPointerException, which the empty catch swallows so that index is skipped, while an
        // empty string still produces a part. Part names follow the index, so skipped entries
        // leave gaps.
        for (int i = 0; i < list.size(); i++) {
            try{
            File file = new File(list.get(i));
            params.addBodyParameter("file" + i, file);
            }catch(Exception e){
                
            }
        }
        if(isCMCC){
            Client.post_file("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, rFileCallBack);
        }else{
            Client.post_file("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, rFileCallBack);
        }
    }
    /**
     * 信息交流区互动部分信息列表的获取
     * 
     * @param userid
     * @param schid
     * @param areaid
     * @param flag
     * @param pageSize
     * @param currentPage
     * @param isCMCC
     */
    public void getQuestionList(String userid, String schid, String areaid,
            String flag, String pageSize, String currentPage, boolean isCMCC) {
        // flag selects the operation. The exact text 1 picks the common-problem list and also
        // forwards flag; any other value picks the history list and sends no flag at all. A null
        // flag throws NullPointerException before anything is sent.
        AjaxParams params = new AjaxParams();
        if (flag.equals("1")) {
            params.put("method", "A_T_GET_Common_Problem_List");
            params.put("flag", flag);
        } else {
            params.put("method", "A_T_GET_History_Problem_List");
        }
        params.put("areaid", areaid);
        params.put("userid", desEncode(userid));
        params.put("schid", schid);
        // recvid is always sent empty. Paging goes under the capitalised PageSize and CurrentPage
        // keys used by the yerapi handlers.
        params.put("recvid", "");
        params.put("PageSize", pageSize);
        params.put("CurrentPage", currentPage);
        if(isCMCC){
            Client.post_all("http://mobile2.example/yerapi/info/A_youerCommon.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://portal.example/yerapi/info/A_youerCommon.ashx", mContext, params, handler);
        }
    }

    /**
     * 获取信息
     * 
     * @param isCMCC
     */
    public void getQuestionList2(boolean isCMCC) {
        // Takes no user fields at all. Only the operation and a fixed Applycode b are sent, so
        // every caller receives the same list.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fun_problem_applist");
        params.put("Applycode", "b");
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }
    /***
     * 获取回执信息列表
     * @param areaid
     * @param userid
     * @param c_probid
     * @param sizecount
     * @param isCMCC
     */
    public void getHQList(String areaid, String userid, String c_probid,
            String sizecount, boolean isCMCC) {
        // The user id is encrypted under teacherid. c_probid and sizecount pass through as given,
        // so the caller controls which records and how many are requested.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "jxt_problem_sel");
        params.put("areaid", areaid);
        params.put("teacherid", desEncode(userid));
        params.put("c_probid", c_probid);
        params.put("sizecount", sizecount);
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /***
     * 获取班级信息
     * 
     * @param userid
     * @param schid
     * @param areaid
     * @param isCMCC
     */
    public void getClassInfo(String userid, String schid, String areaid,
            boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "PT_USER_CLASS_GET");
        params.put("userid", desEncode(userid));
        if(isCMCC){
            Client.post_all("http://mobile2.example/classwebinfo/info20140620.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://portal.example/classwebinfo/info20140620.ashx", mContext, params, handler);
        }
    }

    /**
     * 获取班级动态以及个人空间列表
     * 
     * @param userid
     * @param schid
     * @param areaid
     * @param pageSize
     * @param currentPage
     * @param isCMCC
     */
    public void getPeopleDTList(String userid, String schid, String areaid,
            String pageSize, String currentPage, boolean isCMCC) {
        // Lists class-dynamic and personal-space items with recvid empty and flag fixed at 0. The
        // schid and areaid values and both paging strings pass through in clear.
        AjaxParams params = new AjaxParams();
        params.put("method", "A_T_GET_QZT_PersonalCenter_BYJxtcode");
        params.put("userid", desEncode(userid));
        params.put("schid", schid);
        params.put("recvid", "");
        params.put("flag", "0");
        params.put("areaid", areaid);
        params.put("PageSize", pageSize);
        params.put("CurrentPage", currentPage);
        if(isCMCC){
            Client.post_all("http://mobile2.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://portal.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
        }
    }
    /**
     * 获取版本信息
     */
    public void getAppInfo(){
        // No user or host flag is supplied. Client.post17 takes no URL, userid is whatever
        // desEncode returns for an empty string, type is 2, versionnum is empty and TOKEN is
        // included.
        AjaxParams params = new AjaxParams();
        params.put("method", "T_GET_VERSION");
        params.put("userid", desEncode(""));
        params.put("type", "2");
        params.put("versionnum", "");
        params.put("token", Api.TOKEN);
        Client.post17(mContext, params, handler);
    }
    
    /**
     * 获取班级动态（按个人）
     * 
     * @param userid
     * @param areaid
     * @param pageSize
     * @param currentPage
     * @param isCMCC
     */
    public void getBJDTForPersonal(String userid, String areaid,
            String pageSize, String currentPage, boolean isCMCC) {
        // Requests dynamics for one person with flag fixed at 3 and guid empty. The paging keys
        // are lowercase pageSize and currentPage, unlike the PageSize and CurrentPage used by the
        // youerbk methods.
        AjaxParams params = new AjaxParams();
        params.put("method", "T_CLASS_DYN_BYGUID");
        params.put("token", TOKEN);
        params.put("userid", desEncode(userid));
        params.put("guid", "");
        params.put("areaid", areaid);
        params.put("flag", "3");
        params.put("pageSize", pageSize);
        params.put("currentPage", currentPage);
        if(isCMCC){
            Client.post_all("http://mobile2.example/classwebinfo/info20140620.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://portal.example/classwebinfo/info20140620.ashx", mContext, params, handler);
        }
    }

    /**
     * 获取考勤信息
     * 
     * @param schid
     * @param classid
     * @param time
     * @param areaid
     * @param isCMCC
     */
    public void getKaoQinForDay(String schid, String classid, String time,
            String areaid, boolean isCMCC) {
        // No credential is sent. The day is named by the time argument, which goes out under
        // kqtime, together with school, class and area.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "stukq_sel");
        params.put("schid", schid);
        params.put("classid", classid);
        params.put("kqtime", time);
        params.put("areaid", areaid);
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /**
     * 设置考勤
     * 
     * @param userid
     * @param schid
     * @param classid
     * @param areaid
     * @param stuids
     * @param time
     * @param kqType
     * @param isCMCC
     */
    public void kaoQinForDay(String userid, String schid, String classid,
            String areaid, String stuids, String time, String kqType,
            boolean isCMCC) {
        // The acting teacher is sent encrypted as operaid. stuids and kqType pass through
        // unchanged, so several students must already be joined into the one studentid string by
        // the caller.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "stukq_set");
        params.put("operaid", desEncode(userid));
        params.put("areaid", areaid);
        params.put("schid", schid);
        params.put("classid", classid);
        params.put("kqtime", time);
        params.put("studentid", stuids);
        params.put("kqtype", kqType);
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }
    
    // 健康档案部分
    /**
     * 健康档案查询
     * 
     * @param userid
     * @param stuid
     * @param pageSize
     * @param currentPage
     * @param areaid
     * @param isCMCC
     */
    public void getJKDAForStu(String userid, String stuid, String pageSize,
            String currentPage, String areaid, boolean isCMCC) {
        // Health-record query for one student. Paging uses PageSize and CurrentPage, and the
        // shared TOKEN is included.
        AjaxParams params = new AjaxParams();
        params.put("method", "T_GET_JKDA_BYSTUD");
        params.put("userid", desEncode(userid));
        params.put("stuid", stuid);
        params.put("PageSize", pageSize);
        params.put("CurrentPage", currentPage);
        params.put("areaid", areaid);
        params.put("token", TOKEN);
        if(isCMCC){
            Client.post_all("http://mobile2.example/yerapi/info/youerbk.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://portal.example/yerapi/info/youerbk.ashx", mContext, params, handler);
        }
    }

    /**
     * 添加（编辑）健康档案
     * 
     * @param userid
     * @param stuid
     * @param classid
     * @param areaid
     * @param guid
     * @param state
     * @param height
     * @param weight
     * @param temperature
     * @param lefteye
     * @param righteye
     * @param isasitia
     * @param iscold
     * @param isallergy
     * @param note
     * @param jltime
     * @param isCMCC
     */
    public void editJKDA(String userid, String stuid, String classid,
            String areaid, String guid, String state, String height,
            String weight, String temperature, String lefteye, String righteye,
            String isasitia, String iscold, String isallergy, String note,
            String jltime, boolean isCMCC) {
        // Sixteen String parameters map onto differently ordered keys: state becomes flag, and
        // jltime is put before height. Swapping two adjacent arguments at a call site compiles
        // without warning, so match values to keys by name when changing this method. sendtype is
        // always 0.
        AjaxParams params = new AjaxParams();
        params.put("method", "PT_JKDA_INFOBK");
        params.put("userid", desEncode(userid));
        params.put("stuid", stuid);
        params.put("jltime", jltime);
        params.put("height", height);
        params.put("weight", weight);
        params.put("temperature", temperature);
        params.put("isasitia", isasitia);
        params.put("iscold", iscold);
        params.put("isallergy", isallergy);
        params.put("flag", state);
        params.put("note", note);
        params.put("sendtype", "0");
        params.put("lefteye", lefteye);
        params.put("righteye", righteye);
        params.put("guid", guid);
        params.put("classid", classid);
        params.put("areaid", areaid);
        params.put("token", TOKEN);
        if(isCMCC){
            Client.post_all("http://mobile2.example/yerapi/info/youerbk.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://portal.example/yerapi/info/youerbk.ashx", mContext, params, handler);
        }
    }

    /**
     * 删除一条健康档案
     * 
     * @param userid
     * @param areaid
     * @param guid
     * @param isCMCC
     */
    public void delJKDA(String userid, String areaid, String guid,
            boolean isCMCC) {
        // Deletes one health record named by guid. It sends the same TOKEN as the other
        // health-record calls and goes to the same handler.
        AjaxParams params = new AjaxParams();
        params.put("method", "PT_DELETE_JKDA");
        params.put("userid", desEncode(userid));
        params.put("guid", guid);
        params.put("areaid", areaid);
        params.put("token", TOKEN);
        if(isCMCC){
            Client.post_all("http://mobile2.example/yerapi/info/youerbk.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://portal.example/yerapi/info/youerbk.ashx", mContext, params, handler);
        }
    }

    /**
     * 获取请假考勤列表
     */
    public void getAskKaoqinList(String userid, String schid, String areaid,
            boolean isCMCC) {
        // Asks for page 1 with pagesize 100000, so the whole leave list is requested in one call.
        // The teacher id is encrypted under teacherid.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "stukqqj_sel");
        params.put("teacherid", desEncode(userid));
        params.put("schid", schid);
        params.put("areaid", areaid);
        params.put("pageindex", "1");
        params.put("pagesize", "100000");
        if(isCMCC){
            Client.post_all("http://mobile1.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }else{
            Client.post_all("http://gateway.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }



	public void AgreeKaoqin(String userid, String schid, String classid,
			String areaid, String id, String passcontent ,boolean isCMCC) {
		// ispass is fixed at 1, so this method can only approve a request. passcontent carries the
		// caller's remark and id names the record being approved.
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "stukqqj_set");
		params.put("operaid", desEncode(userid));
		params.put("passcontent", passcontent);
		params.put("ispass", "1");
		params.put("id", id);
		params.put("classid", classid);
		params.put("schid", schid);
		params.put("areaid", areaid);
		if(isCMCC)
			Client.post_all("http://gateway-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-c.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
	}

	public void getBJDTList(String userid, String themeid, String areaid,
			String pageSize, String currentPage ,boolean isCMCC) {
		// Sends the theme id with flag 0 and an empty guid. getZTDTList posts the same fields to
		// the same handler and differs only in the order of the puts.
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_THEMEDYN_BYTHEMEID");
		params.put("userid", desEncode(userid));
		params.put("themeid", themeid);
		params.put("guid", "");
		params.put("flag", "0");
		params.put("areaid", areaid);
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
	}
	public void getBJDTList_NEW(String userid, String areaid,String schid,String classid,String guid,String flag,
			String PageSize, String CurrentPage ,boolean isCMCC) {
		// The C_ variant of the theme-dynamic list. guid and flag come from the caller instead of
		// being fixed, and schid and classid are added.
		AjaxParams params = new AjaxParams();
		params.put("method", "C_GET_THEMEDYN_BYTHEMEID");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("schid", schid);
		params.put("classid", classid);
		params.put("guid", guid);
		params.put("flag", flag);
		params.put("PageSize", PageSize);
		params.put("CurrentPage", CurrentPage);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
	}
	
	public void getZTHD_NEW(String userid, String areaid,String schid,String classid,String guid,String flag,
			String PageSize, String CurrentPage,String themeid ,boolean isCMCC) {
		// Same operation and fields as getBJDTList_NEW plus themeid, so the two differ only in
		// whether a theme filter is sent.
		AjaxParams params = new AjaxParams();
		params.put("method", "C_GET_THEMEDYN_BYTHEMEID");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("schid", schid);
		params.put("classid", classid);
		params.put("guid", guid);
		params.put("flag", flag);
		params.put("themeid", themeid);
		params.put("PageSize", PageSize);
		params.put("CurrentPage", CurrentPage);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
	}


	public void getQunStuList(String classid, String schid,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		// Uses request_method rather than requestmethod_opera. The two branches differ in path as
		// well as host, and no user id is sent.
		params.put("request_method", "chatinfo");
		params.put("classid", classid);
		params.put("schid", schid);
		if (isCMCC)
			Client.post_all("http://gateway-a.example/jxtfamwebhtm5/ashx/Q_Chat.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-e.example/ashx/Q_Chat.ashx", mContext, params, handler);
	}

	public void getZTDTList(String userid, String themeid, String areaid,
			String pageSize, String currentPage,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_THEMEDYN_BYTHEMEID");
		params.put("userid", desEncode(userid));
		params.put("themeid", themeid);
		params.put("flag", "0");
		params.put("guid", "");
		params.put("areaid", areaid);
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
	}

	// 幼儿班级空间分享
	public void BJKJshareToBBZPX(String userid, String msgid, String recvid,
			String areaid,boolean isCMCC) {
		// Shares a class-space item to the baby-show area. msgid names the item, recvid the
		// target, and flag is fixed at 1.
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_QZT_Bjdt_SHARE_ToBabyShow");
		params.put("userid", desEncode(userid));
		params.put("msgid", msgid);
		params.put("flag", "1");
		params.put("recvid", recvid);
		params.put("areaid", areaid);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
	}

	// 删除班级空间条目
	public void delBJKJItem(String userid, String areaid, String msgid,boolean isCMCC) {
		// Deletion needs only the encrypted user, the item msgid and areaid. No token or
		// confirmation field is sent.
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_DELETE_THEME_DYN");
		params.put("userid", desEncode(userid));
		params.put("msgid", msgid);
		params.put("areaid", areaid);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
	}
	
	/** 取消赞 */
	public void zan_dynamic_cancel(String userid, String areaid, String msgid, String type ,boolean isCMCC) {
		// Posts exactly the same fields as zan_dynamic, so whether a like is added or removed
		// depends only on the type value the caller passes.
		AjaxParams params = new AjaxParams();
		params.put("method", "C_Dyn_Zan");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("msgid", msgid);
		params.put("type", type);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
	}
	// 幼儿家园评论，获取评论
	public void getPinlun(String userid, String guid, String pageSize,
			String currentPage, String areaid,boolean isCMCC) {
		// Comments are fetched by the parent item's guid with flag 1. This is the same operation
		// getBJDTList uses with flag 0 for the item list itself.
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_THEMEDYN_BYTHEMEID");
		params.put("userid", desEncode(userid));
		params.put("guid", guid);
		params.put("flag", "1");
		params.put("areaid", areaid);
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
	}

	// 幼儿家园评论，添加评论
	public void addPinlun(String userid, String msgid, String content,
			String areaid,boolean isCMCC) {
		// guid and ip are sent empty. The comment text goes under content and the commented item
		// under msgid.
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_CLASS_DYN_REP");
		params.put("userid", desEncode(userid));
		params.put("msgid", msgid);
		params.put("content", content);
		params.put("guid", "");
		params.put("ip", "");
		if(isCMCC)
			Client.post_all("http://gateway-b.example/classwebinfo/info20140620.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/classwebinfo/info20140620.ashx", mContext, params, handler);
	}

	// 幼儿家园评论，删除评论
	public void delPinglun(String userid, String plmsgid, String dtmsgid,
			String areaid,boolean isCMCC) {
		// This handler takes capitalised Userid, Plmsgid and Dtmsgid keys. Both the comment id and
		// the id of the dynamic it belongs to are sent.
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_DELETE_THEME_DYN_Rep");
		params.put("Userid", desEncode(userid));
		params.put("Plmsgid", plmsgid);
		params.put("Dtmsgid", dtmsgid);
		params.put("areaid", areaid);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/yerapi/info/A_youerztdt.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/yerapi/info/A_youerztdt.ashx", mContext, params, handler);
	}

	/**
	 * 历史主题活动列表
	 * 
	 * @param userid
	 * @param schid
	 * @param classid
	 * @param areaid
	 * @param pagesize
	 * @param pageno
	 */
	public void getZTHDList(String userid, String schid, String classid,
			String areaid, String pagesize, String pageno,boolean isCMCC) {
		// type is fixed at 3. Paging uses lowercase pagesize and pageno, unlike the PageSize and
		// CurrentPage keys of the theme-dynamic calls.
		AjaxParams params = new AjaxParams();
		params.put("method", "T_GET_HISTHEME");
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("classid", classid);
		params.put("areaid", areaid);
		params.put("type", "3");
		params.put("pagesize", pagesize);
		params.put("pageno", pageno);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
	}

	// 当前主题
	public void maintheme(String userid, String areaid, String classid,
			String schid, String pageno, String pagesize,boolean isCMCC) {
		// Calls B_Get_Theme_list with type 0. banner and collectionActivities call the same
		// operation on the same handler with type 1 and type 2.
		AjaxParams params = new AjaxParams();
		params.put("method", "B_Get_Theme_list");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("classid", classid);
		params.put("schid", schid);
		params.put("pageno", pageno);
		params.put("pagesize", pagesize);
		params.put("type", "0");
		if(isCMCC)
			Client.post_all("http://gateway-b.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);
	}

	/**
	 * 发表主题活动的基本回复
	 * 
	 * @param themeid
	 * @param userid
	 * @param schid
	 * @param recvid
	 * @param recvname
	 * @param areaid
	 */
	public void sendDT(String themeid, String userid, String schid,
			String recvid, String recvname, String areaid, String content,
			ArrayList<String> photoList, String soundPath
			,boolean isCMCC) {
		// Multipart reply to a theme. Photos become file0, file1 and so on by list index, skipping
		// null or empty paths, and a non-empty soundPath adds one soundfile part.
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "PT_QZT_THEME_DYNPS");
		params.addBodyParameter("userid", desEncode(userid));
		params.addBodyParameter("themeid", themeid);
		params.addBodyParameter("schid", schid);
		params.addBodyParameter("recvid", recvid);
		params.addBodyParameter("recvname", recvname);
		params.addBodyParameter("areaid", areaid);
		params.addBodyParameter("content", content);
		params.addBodyParameter("ip", "");

		for (int i = 0; i < photoList.size(); i++) {
			if (photoList.get(i) != null && photoList.get(i).length() > 0) {
				File picture = new File(photoList.get(i));
				params.addBodyParameter("file" + i, picture);
			}
		}
		if (soundPath != null && soundPath.length() > 0) {
			File sound = new File(soundPath);
			params.addBodyParameter("soundfile", sound);
		}
		if (isCMCC)
			Client.post_file("http://gateway-b.example/classwebinfo/xxtthemedyn.ashx", mContext, params, rFileCallBack);
		else 
			Client.post_file("http://gateway-d.example/classwebinfo/xxtthemedyn.ashx", mContext, params, rFileCallBack);
	}

	/**
	 * 发表班级动态
	 * 
	 * @param username
	 * @param areaid
	 * @param schid
	 * @param classid
	 * @param classname
	 * @param content
	 * @param photoList
	 */
	public void sendClassDynPSList_NEW(String username, String areaid,
			String schid, String classid, String classname, String content,
			ArrayList<String> photoList ,String soundPath,String videoPath,String soundSec
			,boolean isCMCC
			) {
		// Posts a class dynamic that may carry photos, a sound and a video. classid and classname
		// go out as recvid and recvname, and guid and ip are empty.
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "PT_CLASS_DYNPSV");
		params.addBodyParameter("userid", desEncode(username));
		params.addBodyParameter("areaid", areaid);
		params.addBodyParameter("schid", schid);
		params.addBodyParameter("recvid", classid);
		params.addBodyParameter("recvname", classname);
		params.addBodyParameter("content", content);
		params.addBodyParameter("ip", "");
		// soundSec is sent as given, even when no sound file is attached.
		params.addBodyParameter("soundSec", soundSec);
		params.addBodyParameter("guid", "");
		// Logs the parameter object before any file part is added.
		Log.i("params", params.toString());
		// Photo entries are not filtered. Any exception while adding one is swallowed and that
		// index is skipped, leaving a gap in the fileN numbering.
		for (int i = 0; i < photoList.size(); i++) {
			try {
				File picture = new File(photoList.get(i));
				params.addBodyParameter("file" + i, picture);
				Log.e("file", "file"+i);
			} catch (Exception e) {
			}
		}
		// The sound part is named sound here, unlike soundfile in sendDT. The server handler for
		// this operation reads that key.
		if(soundPath!=null && soundPath.length()>0 && soundPath!=null && !soundPath.isEmpty())
        {
            try {
                File sound = new File(soundPath);
                params.addBodyParameter("sound", sound);
            } catch (Exception e) {
            }
            
        }
        // The video part is added outside any try block, so an exception while building it
        // propagates to the caller and no request is sent.
        if(videoPath!=null && videoPath.length()>0)
        {
            File video = new File(videoPath);
            params.addBodyParameter("videofile", video);
        }
        if(isCMCC)
        	Client.post_file("http://gateway-b.example/classwebinfo/info20140620.ashx", mContext, params, rFileCallBack);
        else 
			Client.post_file("http://gateway-d.example/classwebinfo/info20140620.ashx", mContext, params, rFileCallBack);
	}

	/**
	 * 发表主题活动
	 * 
	 * @param userid
	 * @param title
	 * @param content
	 * @param schid
	 * @param classid
	 * @param areaid
	 * @param date
	 * @param enddate
	 * @param photoList
	 */
	public void sendZT(String userid, String title, String content,
			String schid, String classid, String areaid, String date,
			String enddate, ArrayList<String> photoList ,boolean isCMCC) {
		// Publishes a theme with a title, a date range and photos. themeid is sent as a fixed
		// value rather than a caller argument, and photos are named fileN by list index.
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "A_PT_THEME_INFO");
		params.addBodyParameter("userid", desEncode(userid));
		params.addBodyParameter("title", title);
		params.addBodyParameter("content", content);
		params.addBodyParameter("schid", schid);
		params.addBodyParameter("classid", classid);
		params.addBodyParameter("areaid", areaid);
		params.addBodyParameter("date", date);
		params.addBodyParameter("enddate", enddate);
		params.addBodyParameter("themeid", "2233");
		for (int i = 0; i < photoList.size(); i++) {
			if (photoList.get(i) != null && photoList.get(i).length() > 0) {
				File picture = new File(photoList.get(i));
				params.addBodyParameter("file" + i, picture);
			}
		}
		if(isCMCC)
			Client.post_file("http://gateway-b.example/classwebinfo/xxtthemedyn.ashx", mContext, params, rFileCallBack);
		else 
			Client.post_file("http://gateway-d.example/classwebinfo/xxtthemedyn.ashx", mContext, params, rFileCallBack);
	}

	public void zan(String userid, String classid, String areaid, String msgid
			,boolean isCMCC) {
		// Like and unlike (zan_cancel) send identical fields and differ only in the operation
		// name. The class id goes out as recvid.
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_ZanOrShare_Click");
		params.put("userid", desEncode(userid));
		params.put("msgid", msgid);
		params.put("areaid", areaid);
		params.put("recvid", classid);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
	}

	public void zan_cancel(String userid, String classid, String areaid,
			String msgid ,boolean isCMCC) {
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_ZanOrShare_Cancel");
		params.put("userid", desEncode(userid));
		params.put("msgid", msgid);
		params.put("areaid", areaid);
		params.put("recvid", classid);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/yerapi/info/A_youerbjdt.ashx", mContext, params, handler);
	}

	public void getCZRZList(String userid, String schid, String recvid,
			String pageSize, String currentPage, String areaid ,boolean isCMCC) {
		// flag is fixed at 1, and the caller's recvid is passed through alongside the encrypted
		// user and school.
		AjaxParams params = new AjaxParams();
		params.put("method", "A_T_GET_GrowthLog_LIST");
		params.put("userid", desEncode(userid));
		params.put("schid", schid);
		params.put("recvid", recvid);
		params.put("flag", "1");
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		params.put("areaid", areaid);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/yerapi/info/A_youerztdt.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/yerapi/info/A_youerztdt.ashx", mContext, params, handler);
	}

	public void getMZSPList(String schid, String areaid, String pageSize,String c_id ,boolean isCMCC) {
		// No user field is sent. The caller's pageSize goes under the key size, and c_id passes
		// through as given.
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "mzsp_sel");
		params.put("areaid", areaid);
		params.put("schid", schid);
		params.put("size", pageSize);
		params.put("c_id", c_id);
		if (isCMCC)
			Client.post_all("http://gateway-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-c.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
	}

	// 获取健康饮食问题列表
	public void getJSQKList(String userid, String schid, String areaid,
			String pageSize, String currentPage ,boolean isCMCC) {
		// Lists diet questions with flag fixed at 0 and recvid empty; paging uses PageSize and
		// CurrentPage.
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_QZT_Babydiet_Ask_list");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("schid", schid);
		params.put("recvid", "");
		params.put("flag", "0");
		params.put("recvid", "");
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/yerapi/info/A_youerJkzn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/yerapi/info/A_youerJkzn.ashx", mContext, params, handler);
	}

	/**
	 * 回复健康问题
	 * 字段 method（方法名）、userid （用户唯一标识）、areaid（地区id）、msgid（回复ID）、content（回复内容）
	 */
	public void answerJSQKList(String userid, String areaid, String msgid,
			String content ,boolean isCMCC) {
		// Replies to one diet question named by msgid, with the reply text under content.
		AjaxParams params = new AjaxParams();
		params.put("method", "A_PT_QZT_Babydiet_Rep");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("msgid", msgid);
		params.put("content", content);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/yerapi/info/A_youerJkzn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/yerapi/info/A_youerJkzn.ashx", mContext, params, handler);
	}

	/**
	 * 获取健康知识搜索列表
	 * 字段 method（方法名）、userid （用户唯一标识）、areaid（地区id）、PageSize （每页条数）、CurrentPage （当前页数）
	 * @param userid
	 * @param areaid
	 * @param pageSize
	 * @param currentPage
	 * 
	 */
	public void getJKBDList(String userid, String areaid,String pageSize, String currentPage ,boolean isCMCC) {
		// Health search list for one user and area, with paging under PageSize and CurrentPage.
		AjaxParams params = new AjaxParams();
		params.put("method", "A_T_GET_Jkyz_Jkbd_List");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("PageSize", pageSize);
		params.put("CurrentPage", currentPage);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/yerapi/info/A_youerJkzn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/yerapi/info/A_youerJkzn.ashx", mContext, params, handler);
	}
	/**
	 * 获取搜索详情
	 * 字段 method（方法名）、userid （用户唯一标识）、areaid（地区id）、msgid（搜索公告id）
	 * @param userid
	 * @param areaid
	 * @param msgid
	 */
	public void getJKBDDetail(String userid, String areaid, String msgid ,boolean isCMCC) {
		// Fetches one search entry by msgid from the same handler as getJKBDList.
		AjaxParams params = new AjaxParams();
		params.put("method", "A_T_Get_Jkyz_jkbd_Detail");
		params.put("userid", desEncode(userid));
		params.put("areaid", areaid);
		params.put("msgid", msgid);
		if(isCMCC)
			Client.post_all("http://gateway-b.example/yerapi/info/A_youerJkzn.ashx", mContext, params, handler);
		else 
			Client.post_all("http://gateway-d.example/yerapi/info/A_youerJkzn.ashx", mContext, params, handler);
	}






    /**
     * @param userid
     *            用户id
     * @param schid
     *            学校id
     * @param areaid
     *            地域id
     * @param pageSize
     *            每页条数
     * @param currentPage
     *            当前页
     */
    public void getSPTJList(String userid, String schid, String recvid, String areaid,
            String pageSize, String currentPage, boolean isCMCC) {
        // flag is fixed at 1 and recvid comes from the caller. Both hosts here differ from the
        // pair used by the other A_youerJkzn calls.
        AjaxParams params = new AjaxParams();
        params.put("method", "A_T_GET_JKYZ_SPTJ_LIST");
        params.put("userid", desEncode(userid));
        params.put("schid", schid);
        params.put("recvid", recvid);
        params.put("areaid", areaid);
        params.put("PageSize", pageSize);
        params.put("CurrentPage", currentPage);
        params.put("flag", "1");
        if (isCMCC) {
            Client.post_all("http://mobile-api1.example/yerapi/info/A_youerJkzn.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-api.example/yerapi/info/A_youerJkzn.ashx", mContext, params, handler);
        }
    }

    /**
     * 发送妙招绝技
     * 
     * @param userid
     *            发布用户id
     * @param schid
     *            学校id
     * @param areaid
     *            地域id
     * @param themname
     *            标题
     * @param content
     *            内容
     */
    public void sendMZSP(String userid, String schid, String areaid, String date, String themname,
            String content, ArrayList<String> photoList, boolean isCMCC) {
        // Multipart. The uploader goes encrypted as operaid, the school id under a capital Schid,
        // themname under title, and photos as fileN by list index.
        RequestParams params = new RequestParams();
        params.addBodyParameter("requestmethod_opera", "mzsp_add");
        params.addBodyParameter("operaid", desEncode(userid));
        params.addBodyParameter("areaid", areaid);
        params.addBodyParameter("Schid", schid);
        params.addBodyParameter("date", date);
        params.addBodyParameter("title", themname);
        params.addBodyParameter("content", content);
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i) != null && photoList.get(i).length() > 0) {
                File picture = new File(photoList.get(i));
                params.addBodyParameter("file" + i, picture);
            }
        }
        if (isCMCC) {
            Client.post_file("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, rFileCallBack);
        } else {
            Client.post_file("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params, rFileCallBack);
        }
    }

    /**
     * 删除妙招绝技
     * 
     * @param userid
     *            用户id
     * @param msgid
     *            信息id
     */
    public void delMZSP(String userid, String msgid, boolean isCMCC) {
        // Deletion is sent as the mzsp_update operation with status 1 rather than a separate
        // delete operation.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "mzsp_update");
        params.put("operaid", desEncode(userid));
        params.put("c_id", msgid);
        params.put("status", "1");
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /**
     * 父母排队
     * 
     * @param schid
     *            学校id
     * 
     * @param paramKey
     *            家长(jz);老师(ls);学生(xs)
     */
    public void getFMPDList(String username, String schid, String paramKey, boolean isCMCC) {
        // The username argument is sent in clear under Studentid. paramKey passes through as the
        // role code described above.
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_getgrade_2");
        params.put("Studentid", username);
        params.put("Schid", schid);
        params.put("Paramkey", paramKey);
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-h5.example/ashx/fmpd.ashx", mContext, params, handler);
        }
    }

    /**
     * 家长签到
     */
    public void editFMPDQD(String userid, String type, boolean isCMCC) {
        // userid is sent in clear here, not through desEncode; type passes through as given.
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_qiandao2");
        params.put("userid", userid);
        params.put("type", type);
        if (isCMCC) {
            Client.post_all("http://mobile-api1.example/yerftinfobk/ashx/fmpd.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-kids.example/yerftinfobk/ashx/fmpd.ashx", mContext, params, handler);
        }
    }

    /**
     * 家长排队获取所有发布
     * 
     * @param areaid
     *            地域id
     * @param parammethod
     *            参数方法
     * @param repsource
     *            回复用户id
     * @param paramKey
     *            用户角色(家长(jz)，学生(xs)，老师(ls))
     * @param pageno
     *            当前页
     * @param pagesize
     *            每页显示的数量
     */
    public void getFMPDItemDetail(String areaid, String parammethod, String paramKey,
            String repsource, String pageno, String pagesize, boolean isCMCC) {
        // Seven-argument overload. The eight-argument overload further down also sends Userid, and
        // Java picks between them by argument count.
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_getpost");
        params.put("Parammethod", parammethod);
        params.put("Paramkey", paramKey);
        params.put("Pageno", pageno);
        params.put("Pagesize", pagesize);
        params.put("Repsource", repsource);
        params.put("Areaid", areaid);
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-h5.example/ashx/fmpd.ashx", mContext, params, handler);
        }
    }

    /**
     * 家长排队发布主题
     * 
     * @param sendid
     *            发表者id
     * @param areaid
     *            地域id
     * @param title
     *            标题
     * @param postcontent
     *            内容
     */
    public void sendFMPDZT(String sendid, String areaid, String q_gradeid, String title,
            String postcontent, ArrayList<String> photoList, boolean isCMCC) {
        // Each text field is logged right after it is added. The sender id is not encrypted, and
        // photos are named fileN by list index.
        RequestParams params = new RequestParams();
        params.addBodyParameter("request_method", "fmpd_postadd");
        params.addBodyParameter("sendid", sendid);
        Log.i("test", "sendid = " + sendid);
        params.addBodyParameter("Areaid", areaid);
        Log.i("test", "areaid = " + areaid);
        params.addBodyParameter("q_gradeid", q_gradeid);
        Log.i("test", "q_gradeid = " + q_gradeid);
        params.addBodyParameter("title", title);
        Log.i("test", "title = " + title);
        params.addBodyParameter("postcontent", postcontent);
        Log.i("test", "postcontent = " + postcontent);
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i) != null && photoList.get(i).length() > 0) {
                File picture = new File(photoList.get(i));
                params.addBodyParameter("file" + i, picture);
            }
        }
        if (isCMCC) {
            Client.post_file("http://mobile-api.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, params, rFileCallBack);
        } else {
            Client.post_file("http://telecom-h5.example/ashx/fmpd.ashx", mContext, params, rFileCallBack);
        }
    }

    /**
     * 删除家长排队帖子回复
     * 
     * @param replyid
     *            回复id
     */
    public void delPostDetailHuiFu(String replyid, boolean isCMCC) {
        // Deletes a reply by replyid using fmpd_delreply. delPostDetailHuiFuNew reaches the same
        // handler through fun_postrepopera with Status 2 instead.
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_delreply");
        params.put("replyid", replyid);
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-h5.example/ashx/fmpd.ashx", mContext, params, handler);
        }
    }

    /**
     * 删除家长排队帖子回复
     * 
     * @param replyid
     *            回复id
     */
    public void delPostDetailHuiFuNew(String replyid, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fun_postrepopera");
        params.put("Id", replyid);
        params.put("Status", "2");
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-h5.example/ashx/fmpd.ashx", mContext, params, handler);
        }
    }

    /**
     * 家长排队回复主题
     * 
     * @param postid
     *            主题id
     * @param replayid
     *            回复人id
     * @param recontent
     *            回复内容
     * @param reptype
     *            回复类型
     * @param themid
     *            主题id
     * @param repsource
     *            回复内容来源
     * @param repversion
     *            回复版本
     */
    public void fmpdSendReplay(String postid, String replayid, String recontent, String reptype,
            String themid, String repsource, String repversion, boolean isCMCC) {
        // Every value goes in clear. All keys except postid are capitalised, so key case must be
        // kept when editing.
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_postreplayadd");
        params.put("postid", postid);
        params.put("Replayid", replayid);
        params.put("Recontent", recontent);
        params.put("Reptype", reptype);
        params.put("Themid", themid);
        params.put("Repsource", repsource);
        params.put("Repversion", repversion);
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-h5.example/ashx/fmpd.ashx", mContext, params, handler);
        }
    }

    /**
     * 获取老师辅导群聊天内容
     * 
     * @param teacherid
     *            老师id
     * @param areaid
     *            地域id
     * @param schid
     *            学校id
     * @param c_type
     *            请求聊天内容的模式：0为第一次默认条数，1为下拉刷新条数
     * @param c_id
     *            聊天记录的id（c_type不为0,才传此参数）
     */
    public void getTBFMQChatList(String teacherid, String schid, String areaid, String c_type,
            String c_id, boolean isCMCC) {
        // teacherid is encrypted. c_id is put for every c_type, so the caller supplies some value
        // even on a first load.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "teachatsel");
        params.put("areaid", areaid);
        params.put("schid", schid);
        params.put("teacherid", desEncode(teacherid));
        params.put("c_type", c_type);
        params.put("c_id", c_id);
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /**
     * @param sendid
     *            自己的id
     * @param schid
     *            学校id
     * @param areaid
     *            地域id
     * @param c_type
     *            请求聊天内容的模式：0为第一次默认条数，1为下拉刷新条数
     * @param c_id
     *            聊天记录的id（c_type不为0,才传此参数）
     * @param receid
     *            收到消息人的id
     */
    public void getSLChatList(String sendid, String schid, String areaid, String c_type,
            String c_id, String receid, boolean isCMCC) {
        // sendid is encrypted while receid goes in clear, alongside a fixed token value and the
        // c_type paging mode.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "chatttot_sel");
        params.put("token", "123456");
        params.put("schid", schid);
        params.put("sendid", desEncode(sendid));
        params.put("c_type", c_type);
        params.put("c_id", c_id);
        params.put("receid", receid);
        params.put("areaid", areaid);
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /**
     * @param sendid
     *            自己的id
     * @param schid
     *            学校id
     * @param areaid
     *            地域id
     * @param c_type
     *            请求聊天内容的模式：0为第一次默认条数，1为下拉刷新条数
     * @param c_id
     *            聊天记录的id（c_type不为0,才传此参数）
     * @param receid
     *            收到消息人的id
     */
    public void getFAMSLChatList(String sendid, String schid, String areaid, String c_type,
            String c_id, String receid, boolean isCMCC) {
        // Same fields as getSLChatList; only the operation name chatttos_sel differs.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "chatttos_sel");
        params.put("token", "123456");
        params.put("schid", schid);
        params.put("sendid", desEncode(sendid));
        params.put("c_type", c_type);
        params.put("c_id", c_id);
        params.put("receid", receid);
        params.put("areaid", areaid);
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /**
     * 发送老师辅导群聊天信息
     */
    public void sendTBFMQWoldChat(String teacherid, String schid, String areaid, String content,
            boolean isCMCC) {
        // Text message: the whole text goes under content, with teacherid encrypted and no
        // recipient field.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "teachatadd");
        params.put("schid", schid);
        params.put("teacherid", desEncode(teacherid));
        params.put("content", content);
        params.put("contenttype", "0");// 聊天内容格式0为文字；1为图片；2声音
        params.put("areaid", areaid);
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    public void sendSLWoldChat(String sendid, String schid, String areaid, String content,
            String receid, boolean isCMCC) {
        // Adds receid and source Android, which the group-chat text send does not carry.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "chatttot_add");
        params.put("token", "123456");
        params.put("schid", schid);
        params.put("sendid", desEncode(sendid));
        params.put("content", content);
        params.put("receid", receid);
        params.put("contenttype", "0");// 聊天内容格式0为文字；1为图片；2声音
        params.put("source", "Android");
        params.put("areaid", areaid);
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    public void sendFAMSLWoldChat(String sendid, String schid, String areaid, String content,
            String receid, boolean isCMCC) {
        // Differs from sendSLWoldChat only in the operation name chatttos_add.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "chatttos_add");
        params.put("token", "123456");
        params.put("schid", schid);
        params.put("sendid", desEncode(sendid));
        params.put("content", content);
        params.put("receid", receid);
        params.put("contenttype", "0");
        params.put("source", "Android");
        params.put("areaid", areaid);
        if (isCMCC) {
            Client.post_all("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        }
    }

    /**
     * 发送老师辅导群聊天图片信息
     */
    public void sendTBFMQPictureChat(String teacherid, String schid, String areaid,
            String picturePath, boolean isCMCC) {
        // Picture message sent as multipart with empty content and one part named file. If
        // picturePath is null or empty, the request still goes out, with no file.
        RequestParams params = new RequestParams();
        params.addBodyParameter("requestmethod_opera", "teachatadd");
        params.addBodyParameter("schid", schid);
        params.addBodyParameter("teacherid", desEncode(teacherid));
        params.addBodyParameter("content", "");
        params.addBodyParameter("contenttype", "1");// 聊天内容格式 0为文字；1为图片；2声音
        params.addBodyParameter("areaid", areaid);
        if (picturePath != null && !picturePath.isEmpty()) {
            File picture = new File(picturePath);
            try {
                params.addBodyParameter("file", picture);
            } catch (Exception e) {
            }
        }
        if (isCMCC) {
            Client.post_file("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, rFileCallBack);
        } else {
            Client.post_file("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params,
                    rFileCallBack);
        }
    }

    /**
     * Same shape as the group picture send plus receid, token and source.
     */
    public void sendSLPictureChat(String sendid, String schid, String areaid, String picturePath,
            String receid, boolean isCMCC) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("requestmethod_opera", "chatttot_add");
        params.addBodyParameter("token", "123456");
        params.addBodyParameter("schid", schid);
        params.addBodyParameter("sendid", desEncode(sendid));
        params.addBodyParameter("content", "");
        params.addBodyParameter("contenttype", "1");// 聊天内容格式 0为文字；1为图片；2声音
        params.addBodyParameter("receid", receid);
        params.addBodyParameter("areaid", areaid);
        params.addBodyParameter("source", "Android");
        if (picturePath != null && !picturePath.isEmpty()) {
            File picture = new File(picturePath);
            try {
                params.addBodyParameter("file", picture);
            } catch (Exception e) {
            }
        }
        if (isCMCC) {
            Client.post_file("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, rFileCallBack);
        } else {
            Client.post_file("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params,
                    rFileCallBack);
        }
    }

    /**
     * Counterpart of sendSLPictureChat for the chatttos_add operation, with the same single file
     * part.
     */
    public void sendFAMSLPictureChat(String sendid, String schid, String areaid,
            String picturePath, String receid, boolean isCMCC) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("requestmethod_opera", "chatttos_add");
        params.addBodyParameter("token", "123456");
        params.addBodyParameter("schid", schid);
        params.addBodyParameter("sendid", desEncode(sendid));
        params.addBodyParameter("content", "");
        params.addBodyParameter("contenttype", "1");
        params.addBodyParameter("receid", receid);
        params.addBodyParameter("areaid", areaid);
        params.addBodyParameter("source", "Android");
        if (picturePath != null && !picturePath.isEmpty()) {
            File picture = new File(picturePath);
            try {
                params.addBodyParameter("file", picture);
            } catch (Exception e) {
            }
        }
        if (isCMCC) {
            Client.post_file("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, rFileCallBack);
        } else {
            Client.post_file("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params,
                    rFileCallBack);
        }
    }

    /**
     * 发送老师辅导群聊天语音信息
     */
    public void sendTBFMQSoundChat(String teacherid, String schid, String areaid,
            String soundPath, String soundlength, boolean isCMCC) {
        // Sound message with the recording as the single file part named file and empty content.
        RequestParams params = new RequestParams();
        params.addBodyParameter("requestmethod_opera", "teachatadd");
        params.addBodyParameter("schid", schid);
        params.addBodyParameter("teacherid", desEncode(teacherid));
        params.addBodyParameter("content", "");
        params.addBodyParameter("contenttype", "2");// 聊天内容格式 0为文字；1为图片；2声音
        params.addBodyParameter("areaid", areaid);
        // Logs school, area and the encrypted teacher id, never the plain id.
        Log.i("mytest", schid + "/" + areaid + "/" + desEncode(teacherid));
        if (soundPath != null && !soundPath.isEmpty()) {
            File sound = new File(soundPath);
            try {
                params.addBodyParameter("file", sound);
            } catch (Exception e) {
            }
        }
        if (isCMCC) {
            Client.post_file("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, rFileCallBack);
        } else {
            Client.post_file("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params,
                    rFileCallBack);
        }
    }

    /**
     * Private sound message: receid names the recipient in clear, and the recording is the only
     * file part.
     */
    public void sendSLSoundChat(String sendid, String schid, String areaid, String soundPath,
            String soundlength, String receid, boolean isCMCC) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("requestmethod_opera", "chatttot_add");
        params.addBodyParameter("token", "123456");
        params.addBodyParameter("schid", schid);
        params.addBodyParameter("sendid", desEncode(sendid));
        params.addBodyParameter("content", "");
        params.addBodyParameter("contenttype", "2");// 聊天内容格式 0为文字；1为图片；2声音
        params.addBodyParameter("receid", receid);
        params.addBodyParameter("areaid", areaid);
        params.addBodyParameter("source", "Android");
        if (soundPath != null && !soundPath.isEmpty()) {
            File sound = new File(soundPath);
            try {
                params.addBodyParameter("file", sound);
            } catch (Exception e) {
            }
        }
        if (isCMCC) {
            Client.post_file("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, rFileCallBack);
        } else {
            Client.post_file("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params,
                    rFileCallBack);
        }
    }

    public void sendFAMSLSoundChat(String sendid, String schid, String areaid, String soundPath,
            String soundlength, String receid, boolean isCMCC) {
        // Counterpart of sendSLSoundChat for the chatttos_add operation.
        RequestParams params = new RequestParams();
        params.addBodyParameter("requestmethod_opera", "chatttos_add");
        params.addBodyParameter("token", "123456");
        params.addBodyParameter("schid", schid);
        params.addBodyParameter("sendid", desEncode(sendid));
        params.addBodyParameter("content", "");
        params.addBodyParameter("contenttype", "2");
        params.addBodyParameter("receid", receid);
        params.addBodyParameter("areaid", areaid);
        params.addBodyParameter("source", "Android");
        if (soundPath != null && !soundPath.isEmpty()) {
            File sound = new File(soundPath);
            try {
                params.addBodyParameter("file", sound);
            } catch (Exception e) {
            }
        }
        if (isCMCC) {
            Client.post_file("http://mobile-api.example/famapi/JxlltTeaservice.ashx", mContext, params, rFileCallBack);
        } else {
            Client.post_file("http://telecom-service.example/famapi/JxlltTeaservice.ashx", mContext, params,
                    rFileCallBack);
        }
    }

    /**
     * 获取班级宝贝秀
     * 
     * @param userid
     *            用户id
     * @param areaid
     *            地域id
     * @param schid
     *            学校id
     * @param pageSize
     *            每页条数
     * @param currentPage
     *            当前页
     */
    public void getBBZPXForClass(String userid, String recvid, String areaid, String schid,
            String pageSize, String currentPage, boolean isCMCC) {
        // The class is passed as recvid; paging uses PageSize and CurrentPage.
        AjaxParams params = new AjaxParams();
        params.put("method", "A_T_GET_BabyShow_LIST_ByClassid");
        params.put("recvid", recvid);
        params.put("userid", desEncode(userid));
        params.put("areaid", areaid);
        params.put("schid", schid);
        params.put("PageSize", pageSize);
        params.put("CurrentPage", currentPage);
        if (isCMCC) {
            Client.post_all("http://mobile-api1.example/yerapi/info/A_youerbabyshow.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-api.example/yerapi/info/A_youerbabyshow.ashx", mContext, params, handler);
        }
    }

    /**
     * 获取全校宝贝秀
     * 
     * @param userid
     *            用户id
     * @param areaid
     *            地域id
     * @param schid
     *            学校id
     * @param pageSize
     *            每页条数
     * @param currentPage
     *            当前页
     */
    public void getBBZPXForSchool(String userid, String areaid, String schid, String pageSize,
            String currentPage, boolean isCMCC) {
        // School-wide variant: recvid is sent empty and the method name ends in BySchid.
        AjaxParams params = new AjaxParams();
        params.put("method", "A_T_GET_BabyShow_LIST_BySchid");
        params.put("recvid", "");
        params.put("userid", desEncode(userid));
        params.put("areaid", areaid);
        params.put("schid", schid);
        params.put("PageSize", pageSize);
        params.put("CurrentPage", currentPage);
        if (isCMCC) {
            Client.post_all("http://mobile-api1.example/yerapi/info/A_youerbabyshow.ashx", mContext, params, handler);
        } else {
            Client.post_all("http://telecom-api.example/yerapi/info/A_youerbabyshow.ashx", mContext, params, handler);
        }
    }




    /** 请求响应的处理，结果转交给mCallBack */

    /**
     * 删除宝贝展示
     */
    public void delBBZPX(String userid, String msgid, String areaid,
                         boolean isCMCC) {
        // The host is chosen into url first, and a single post_all call follows, so later edits
        // only need to touch one call.
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("method", "A_PT_DELETE_BabyShow");
        reqParams.put("msgid", msgid);
        reqParams.put("userid", desEncode(userid));
        reqParams.put("areaid", areaid);

        if (isCMCC) {
            url = "http://cmcc1.school.example/yerapi/info/A_youerbabyshow.ashx";
        } else {
            url = "http://portal.school.example/yerapi/info/A_youerbabyshow.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);

    }

    /**
     * 宝贝展少儿表彰
     */
    public void sendBBZPX(String userid, String schid, String recvid,
                          String recvname, String content, ArrayList<String> photoList,
                          boolean isCMCC) {
        String url;
        File fileimage;

        // recvname is sent twice, under themName and under recvname. Photos become file0, file1
        // and so on by list index, skipping null or empty paths.
        RequestParams reqParams = new RequestParams();
        reqParams.addBodyParameter("method", "A_PT_QZT_BabyShow_FB");
        reqParams.addBodyParameter("userid", desEncode(userid));// 发送者
        reqParams.addBodyParameter("themName", recvname);// 接收者名字
        reqParams.addBodyParameter("recvid", recvid);// 接收者ID
        reqParams.addBodyParameter("recvname", recvname);// 接收者名字
        reqParams.addBodyParameter("schid", schid);// 学校id
        reqParams.addBodyParameter("content", content);// 内容
        reqParams.addBodyParameter("ip", "");// 发送地址
        for (int i = 0; i < photoList.size(); i++) {

            if (photoList.get(i) != null && photoList.get(i).length() > 0) {
                fileimage = new File(photoList.get(i));
                reqParams.addBodyParameter("file" + i, fileimage);
            }
        }

        if (isCMCC) {
            url = "http://cmcc1.school.example/yerapi/info/A_youerbabyshow.ashx";
        } else {
            url = "http://portal.school.example/yerapi/info/A_youerbabyshow.ashx";
        }
        Client.post_file(url, mContext, reqParams, rFileCallBack);

    }

    /**
     * 获取用户个人信息
     */
    public void getUserInfo(String userid, String schid, String areaid,
                            boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        // Keys here are a capital Userid and Schid while areaid stays lowercase; only the user id
        // is encrypted.
        reqParams.put("method", "A_T_GET_PersonalInfo_ByJXTcode");
        reqParams.put("Userid", desEncode(userid));
        reqParams.put("Schid", schid);
        reqParams.put("areaid", areaid);

        if (isCMCC) {
            url = "http://cmcc1.school.example/yerapi/info/A_youerCommon.ashx";
        } else {
            url = "http://portal.school.example/yerapi/info/A_youerCommon.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);

    }

    /**
     * 根据编码获取连接地址
     */
    public void getJYHDFile(String strcode, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        // Resolves a code to a link. Only the code is sent, with no user fields.
        reqParams.put("requestmethod_opera", "fun_tea_msgurl_getcode");
        reqParams.put("strcode", strcode);
        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);

    }

    /**
     * 发送短信
     */
    public void sendMessage(String username, String userpwd, String content,
                            String sendtype, String receid, String areaid, String settime,
                            String imagePath, String soundPath, boolean isCMCC) {
        String url;
        File fileimage;
        File filesound;
        // Message send allowing one image and one sound. The image goes under file and the sound
        // under file1.
        RequestParams reqParams = new RequestParams();

        reqParams.addBodyParameter("requestmethod_opera", "fun_msgsend");
        reqParams.addBodyParameter("Username", desEncode(username));// 用户名
        reqParams.addBodyParameter("Userpwd", desEncode(userpwd));// 用户密码
        Log.i("test", "Username = " + username);
        reqParams.addBodyParameter("Content", content);// 短信内容
        reqParams.addBodyParameter("Sendtype", sendtype);// 发送方式 0-个人，1-部门
        reqParams.addBodyParameter("Receid", receid);// 接受者guid
        reqParams.addBodyParameter("Recetype", "1");// 发送类型 0-部门，1-个人
        reqParams.addBodyParameter("Msgtype", "0");// 消息类型 0-短信 2-通知
        reqParams.addBodyParameter("Areaid", areaid);// 地市ID
        reqParams.addBodyParameter("Token", "123456");// 验证码
        // Settime is added only for a non-empty value, so a null or empty settime sends the
        // message with no Settime field.
        if (settime != null && settime.length() > 0) {
            reqParams.addBodyParameter("Settime", settime);// 定时发送时间
        }
        if (imagePath != null && imagePath.length() > 0) {
            fileimage = new File(imagePath);
            reqParams.addBodyParameter("file", fileimage);// image 图片
        }

        if (soundPath != null && soundPath.length() > 0) {
            filesound = new File(soundPath);
            reqParams.addBodyParameter("file1", filesound);// sound 声音
        }

        // The log line rebuilds the form fields but masks the password as ***.
        Log.i("test",
                "requestmethod_opera =fun_msgsend&" + "Username="
                        + desEncode(username) + "&Userpwd=***"
                        + "&" + "Content=" + content + "&"
                        + "Sendtype=" + sendtype + "&" + "Receid=" + receid
                        + "&" + "Recetype=1" + "&" + "Msgtype=0" + "&" + "Areaid="
                        + areaid + "&" + "Token=123456");

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_file(url, mContext, reqParams, rFileCallBack);
    }

    /**
     * 发送短信，可带多张图片
     */
    public void sendMessageNew(String username, String userpwd, String content,
                               String sendtype, String receid, String areaid, String settime,
                               ArrayList<String> photoList, String soundPath, boolean isCMCC) {
        String url;
        File fileimage;
        File filesound;
        // Unlike sendMessage, images are numbered file0, file1 and so on, the sound part is named
        // sound, and an empty ip is sent.
        RequestParams reqParams = new RequestParams();

        reqParams.addBodyParameter("requestmethod_opera", "fun_msgsend");
        reqParams.addBodyParameter("Username", desEncode(username));// 用户名
        reqParams.addBodyParameter("Userpwd", desEncode(userpwd));// 用户密码
        reqParams.addBodyParameter("ip", "");
        Log.i("test", "Username = " + username);
        reqParams.addBodyParameter("Content", content);// 短信内容
        reqParams.addBodyParameter("Sendtype", sendtype);// 发送方式 0-个人，1-部门
        reqParams.addBodyParameter("Receid", receid);// 接受者guid
        reqParams.addBodyParameter("Recetype", "1");// 发送类型 0-部门，1-个人
        reqParams.addBodyParameter("Msgtype", "0");// 消息类型 0-短信 2-通知
        reqParams.addBodyParameter("Areaid", areaid);// 地市ID
        reqParams.addBodyParameter("Token", "123456");// 验证码
        if (settime != null && settime.length() > 0) {
            reqParams.addBodyParameter("Settime", settime);// 定时发送时间
        }

        // Each added path is logged. Null or empty entries are skipped but keep their index, so
        // part names may have gaps.
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i) != null && photoList.get(i).length() > 0) {
                fileimage = new File(photoList.get(i));
                reqParams.addBodyParameter("file" + i, fileimage);// image 图片
                Log.i("fliepath", photoList.get(i));
            }
        }

        if (soundPath != null && soundPath.length() > 0) {
            filesound = new File(soundPath);
            reqParams.addBodyParameter("sound", filesound);// sound 声音
        }

        Log.i(
                "testmsgnew",
                "requestmethod_opera =fun_msgsend&" + "Username="
                        + desEncode(username) + "&Userpwd=***"
                        + "&" + "Content=" + content + "&"
                        + "Sendtype=" + sendtype + "&" + "Receid=" + receid
                        + "&" + "Recetype=1" + "&" + "Msgtype=0" + "&" + "Areaid="
                        + areaid + "&" + "Token=123456");

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_file(url, mContext, reqParams, rFileCallBack);

    }

    /**
     * 获取收藏列表
     */
    public void getCollList(String username, String userpwd, String areaid,
                            String pagesize, String pageindex, boolean isCMCC) {
        // Collection list: credentials are encrypted, and paging goes under Pagesize and
        // Pageindex.
        String url;
        AjaxParams reqParams = new AjaxParams();

        reqParams.put("requestmethod_opera", "fun_tea_colmsg_list");
        reqParams.put("Username", desEncode(username));
        reqParams.put("Userpwd", desEncode(userpwd));
        reqParams.put("Areaid", areaid);
        reqParams.put("Pagesize", pagesize);
        reqParams.put("Pageindex", pageindex);

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);

    }

    /**
     * 个人通信录
     */
    public void getPersonalInfo(String username, String schid, String areaid,
                                boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        // userpwd is a fixed literal, not a caller value. Only the user name is encrypted.
        reqParams.put("requestmethod_opera", "fun_tea_studentmoblist");
        reqParams.put("username", desEncode(username));
        reqParams.put("userpwd", "123456");
        reqParams.put("schid", schid);
        reqParams.put("areaid", areaid);

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 收藏短信
     */
    public void gotoColl(String username, String userpwd, String areaid,
                         String sendid, String msgcontent, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        // Note is sent empty and Coltypeid is fixed at 0; Sendid and Msgcontent pass through as
        // given.
        reqParams.put("requestmethod_opera", "fun_tea_col");
        reqParams.put("Username", desEncode(username));
        reqParams.put("Userpwd", desEncode(userpwd));
        reqParams.put("Areaid", areaid);
        reqParams.put("Sendid", sendid);
        reqParams.put("Msgcontent", msgcontent);
        reqParams.put("Note", "");
        reqParams.put("Coltypeid", "0");

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);

    }

    /**
     * 删除短信
     */
    public void delMessage(String username, String userpwd, String areaid,
                           String boxtype, String messageid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        // Deletes by Boxtype and Messageid using fun_msgdel with encrypted credentials.
        reqParams.put("requestmethod_opera", "fun_msgdel");
        reqParams.put("Username", desEncode(username));
        reqParams.put("Userpwd", desEncode(userpwd));
        reqParams.put("Areaid", areaid);
        reqParams.put("Boxtype", boxtype);
        reqParams.put("Messageid", messageid);

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 删除多条短信
     */
    public void delSeveralMessage(String username, String userpwd,
                                  String areaid, String boxtype, String messageid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        // Sends exactly the fields of delMessage, so several messages can only be named inside the
        // one messageid string the caller builds.
        reqParams.put("requestmethod_opera", "fun_msgdel");
        reqParams.put("Username", desEncode(username));
        reqParams.put("Userpwd", desEncode(userpwd));
        reqParams.put("Areaid", areaid);
        reqParams.put("Boxtype", boxtype);
        reqParams.put("Messageid", messageid);

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 删除收件箱短信
     */
    public void delInboxMessage(String username, String userpwd, String areaid,
                                String boxtype, String messageid, String Delsendid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        // Adds Delsendid to the delMessage fields; the other values are sent the same way.
        reqParams.put("requestmethod_opera", "fun_msgdel");
        reqParams.put("Username", desEncode(username));
        reqParams.put("Userpwd", desEncode(userpwd));
        reqParams.put("Areaid", areaid);
        reqParams.put("Boxtype", boxtype);
        reqParams.put("Messageid", messageid);
        reqParams.put("Delsendid", Delsendid);

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 删除收藏
     */
    public void delCollMessage(String username, String userpwd, String areaid,
                               String colid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        // Removes one collection entry by Colid, with encrypted credentials.
        reqParams.put("requestmethod_opera", "fun_tea_col_del");
        reqParams.put("Username", desEncode(username));
        reqParams.put("Userpwd", desEncode(userpwd));
        reqParams.put("Areaid", areaid);
        reqParams.put("Colid", colid);

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 发送人员列表
     */
    public void getMemList(String username, String userpwd, String areaid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        // Member list for choosing recipients; only the credentials and area are sent.
        reqParams.put("requestmethod_opera", "fun_msgsend_memlist");
        reqParams.put("Username", desEncode(username));
        reqParams.put("Userpwd", desEncode(userpwd));
        reqParams.put("Areaid", areaid);

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 发送人员列表中加载学生
     */
    public void getStuList(String username, String userpwd, String areaid,
                           String classid, String classtype, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        // Loads the students of one class for the recipient list; Classtype passes through as
        // given.
        reqParams.put("requestmethod_opera", "fun_tea_stulist_get");
        reqParams.put("Username", desEncode(username));
        reqParams.put("Userpwd", desEncode(userpwd));
        reqParams.put("Areaid", areaid);
        reqParams.put("Classid", classid);
        reqParams.put("Classtype", classtype);

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 教育资源获取文件信息
     */
    public void getMsgResource(String username, String userpwd, String areaid,
                               String msgtype, String pagesize, String pageindex, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        // Pageindex is put before Pagesize although the arguments arrive as pagesize then
        // pageindex. The keys, not the put order, decide the meaning.
        reqParams.put("requestmethod_opera", "fun_tea_msg_resource_list");
        reqParams.put("Username", desEncode(username));
        reqParams.put("Userpwd", desEncode(userpwd));
        reqParams.put("Areaid", areaid);
        reqParams.put("Msgtype", msgtype);
        reqParams.put("Pageindex", pageindex);
        reqParams.put("Pagesize", pagesize);

        if (isCMCC) {
            url = "http://cmcc.school.example/famapi/JxlltTeaservice.ashx";
        } else {
            url = "http://api.school.example/famapi/JxlltTeaservice.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 健康档案获取班级学生
     */
    public void getStuForJKDA(String username, String schid, String classid, String areaid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        // Sends the same token text as TOKEN, written as an inline literal.
        reqParams.put("method", "T_GETCS_BYCLASSID");
        reqParams.put("userid", desEncode(username));
        reqParams.put("areaid", areaid);
        reqParams.put("schid", schid);
        reqParams.put("classid", classid);
        reqParams.put("token", "YOUR_API_TOKEN");

        if (isCMCC) {
            url = "http://cmcc1.school.example/classwebinfo/info20140620.ashx";
        } else {
            url = "http://portal.school.example/classwebinfo/info20140620.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 园所新闻接口
     */
    public void getYSZXList(String username, String areaid, String pageSize, String currentPage, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        // T_SCHOOL_NEWS_LISTE is shared by four methods that differ mainly in flag: 2 here, 1 in
        // getYSZXDetail and getCampusInformation, 3 in delYSZX.
        reqParams.put("method", "T_SCHOOL_NEWS_LISTE");
        reqParams.put("userid", desEncode(username));
        reqParams.put("guid", "");
        reqParams.put("title", "");
        reqParams.put("flag", "2");
        reqParams.put("areaid", areaid);
        reqParams.put("PageSize", pageSize);
        reqParams.put("CurrentPage", currentPage);
        reqParams.put("token", "YOUR_API_TOKEN");

        if (isCMCC) {
            url = "http://cmcc1.school.example/classwebinfo/info20140620.ashx";
        } else {
            url = "http://portal.school.example/classwebinfo/info20140620.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 教育书刊接口
     */
    public void getJYSDList() {
        AjaxParams reqParams = new AjaxParams();

        // Fixed bigid and midid, page 1 and pagesize 9999, so one large page is requested. There
        // is no host flag, and no user field is sent.
        reqParams.put("_method", "GetArtlist");
        reqParams.put("bigid", "25");
        reqParams.put("midid", "149");
        reqParams.put("page", "1");
        reqParams.put("pagesize", "9999");

        String url = "http://203.0.113.10:2019/BhwxArt.ashx";

        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 政策法规接口
     */
    public void getZCFGList() {
        AjaxParams reqParams = new AjaxParams();

        // Same call as getJYSDList with a different fixed bigid and midid.
        reqParams.put("_method", "GetArtlist");
        reqParams.put("bigid", "26");
        reqParams.put("midid", "150");
        reqParams.put("page", "1");
        reqParams.put("pagesize", "9999");

        String url = "http://203.0.113.10:2019/BhwxArt.ashx";

        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 新闻详情
     */
    public void getYSZXDetail(String username, String areaid, String guid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        // Detail lookup by guid with flag 1 and fixed paging of page 1, size 1000.
        reqParams.put("method", "T_SCHOOL_NEWS_LISTE");
        reqParams.put("userid", desEncode(username));
        reqParams.put("guid", guid);
        reqParams.put("title", "");
        reqParams.put("flag", "1");
        reqParams.put("areaid", areaid);
        reqParams.put("PageSize", "1000");
        reqParams.put("CurrentPage", "1");
        reqParams.put("token", "YOUR_API_TOKEN");

        if (isCMCC) {
            url = "http://cmcc1.school.example/classwebinfo/info20140620.ashx";
        } else {
            url = "http://portal.school.example/classwebinfo/info20140620.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);

    }

    /**
     * 校园信息
     */
    public void getCampusInformation(String userid, String areaid, String guid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        // Like getYSZXDetail, but PageSize and CurrentPage are 0 and no areaid is sent.
        reqParams.put("method", "T_SCHOOL_NEWS_LISTE");
        reqParams.put("token", "YOUR_API_TOKEN");
        reqParams.put("userid", desEncode(userid));
        reqParams.put("guid", guid);
        reqParams.put("title", "");
        reqParams.put("flag", "1");
        reqParams.put("PageSize", "0");
        reqParams.put("CurrentPage", "0");

        if (isCMCC) {
            url = "http://cmcc1.school.example/classwebinfo/info20140620.ashx";
        } else {
            url = "http://portal.school.example/classwebinfo/info20140620.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);

    }

    /**
     * 校园信息评论接口
     */
    public void getCampusReview(String userid, String schid, String newsid,
                                String areaid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        // Comment list fixed to the first page of 15 entries: PageSize 15, CurrentPage 1.
        reqParams.put("method", "B_T_Get_Schoolnews_Rep_List");
        reqParams.put("userid", desEncode(userid));
        reqParams.put("schid", schid);
        reqParams.put("newsid", newsid);
        reqParams.put("areaid", areaid);
        reqParams.put("PageSize", "15");
        reqParams.put("CurrentPage", "1");

        if (isCMCC) {
            url = "http://cmcc1.school.example/classwebinfo/B_T_School_News.ashx";
        } else {
            url = "http://portal.school.example/classwebinfo/B_T_School_News.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 收藏接口
     */
    public void collection(String userid, String schid, String guid,
                           String areaid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        // Uses type 0 on this operation; praise calls the same operation with type 1.
        reqParams.put("method", "B_PT_Schoolnews_ShouCangOrZan_Click");
        reqParams.put("userid", desEncode(userid));
        reqParams.put("schid", schid);
        reqParams.put("guid", guid);
        reqParams.put("areaid", areaid);
        reqParams.put("type", "0");

        if (isCMCC) {
            url = "http://cmcc1.school.example/classwebinfo/B_T_School_News.ashx";
        } else {
            url = "http://portal.school.example/classwebinfo/B_T_School_News.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 主题收藏接口
     */
    public void collection_ZTHD(String userid, String areaid, String themeid,
                                String type, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        // Theme collection with the caller's type. deleteActivities sends the same operation with
        // type fixed at 1.
        reqParams.put("userid", desEncode(userid));
        reqParams.put("areaid", areaid);
        reqParams.put("themeid", themeid);
        reqParams.put("type", type);
        reqParams.put("method", "B_Shoucang_Theme");
        // Logs the parameters, including the encrypted user id.
        Log.i("lkj33", reqParams.toString());

        if (isCMCC) {
            url = "http://cmcc1.school.example/classwebinfo/B_xxtthemedyn.ashx";
        } else {
            url = "http://portal.school.example/classwebinfo/B_xxtthemedyn.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }

    /**
     * 取消收藏接口
     */
    public void cancelCollection(String userid, String schid, String guid,
                                 String areaid, boolean isCMCC) {
        String url;
        AjaxParams reqParams = new AjaxParams();

        // Mirror of collection using the Cancel operation, still with type 0.
        reqParams.put("method", "B_PT_Schoolnews_ShouCangOrZan_Cancel");
        reqParams.put("userid", desEncode(userid));
        reqParams.put("schid", schid);
        reqParams.put("guid", guid);
        reqParams.put("areaid", areaid);
        reqParams.put("type", "0");

        if (isCMCC) {
            url = "http://cmcc1.school.example/classwebinfo/B_T_School_News.ashx";
        } else {
            url = "http://portal.school.example/classwebinfo/B_T_School_News.ashx";
        }
        Client.post_all(url, mContext, reqParams, handler);
    }



	/** 网络请求回调，转发给 mCallBack */



	/** 校园之声。点赞 */
	public void praise(String userId, String schId, String guid, String areaId, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		// Same operation as collection, but with type 1, and isCommon chooses between a different
		// pair of hosts.
		params.put("method", "B_PT_Schoolnews_ShouCangOrZan_Click");
		params.put("userid", desEncode(userId));
		params.put("schid", schId);
		params.put("guid", guid);
		params.put("areaid", areaId);
		params.put("type", "1");
		if (isCommon) {
			Client.post_all("http://news-a.example/classwebinfo/B_T_School_News.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://news-b.example/classwebinfo/B_T_School_News.ashx", mContext, params, handler);
		}
	}

	/** 校园之声。取消点赞 */
	public void cancelPraise(String userId, String schId, String guid, String areaId, boolean isCommon) {
		// Cancel counterpart of praise, keeping type 1.
		AjaxParams params = new AjaxParams();
		params.put("method", "B_PT_Schoolnews_ShouCangOrZan_Cancel");
		params.put("userid", desEncode(userId));
		params.put("schid", schId);
		params.put("guid", guid);
		params.put("areaid", areaId);
		params.put("type", "1");
		if (isCommon) {
			Client.post_all("http://news-a.example/classwebinfo/B_T_School_News.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://news-b.example/classwebinfo/B_T_School_News.ashx", mContext, params, handler);
		}
	}

	/** 校园之声。评论 */
	public void submitComments(String userId, String schId, String newsId, String content, String areaId,
			ArrayList<String> imageSet, boolean isCommon) {
		// Multipart comment. Unlike most upload methods, a null imageSet is allowed and simply
		// sends no files.
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "B_PT_Schoolnews_Rep");
		params.addBodyParameter("userid", desEncode(userId));
		params.addBodyParameter("areaid", areaId);
		params.addBodyParameter("schid", schId);
		params.addBodyParameter("newsid", newsId);
		params.addBodyParameter("content", content);
		if (imageSet != null) {
			File picture;
			for (int i = 0; i < imageSet.size(); i++) {
				if (imageSet.get(i) != null && imageSet.get(i).length() > 0) {
					picture = new File(imageSet.get(i));
					params.addBodyParameter("file" + i, picture);
				}
			}
		}
		if (isCommon) {
			Client.post_file("http://news-a.example/classwebinfo/B_T_School_News.ashx", mContext, params, rFileCallBack);
		} else {
			Client.post_file("http://news-b.example/classwebinfo/B_T_School_News.ashx", mContext, params, rFileCallBack);
		}
	}

	/** 校园之声。评论列表 */
	public void getCommentList(String userId, String schId, String guid, String areaId, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		// Asks for up to 1000 replies on the first page for the item named by guid.
		params.put("method", "B_T_Get_Schoolnews_Rep_Comment_List");
		params.put("userid", desEncode(userId));
		params.put("schid", schId);
		params.put("guid", guid);
		params.put("areaid", areaId);
		params.put("PageSize", "1000");
		params.put("CurrentPage", "1");
		if (isCommon) {
			Client.post_all("http://news-a.example/classwebinfo/B_T_School_News.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://news-b.example/classwebinfo/B_T_School_News.ashx", mContext, params, handler);
		}
	}

	/** 校园之声。回复 */
	public void submitComment(String userId, String schId, String msgId, String content, String areaId, boolean isCommon) {
		// Sent as multipart through rFileCallBack even though no file is attached, so this call
		// needs the RequestCallBack constructor.
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "B_PT_Schoolnews_Rep_Comment");
		params.addBodyParameter("userid", desEncode(userId));
		params.addBodyParameter("areaid", areaId);
		params.addBodyParameter("schid", schId);
		params.addBodyParameter("msgid", msgId);
		params.addBodyParameter("content", content);
		if (isCommon) {
			Client.post_file("http://news-a.example/classwebinfo/B_T_School_News.ashx", mContext, params, rFileCallBack);
		} else {
			Client.post_file("http://news-b.example/classwebinfo/B_T_School_News.ashx", mContext, params, rFileCallBack);
		}
	}

	/** 获取文章详细内容 */
	public void getJYSDDetail(String id) {
		// Article detail by id from the article service. There is no host flag and no user field.
		AjaxParams params = new AjaxParams();
		params.put("_method", "GetArtInfo");
		params.put("id", id);
		Client.post_all("http://203.0.113.10:2019/BhwxArt.ashx", mContext, params, handler);
	}

	/** 删除校园之声 */
	public void delYSZX(String username, String unitId, String guid, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		// Sends flag 3 on the news operation, with unitId sent as areaid and zero paging.
		params.put("method", "T_SCHOOL_NEWS_LISTE");
		params.put("userid", desEncode(username));
		params.put("guid", guid);
		params.put("title", "");
		params.put("flag", "3");
		params.put("areaid", unitId);
		params.put("PageSize", "0");
		params.put("CurrentPage", "0");
		params.put("token", "YOUR_API_TOKEN");

		if (isCommon) {
			Client.post_all("http://news-a.example/classwebinfo/info20140620.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://news-b.example/classwebinfo/info20140620.ashx", mContext, params, handler);
		}
	}

	/** 添加学校之声 */
	public void addYSZX(String username, String schId, String title, String content, String unitId,
			ArrayList<String> imageSet, boolean isCommon) {
		// imageSet must be non-null. Photos become fileN by index, skipping null or empty paths,
		// and ip is sent empty.
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "PT_SCHOOLE_NEWS");
		params.addBodyParameter("userid", desEncode(username));
		params.addBodyParameter("areaid", unitId);
		params.addBodyParameter("schid", schId);
		params.addBodyParameter("title", title);
		params.addBodyParameter("content", content);
		params.addBodyParameter("ip", "");
		for (int i = 0; i < imageSet.size(); i++) {
			if (imageSet.get(i) != null && imageSet.get(i).length() > 0) {
				File picture = new File(imageSet.get(i));
				params.addBodyParameter("file" + i, picture);
			}
		}
		if (isCommon) {
			Client.post_file("http://news-a.example/classwebinfo/info20140620.ashx", mContext, params, rFileCallBack);
		} else {
			Client.post_file("http://news-b.example/classwebinfo/info20140620.ashx", mContext, params, rFileCallBack);
		}
	}

	/** 修改头像 */
	public void editMyImage(String userid, String imgPath, boolean isCommon) {
		// A null or empty imgPath still sends the request, with no file part.
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "PT_USER_SHOWIMG");
		params.addBodyParameter("userid", desEncode(userid));
		if (imgPath != null && imgPath.length() > 0) {
			File picture = new File(imgPath);
			params.addBodyParameter("file", picture);
		}
		if (isCommon) {
			Client.post_file("http://news-a.example/classwebinfo/info20140620.ashx", mContext, params, rFileCallBack);
		} else {
			Client.post_file("http://news-b.example/classwebinfo/info20140620.ashx", mContext, params, rFileCallBack);
		}
	}

	/** 获取简介 */
	public void getIntro(String username, String unitId, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		// Profile text lookup: unitId goes under areaid, along with the shared token text.
		params.put("method", "T_GET_USER_INFO");
		params.put("userid", desEncode(username));
		params.put("areaid", unitId);
		params.put("token", "YOUR_API_TOKEN");
		if (isCommon) {
			Client.post_all("http://news-a.example/classwebinfo/info20140620.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://news-b.example/classwebinfo/info20140620.ashx", mContext, params, handler);
		}
	}

	/** 修改简介 */
	public void editIntro(String username, String unitId, String jianjie, boolean isCommon) {
		// The new profile text goes under remark.
		AjaxParams params = new AjaxParams();
		params.put("method", "PT_USER_INFO_REMARK");
		params.put("userid", desEncode(username));
		params.put("areaid", unitId);
		params.put("remark", jianjie);
		params.put("token", "YOUR_API_TOKEN");

		if (isCommon) {
			Client.post_all("http://news-a.example/classwebinfo/info20140620.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://news-b.example/classwebinfo/info20140620.ashx", mContext, params, handler);
		}
	}

	/**
	 * 获取消息数量
	 * 
	 * @param flag
	 *            0:教师留言 其他:班级消息
	 */
	public void getMessageCount(String teacherId, String schId, String startTime, String endTime, String areaId,
			int flag, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		// flag 0 picks the teacher-message count operation. Any other int, such as 1 or -1, picks
		// the class-message count.
		if (flag == 0) {
			params.put("requestmethod_opera", "jxt_count_schoolteamsg");
		} else {
			params.put("requestmethod_opera", "jxt_count_schoolclassmsg");
		}
		params.put("teacherid", desEncode(teacherId));
		params.put("schid", schId);
		params.put("begintime", startTime);
		params.put("endtime", endTime);
		params.put("areaid", areaId);
		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 获取短信评价统计情况 */
	public void getMessagePJCount(String schId, String startTime, String endTime, String areaId, boolean isCommon) {
		// School-wide count: no user fields, only school, period and area.
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "jxt_count_schoolavgmsg");
		params.put("schid", schId);
		params.put("begintime", startTime);
		params.put("endtime", endTime);
		params.put("areaid", areaId);

		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 班级通信 - 获取发送人列表 */
	public void getSendUserList(String username, String userpwd, String groupid, boolean isCommon) {
		// groupid narrows the sender list; the credential keys are lowercase.
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "famsenduserlist");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(userpwd));
		params.put("groupid", groupid);

		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 获取消息详细信息 */
	public void getMessageInfo(String username, String userpwd, String boxtype, String messageid, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fammessage_info");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(userpwd));
		params.put("boxtype", boxtype);
		params.put("messageid", messageid);

		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 短信功能 -发送设置时间-list */
	public void getMsgSetTime(String username, String userpwd, String areaid, String pagesize, String currentpage, boolean isCommon) {
		// currentpage goes out as Pageindex and pagesize as Pagesize.
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_tea_msgsettime_list");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(userpwd));
		params.put("Areaid", areaid);
		params.put("Pageindex", currentpage);
		params.put("Pagesize", pagesize);

		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 短信功能 -删除设置时间 */
	public void delMsgSetTime(String username, String userpwd, String areaid, String msgid, boolean isCommon) {
		// Deletes one scheduled message by Msgid.
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_tea_msgsettime_del");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(userpwd));
		params.put("Areaid", areaid);
		params.put("Msgid", msgid);

		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 下载APK文件 */
	public HttpHandler<File> downLoadAPK(String downLoadUrl, String saveFilePath) {
		// Returns the handle that Client.download gives back. Progress and the done signal go to
		// mFileCallBack, so the instance needs the FileCallBack constructor.
		return Client.download(mContext, downLoadUrl, saveFilePath, fileHandler);
	}

	/** 消息中心 -获取消息列表 */
	public void getXiaoXiList(String username, String userpwd, String areaid, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_msgcenter_msgget");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(userpwd));
		params.put("areaid", areaid);
		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 消息中心 -是否有最新消息 */
	public void isNewMessage(String username, String userpwd, String areaid, String groupId, boolean isCommon) {
		// groupId is sent under cenguid.
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_msgcenter_tea_ishavemsg");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(userpwd));
		params.put("areaid", areaid);
		params.put("cenguid", groupId);
		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 聊天功能 -根据ID查看详细信息 */
	public void getTtoTinfo(String schId, String c_id, String areaid, boolean isCommon) {
		// Looks up one chat record by c_id with a fixed token and no user credential. getStoTinfo
		// differs only in its operation name.
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "chatttot_selbyid");
		params.put("token", "YOUR_CHAT_TOKEN");
		params.put("areaid", areaid);
		params.put("schid", schId);
		params.put("c_id", c_id);
		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 聊天功能 -根据ID查看详细信息 */
	public void getStoTinfo(String schId, String c_id, String areaid, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "chatttos_selbyid");
		params.put("token", "YOUR_CHAT_TOKEN");
		params.put("areaid", areaid);
		params.put("schid", schId);
		params.put("c_id", c_id);
		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 消息中心 -单条删除 */
	public void delXiaoXiListItem(String username, String userpwd, String schId, String areaid, String groupId, String type, boolean isCommon) {
		// type goes out as operastatus and groupId as cenguid. cancelReminder sends the same
		// operation with a fixed cenguid and operastatus 1.
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_msgcenter_timeup");
		params.put("username", desEncode(username));
		params.put("areaid", areaid);
		params.put("userpwd", desEncode(userpwd));
		params.put("cenguid", groupId);
		params.put("schid", schId);
		params.put("operastatus", type);
		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 获取消息列表（收信箱第一条） */
	public void getJYHDNewList(String username, String userpwd, String areaid, boolean isCommon) {
		// Fixed boxtype RECV0, msgtype 0, page 1 of size 1, so at most one entry is requested.
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_teamessage");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(userpwd));
		params.put("boxtype", "RECV0");
		params.put("msgtype", "0");
		params.put("areaid", areaid);
		params.put("pageindex", "1");
		params.put("pagesize", "1");
		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 班级通信 -分组查看 -收信箱列表 */
	public void getInboxList(String username, String userpwd, String type, String classId, String currentPage, String pageSize, String areaid,
			boolean isCommon) {
		// classId is sent under sendid; box type and paging pass through.
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_teamessage");
		params.put("Username", desEncode(username));
		params.put("Userpwd", desEncode(userpwd));
		params.put("Boxtype", type);
		params.put("Msgtype", "0");
		params.put("Areaid", areaid);
		params.put("sendid", classId);
		params.put("Pageindex", currentPage);
		params.put("Pagesize", pageSize);
		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 班级通信 -分组查看 - 收信箱标题列表 */
	public void getInboxSendList(String username, String userpwd, String boxtype, String areaid, String currentPage, String pageSize, boolean isCommon) {
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "fun_tea_messagebox_senduser");
		params.put("Username", desEncode(username));
		params.put("Userpwd", desEncode(userpwd));
		params.put("Boxtype", boxtype);
		params.put("Areaid", areaid);
		params.put("Pageindex", currentPage);
		params.put("Pagesize", pageSize);

		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
	}

	/** 删除帖子 */
	public void delFMPDDetailItem(String q_gradeid, String postid) {
		// No host flag: the request always goes to one endpoint. deleteParentChannel sends the
		// same fields with a host choice.
		AjaxParams params = new AjaxParams();
		params.put("request_method", "fmpd_postopera");
		params.put("q_gradeid", q_gradeid);
		params.put("postid", postid);
		params.put("opera", "postdel");

		Client.post_all("http://h5.example/ashx/fmpd.ashx", mContext, params, handler);
	}

	/** 微信入口-添加预约 */
	public void getWXAddLinYuyue(String username, String userpwd, String name, String rant, String tel, String date, String instro, String isopen,
			String setpass, boolean isCommon) {
		// All booking details go in clear; only the credentials are encrypted.
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "famwx_mes_adduu");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(userpwd));
		params.put("name", name);
		params.put("rant", rant);
		params.put("tel", tel);
		params.put("date", date);
		params.put("instro", instro);
		params.put("isopen", isopen);
		params.put("setpass", setpass);

		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/jxlltfamInterface.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/jxlltfamInterface.ashx", mContext, params, handler);
		}
	}

	/** 微信入口-预约或咨询列表 */
	public void getWXLin_YuyueOrZixunList(String username, String userpwd, String pageIndex, String pageSize, String type, boolean isCommon) {
		// pageSize goes out under splitcount, pageIndex under pageindex.
		AjaxParams params = new AjaxParams();
		params.put("requestmethod_opera", "famwx_linlist");
		params.put("username", desEncode(username));
		params.put("userpwd", desEncode(userpwd));
		params.put("pageindex", pageIndex);
		params.put("splitcount", pageSize);
		params.put("type", type);

		if (isCommon) {
			Client.post_all("http://api-a.example/famapi/jxlltfamInterface.ashx", mContext, params, handler);
		} else {
			Client.post_all("http://api-b.example/famapi/jxlltfamInterface.ashx", mContext, params, handler);
		}
	}


	
	
	//教学通-直播直击-视频列表
		public void getZXZJList(String username,String teacherid,String titleid,String midid,String pageSize,String currentPage,String flag,boolean isCMCC){
			
			// Video list with a fixed token. Paging goes under PageSize and CurrentPage, and the
			// three filters pass through.
			AjaxParams params = new AjaxParams();
			params.put("method", "T_TEACHERLIN_INFOBK");
			params.put("userid", desEncode(username));
			params.put("token", "YOUR_TOKEN");
			params.put("PageSize", pageSize);
			params.put("CurrentPage", currentPage);
			params.put("teacherid", teacherid);
			params.put("titleid", titleid);
			params.put("midid", midid);
			params.put("flag", flag);
			if(isCMCC)
				Client.post_all("http://mobile1.example/yerapi/info/youerbk.ashx", mContext, params, handler);
			else
				Client.post_all("http://school.example/yerapi/info/youerbk.ashx", mContext, params, handler);
		}
	
	//个人空间-我的视频
		public void getWXVideo(String username,String userpwd,String splitcount,String pageindex,boolean isCMCC){
			
			// username and userpwd are sent in clear here, not through desEncode.
			AjaxParams params = new AjaxParams();
			params.put("request_method", "famwx_videolist");
			params.put("username", username);
			params.put("userpwd", userpwd);
			params.put("splitcount", splitcount);
			params.put("pageindex", pageindex);
			if(isCMCC)
				Client.post_all("http://mobile1.example/yerftinfobk/ashx/fmpd.ashx", mContext, params, handler);
			else
				Client.post_all("http://kids.example/yerftinfobk/ashx/fmpd.ashx", mContext, params, handler);
		}
		
	//视频列表
		public void getLSTV(String username,String userpwd,String splitcount,String pageindex,boolean isCMCC){
			
			// Same fields as getWXVideo with the _zj operation and another pair of hosts.
			AjaxParams params = new AjaxParams();
			params.put("request_method", "famwx_videolist_zj");
			params.put("username", username);
			params.put("userpwd", userpwd);
			params.put("splitcount", splitcount);
			params.put("pageindex", pageindex);
			if(isCMCC)
				Client.post_all("http://mobile.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
			else
				Client.post_all("http://h5.example/ashx/fmpd.ashx", mContext, params, handler);
		}
	
	//全校聊天，其实是聊所有老师
		public void getQunPeopleList(String schid,String areaid){
			
			// No host flag; only schid and areaid are sent.
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "teachatinfo");
			params.put("areaid", areaid);
			params.put("schid", schid);
			Client.post_all("http://api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
		
	//聊天记录之当前班级
		public void getQunPeopleList2(String schid,String classid,String username,String areaid){
			
			// Uses request_method on the service endpoint, with username in clear.
			AjaxParams params = new AjaxParams();
			params.put("request_method", "chatinfo");
			params.put("Classid", classid);
			params.put("Schid", schid);
			params.put("username", username);
			params.put("areaid", areaid);
			Client.post_all("http://api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
		
	//邀请好友
		public void yaoqing(String Username,String Userpwd,String Invituserid,String invituserMobile,
				String content,String invitModule,boolean isCMCC){
			
			// Invitation: the invitee id, mobile, text and module pass through in clear.
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "fun_invitmsg");
			params.put("Username", desEncode(Username));
			params.put("Userpwd", desEncode(Userpwd));
			params.put("Invituserid", Invituserid);
			params.put("invituserMobile", invituserMobile);
			params.put("content", content);
			params.put("invitModule", invitModule);
			if(isCMCC)
				Client.post_all("http://mobile.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
		}
		
	
		//发送点击数
		public void sendClickamount(String userid,String areaid,String clicktype,boolean isCMCC){
			
			// clickapp is fixed at 3; clicktype comes from the caller.
			AjaxParams params = new AjaxParams();
			params.put("method", "A_PT_Clickamount");
			params.put("userid", desEncode(userid));
			params.put("areaid", areaid);
			params.put("clickapp", "3");
			params.put("clicktype", clicktype);
			if(isCMCC)
				Client.post_all("http://mobile1.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
			else
				Client.post_all("http://school.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
		}
	
		//获取图片
		//downLoadUrl 下载图片的url
		//filePath 保存文件的路径
		public HttpHandler<File> downImage(String downLoadUrl,String filePath){
			// Same download path as downLoadAPK, reporting through fileHandler to mFileCallBack.
			return Client.download(mContext, downLoadUrl, filePath, fileHandler);
		}
		
		//班级头像
		public void getTBTXList(String userid,String guid,String flag,String areaid,boolean isCMCC){
			
			// Class avatars by guid and the caller's flag.
			AjaxParams params = new AjaxParams();
			params.put("method", "T_SC_USER_INFOC");
			params.put("userid", desEncode(userid));
			params.put("guid", guid);
			params.put("flag", flag);
			params.put("areaid", areaid);
			if(isCMCC)
				Client.post_all("http://mobile1.example/classwebinfo/info20140620.ashx", mContext, params, handler);
			else
				Client.post_all("http://school.example/classwebinfo/info20140620.ashx", mContext, params, handler);
		}
		
		
		//按班级获取班级头像
		public void getTBTXListByClass(String userid,String classid,String schid,String areaid,boolean isCMCC){
			
			// Lists classmates for one class and school.
			AjaxParams params = new AjaxParams();
			params.put("method", "B_t_get_classmate");
			params.put("userid", desEncode(userid));
			params.put("classid", classid);
			params.put("schid", schid);
			params.put("areaid", areaid);
			if(isCMCC)
				Client.post_all("http://mobile1.example/classwebinfo/B_interf20150120.ashx", mContext, params, handler);
			else
				Client.post_all("http://school.example/classwebinfo/B_interf20150120.ashx", mContext, params, handler);
		}
		
		
		//班级相册
		public void getPhotoList(String userid,String guid,String flag,String areaid,boolean isCMCC){
			
			// Album list for the caller's guid and flag.
			AjaxParams params = new AjaxParams();
			params.put("method", "T_CLASS_ALBUM_LIST");
			params.put("userid", desEncode(userid));
			params.put("guid", guid);
			params.put("flag", flag);
			params.put("areaid", areaid);
			if(isCMCC)
				Client.post_all("http://mobile1.example/classwebinfo/info20140620.ashx", mContext, params, handler);
			else
				Client.post_all("http://school.example/classwebinfo/info20140620.ashx", mContext, params, handler);
		}
		
		
		//个人动态
		public void getPersonDynamic(String userid,String guid,String flag,String CurrentPage,String PageSize,boolean isCMCC){
			
			// Personal dynamics, with paging under CurrentPage and PageSize.
			AjaxParams params = new AjaxParams();
			params.put("method", "C_Get_Dyn_Personal");
			params.put("userid", desEncode(userid));
			params.put("guid", guid);
			params.put("flag", flag);
			params.put("CurrentPage", CurrentPage);
			params.put("PageSize", PageSize);
			if(isCMCC)
				Client.post_all("http://mobile1.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
			else
				Client.post_all("http://school.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
		}
		
		//【作业】老师发送作业
		public void teaSendWork(String Teacherid,String Teachername,String Areaid,String Workname,String Workdetail,
				String Stustr,String Tssum,String Flag,String Tscore,String Slevel,String gtype,String courseid,
				String coursename,String unitid,String unitname,String lessonid,String lessonname,
				String imagePath,String soundPath,boolean isCMCC){
			
			// Homework send: up to one image (file) and one sound (file1) are attached, each only
			// when its path is non-empty.
			RequestParams params = new RequestParams();
			params.addBodyParameter("requestmethod_opera","tea_sendwork");
			params.addBodyParameter("Teacherid",desEncode(Teacherid));
			params.addBodyParameter("Teachername", Teachername);
			params.addBodyParameter("Areaid", Areaid);
			params.addBodyParameter("Workname", Workname);
			params.addBodyParameter("Workdetail", Workdetail);
			params.addBodyParameter("Stustr", Stustr);
			params.addBodyParameter("Tssum", Tssum);
			params.addBodyParameter("Flag", Flag);
			params.addBodyParameter("gtype", gtype);
			params.addBodyParameter("courseid", courseid);
			params.addBodyParameter("coursename", coursename);
			params.addBodyParameter("unitid", unitid);
			params.addBodyParameter("unitname", unitname);
			params.addBodyParameter("lessonid", lessonid);
			params.addBodyParameter("lessonname", lessonname);
			
			if(imagePath!=null&&imagePath.length()>0){
				File picture=new File(imagePath);
				params.addBodyParameter("file", picture);
			}
			
			if(soundPath!=null&&soundPath.length()>0){
				File sound=new File(soundPath);
				params.addBodyParameter("file1", sound);
			}
			
			// The log line lists the fields with the encrypted teacher id and the local file
			// paths.
			Log.i("test", "requestmethod_opera =tea_sendwork" +
					"&Teacherid="+desEncode(Teacherid)+
					"&Teachername="+Teachername+
					"&Areaid="+Areaid+
					"&Workname="+Workname+
					"&Workdetail="+Workdetail+
					"&Stustr="+Stustr+
					"&Tssum="+Tssum+
					"&Flag="+Flag+
					"&Tscore="+Tscore+
					"&Slevel="+Slevel+
					"&gtype="+gtype+
					"&courseid="+courseid+
					"&coursename="+coursename+
					"&unitid="+unitid+
					"&unitname="+unitname+
					"&lessonid="+lessonid+
					"&lessonname="+lessonname+
					"&file="+imagePath+
					"&file1="+soundPath);
			
			
			
			if(isCMCC)
				Client.post_file("http://mobile.example/hwapi/workservice.ashx", mContext, params, rFileCallBack);
			else
				Client.post_file("http://api.example/hwapi/workservice.ashx", mContext, params, rFileCallBack);
		}
		
		//【作业】获取老师作业列表
		public void teaWorkDetail(String Teacherid,String Areaid,String Pagenum,String Pagesize,boolean isCMCC){
			
			// Teacher homework list with paging under Pagenum and Pagesize.
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "tea_workdetail");
			params.put("Teacherid", desEncode(Teacherid));
			params.put("Areaid", Areaid);
			params.put("Pagenum", Pagenum);
			params.put("Pagesize", Pagesize);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】显示老师收藏作业的文件夹列表
		public void ScFileList(String Teacherid,String Areaid,boolean isCMCC){
			
			// Lists the teacher's saved-work folders.
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "tea_filescwork_sel");
			params.put("Teacherid", desEncode(Teacherid));
			params.put("Areaid", Areaid);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】收藏作业的明细
		public void scWorkDetail(String Stuworkguid,String areaid,boolean isCMCC){
			
			// No user field is sent; the saved work is named by Stuworkguid.
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "scworkdetail_get");
			params.put("Stuworkguid", Stuworkguid);
			params.put("areaid", areaid);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】加入收藏作业
		public void ScWorkToFile(String Teacherid,String stuworkguid,String areaid,String Filename,boolean isCMCC){
			
			// Adds one work, named by stuworkguid, to the folder Filename.
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "tea_scwork_ad");
			params.put("Teacherid", desEncode(Teacherid));
			params.put("stuworkguid", stuworkguid);
			params.put("areaid", areaid);
			params.put("Filename", Filename);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}

		//【作业】新增收藏的文件夹
		public void addScFile(String Teacherid,String Areaid,String Filename,boolean isCMCC){
			
			// Same operation and fields as addSc, which only takes its arguments in a different
			// order.
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "tea_filename_ad");
			params.put("Teacherid", desEncode(Teacherid));
			params.put("Areaid", Areaid);
			params.put("Filename", Filename);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】收藏作业的文件夹的删除
		public void delScFile(String Teacherid,String Areaid,String Filename,boolean isCMCC){
			
			// Deletes the folder named Filename.
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "tea_filescwork_del");
			params.put("Teacherid", desEncode(Teacherid));
			params.put("Areaid", Areaid);
			params.put("Filename", Filename);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】获取文件夹中的作业列表
		public void ScWork(String Teacherid,String Areaid,String Filename,boolean isCMCC){
			
			// Lists works inside the folder Filename.
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "tea_scworklist");
			params.put("Teacherid", desEncode(Teacherid));
			params.put("Areaid", Areaid);
			params.put("Filename", Filename);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】删除文件夹里面的收藏作业
		public void delSc(String Teacherid,String Workid,String Areaid,String Filename ,boolean isCMCC){
			
			// Workid is sent under stuworkguid to remove it from the folder.
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "tea_scwork_del");
			params.put("Teacherid", desEncode(Teacherid));
			params.put("stuworkguid", Workid);
			params.put("Areaid", Areaid);
			params.put("Filename", Filename);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】添加作业文件夹
		public void addSc(String Teacherid,String Filename,String Areaid,boolean isCMCC ){
			
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "tea_filename_ad");
			params.put("Teacherid", desEncode(Teacherid));
			params.put("Filename", Filename);
			params.put("Areaid", Areaid);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】检查是否重名
		public void checkName(String Teacherid,String areaid,String Workname,boolean isCMCC){
			
			// Checks a proposed Workname for the teacher.
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "tea_checkname");
			params.put("Teacherid", desEncode(Teacherid));
			params.put("areaid", areaid);
			params.put("Workname", Workname);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】老师作业新内容提示
		public void checkNew(String Teacherid,String areaid,boolean isCMCC){
			
			// Asks whether the teacher has new homework content.
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "work_checknew");
			params.put("Teacherid", desEncode(Teacherid));
			params.put("areaid", areaid);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】老师作业统计-已完成列表
		public void finishWork(String  Workid,String Areaid,String  Pagenum,String  Pagesize,boolean isCMCC){
			
			// Completed list for one Workid; noFinishWork sends the same fields under
			// stu_nofinishlist.
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "stu_finishlist");
			params.put("Workid", Workid);
			params.put("Areaid", Areaid);
			params.put("Pagenum", Pagenum);
			params.put("Pagesize", Pagesize);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】老师作业统计-未完成列表
		public void noFinishWork(String Workid,String Areaid,String  Pagenum,String Pagesize,boolean isCMCC){
			
			// Mirror of finishWork for students who have not finished.
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "stu_nofinishlist");
			params.put("Workid", Workid);
			params.put("Areaid", Areaid);
			params.put("Pagenum", Pagenum);
			params.put("Pagesize", Pagesize);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
		
		//【作业】老师作业概况
		public void gaiKuang(String Workid,String Areaid,String Pagenum,String Pagesize,boolean isCMCC){
			
			// Homework overview for one Workid with the same paging keys.
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "tea_worklist");
			params.put("Workid", Workid);
			params.put("Areaid", Areaid);
			params.put("Pagenum", Pagenum);
			params.put("Pagesize", Pagesize);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}
	
		//【云端资源】云端资源菜单
		public void getResource(String grade,String subject){
			
			// Fixed client fields (imei, source, timestamp, v, sign, appid, appkey) go with every
			// call, and only grade and subject vary. There is no host flag.
			AjaxParams params = new AjaxParams();
			params.put("method", "baseinfo.bkmenus.get");
			params.put("imei", "Android_0000");
			params.put("source", "zy");
			params.put("timestamp", "时间戳");
			params.put("v", "zy");
			params.put("sign", "zy");
			params.put("appid", "YOUR_APP_ID");
			params.put("appkey", "YOUR_APP_KEY");
			params.put("grade", grade);
			params.put("subject", subject);
			Client.post_all("http://resources.example/ResourceServices/ZyResource.php", mContext, params, handler);
		}
	
		//【云端资源】云端资源
		public void getResourceByMbid(String grade,String subject,String bmid){
			
			// Same fixed fields as getResource plus bmid for the chosen menu.
			AjaxParams params = new AjaxParams();
			params.put("method", "resource.zxyq.get");
			params.put("imei", "Android_0000");
			params.put("source", "zy");
			params.put("timestamp", "时间戳");
			params.put("v", "zy");
			params.put("sign", "zy");
			params.put("appid", "YOUR_APP_ID");
			params.put("appkey", "YOUR_APP_KEY");
			params.put("grade", grade);
			params.put("subject", subject);
			params.put("bmid", bmid);
			Client.post_all("http://resources.example/ResourceServices/ZyResource.php", mContext, params, handler);
		}
		
		//【云端资源】发送资源
		public void send(String sendid,String resourceid,String sourcestr,String areaid,boolean isCMCC){
			
			// Sends a resource: sendid is encrypted, and resourceid and sourcestr pass through.
			AjaxParams params = new AjaxParams();
			params.put("requestmethod_opera", "resource_add");
			params.put("sendid", desEncode(sendid));
			params.put("resourceid", resourceid);
			params.put("sourcestr", sourcestr);
			params.put("areaid", areaid);
			if(isCMCC)
				Client.post_all("http://mobile.example/hwapi/workservice.ashx", mContext, params, handler);
			else
				Client.post_all("http://api.example/hwapi/workservice.ashx", mContext, params, handler);
		}






    public void piyueWork_1(String Studentid, String Stuname, String Workid,
                            String X, String Y, String Times, String Knote, String Note,
                            String Ability,String Knowledge, String Numberid, String deduction,
                            boolean isCMCC)
    {
        // Only the student id is encrypted. X, Y and the remaining values pass in clear.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "tea_stuworkAbility_add");
        params.put("Studentid", desEncode(Studentid));
        params.put("Stuname", Stuname);
        params.put("Workid", Workid);
        params.put("X", X);
        params.put("Y", Y);
        params.put("Times", Times);
        params.put("Knote",Knote);
        params.put("Note",Note);
        params.put("Ability",Ability);
        params.put("Knowledge",Knowledge);
        params.put("Numberid",Numberid);
        params.put("deduction",deduction);
        if(isCMCC)
        Client.post_all("http://cmcc-api.example/hwapi/workservice.ashx",mContext,params,handler);
        else
            Client.post_all("http://llt-api.example/hwapi/workservice.ashx", mContext, params, handler);
    }

    public void piyueWork_2(String Teacherid,String Guid,String areaid,String Teapaper,
                            String Score,String Tscore,String Slevel,String Tlength, String Twidth,
                            String imagePath, boolean isCMCC)
    {
        // Multipart marking result with an optional single image part named file.
        RequestParams params = new RequestParams();
        params.addBodyParameter("requestmethod_opera", "stu_workread");
        params.addBodyParameter("Teacherid", desEncode(Teacherid));
        params.addBodyParameter("Guid", Guid);
        params.addBodyParameter("areaid",areaid);
        params.addBodyParameter("Teapaper", Teapaper);

        params.addBodyParameter("Score",Score);
        params.addBodyParameter("Tscore",Tscore);
        params.addBodyParameter("Slevel",Slevel);
        params.addBodyParameter("Tlength",Tlength);
        params.addBodyParameter("Twidth",Twidth);

        if ( imagePath != null && imagePath.length() > 0 )
        {
            File picture = new File(imagePath);
            params.addBodyParameter("file", picture);
        }

        // Logs the marking fields with the plain teacher id and the local image path.
        Log.i("piyue2test", "requestmethod_opera =stu_workread&Guid="+Guid+"&areaid="+areaid+"&Teapaper="+Teapaper
        +"&Score="+Score+"&Tscore="+Tscore+"&Slevel="+Slevel+"&Tlength="+Tlength+"&Twidth="+Twidth
        +"&Teacherid"+Teacherid+"&file="+imagePath
        );

        if(isCMCC)
            Client.post_file("http://cmcc-api.example/hwapi/workservice.ashx", mContext, params, rFileCallBack);
        else
            Client.post_file("http://llt-api.example/hwapi/workservice.ashx", mContext, params, rFileCallBack);
    }

    public void getHuodongImage(String Teacherid,String areaid,boolean isCMCC)
    {
        // apptype is fixed at 2 for this activity lookup.
        AjaxParams params = new AjaxParams();
        params.put("method", "B_PT_ActivityCenter");
        params.put("userid", desEncode(Teacherid));
        params.put("areaid",areaid);
        params.put("apptype","2");
        if(isCMCC)
            Client.post_all("http://cmcc-web.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/xxtthemedyn.ashx", mContext, params, handler);
    }
    public void addIntegral(String intergralid,String areaid,String userid,String count,String arraycode,String schid,String utype,String classid,boolean isCMCC){

        // userid goes in clear here, and src is fixed at 3.
        AjaxParams params = new AjaxParams();
        params.put("method", "B_Intergral_Interf");
        params.put("intergralid", intergralid);
        params.put("areaid",areaid);
        params.put("userid",userid);
        params.put("count",count);
        params.put("arraycode",arraycode);
        params.put("schid",schid);
        params.put("utype",utype);
        params.put("classid",classid);
        params.put("src","3");

        if(isCMCC)
            Client.post_all("http://cmcc-web.example/yerapi/info/IntergralSys.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/yerapi/info/IntergralSys.ashx", mContext, params, handler);
    }
    public void isDisplayIntegral(String utype,String areaid,String userid,boolean ISCMCC){
        // userid and utype are sent in clear.
        AjaxParams params=new AjaxParams();
        params.put("method", "B_Intergral_Whethertodisplay");
        params.put("userid", userid);
        params.put("utype", utype);
        params.put("areaid", areaid);
        if(ISCMCC)
        {
            Client.post_all("http://cmcc-web.example/yerapi/info/IntergralSys.ashx", mContext, params, handler);
        }
        else
            Client.post_all("http://llt-web.example/yerapi/info/IntergralSys.ashx", mContext, params, handler);

    }
    public void getInfoJifen(String userid,String areaid,boolean isCMCC){
        /**
         * 参数 intergralproid 为 1（固定值） userid,areaid,intergralproid
         */
        AjaxParams params=new AjaxParams();
        // intergralproid is fixed at 1 and userid is sent in clear.
        params.put("method","B_Intergral_Infomation");
        params.put("userid",userid);
        params.put("areaid",areaid);
        params.put("intergralproid","1");

        if(isCMCC)
        {
            Client.post_all("http://cmcc-web.example/yerapi/info/IntergralSys.ashx", mContext, params,handler);
        }
        else
            Client.post_all("http://llt-web.example/yerapi/info/IntergralSys.ashx", mContext, params, handler);

    }
    public void gzsmJifen(String areaid,boolean isCMCC){
        AjaxParams params=new AjaxParams();
        // Rule text lookup: only the fixed intergralproid and areaid are sent.
        params.put("method","B_Intergral_Rulepart");
        params.put("intergralproid","1");
        params.put("areaid",areaid);
        if(isCMCC){
            Client.post_all("http://cmcc-web.example/yerapi/info/IntergralSys.ashx", mContext, params,handler);
        }else
            Client.post_all("http://llt-web.example/yerapi/info/IntergralSys.ashx", mContext, params, handler);

    }
    public void dhmxJifen(String begindate,String enddate,String type,String intergralproid,String userid,String areaid,String pagesize,String currentpage,boolean isCMCC){
        // Every filter value passes in clear, including userid, date range and paging.
        AjaxParams params=new AjaxParams();
        params.put("method","B_Intergral_ExchangeList");
        params.put("begindate",begindate);
        params.put("enddate",enddate);
        params.put("type",type);
        params.put("intergralproid",intergralproid);
        params.put("userid",userid);
        params.put("areaid",areaid);
        params.put("pagesize",pagesize);
        params.put("currentpage",currentpage);
        if(isCMCC){
            Client.post_all("http://cmcc-web.example/yerapi/info/IntergralSys.ashx", mContext, params,handler);
        }else
            Client.post_all("http://llt-web.example/yerapi/info/IntergralSys.ashx", mContext, params, handler);

    }
    public void jfdhJifen(String userid,String areaid,String intergralvalue,String intergralproid,boolean isCMCC){
        // Exchange request: the amount goes under intergralvalue, and userid is sent in clear.
        AjaxParams params=new AjaxParams();
        params.put("method","B_Intergral_Exchange");
        params.put("userid",userid);
        params.put("areaid",areaid);
        params.put("intergralvalue",intergralvalue);
        params.put("intergralproid",intergralproid);
        if(isCMCC){
            Client.post_all("http://cmcc-web.example/yerapi/info/IntergralSys.ashx", mContext, params,handler);
        }else
            Client.post_all("http://llt-web.example/yerapi/info/IntergralSys.ashx", mContext, params, handler);

    }

    public void mainModel(String id, String schid, String area,String classid)
    {
        // No host flag. flag is fixed at 1, and the parameters are logged.
        AjaxParams params = new AjaxParams();
        params.put("method", "C_Get_MainModules");
        params.put("userid", desEncode(id));
        params.put("schid", schid);
        params.put("areaid",area);
        params.put("classid",classid);
        params.put("flag", "1");
        Log.i("main", params.toString());
        Client.post_all("http://llt-web.example/classwebinfo/MainModules.ashx", mContext, params, handler);
    }

    public void quickModel(String id, String schid,String area)
    {
        // No host flag; flag is fixed at 1.
        AjaxParams params = new AjaxParams();
        params.put("method", "B_T_Get_FastModule");
        params.put("userid", desEncode(id));
        params.put("schid", schid);
        params.put("flag", "1");
        params.put("areaid", area);
        Client.post_all("http://llt-web.example/classwebinfo/B_Maininterface.ashx", mContext, params, handler);
    }

    public void activity_detail(String userid, String areaid, String themeid, boolean isCMCC) {
        // Theme detail by themeid; the parameters are logged first.
        AjaxParams params = new AjaxParams();
        params.put("method", "B_Get_Theme_Detail");
        params.put("userid", desEncode(userid));
        params.put("areaid",areaid);
        params.put("themeid",themeid);
        Log.i("hhr",params.toString());
        if (isCMCC)
            Client.post_all("http://cmcc-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);

    }

    public void giveZan(String userid, String areaid, String themeid, String type, boolean isCMCC) {
        // Theme like with the caller's type deciding the action.
        AjaxParams params = new AjaxParams();
        params.put("method", "B_Parise_Theme");
        params.put("userid", desEncode(userid));
        params.put("areaid",areaid);
        params.put("themeid",themeid);
        params.put("type",type);
        if (isCMCC)
            Client.post_all("http://cmcc-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);

    }

    /**
     * 查询头条接口
     * @param userid
     * @param schid
     * @param areaid
     * @param pagesize
     * @param pageno
     * @param isCMCC
     */
    public void banner(String userid,String schid,String areaid,String pagesize,String pageno, boolean isCMCC) {
        // Uses type 1 on the shared theme-list operation, with classid empty.
        AjaxParams params = new AjaxParams();
        params.put("method", "B_Get_Theme_list");
        params.put("userid", desEncode(userid));
        params.put("schid",schid);
        params.put("classid","");
        params.put("type","1");//查询头条
        params.put("areaid",areaid);
        params.put("pagesize",pagesize);
        params.put("pageno", pageno);
        if (isCMCC)
            Client.post_all("http://cmcc-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);
    }

    public void collectionActivities(String classid,String schid,String areaid,String userid,String pageno,String pagesize,boolean isCMCC) {
        // Uses type 2 on the shared theme-list operation.
        AjaxParams params = new AjaxParams();
        params.put("method", "B_Get_Theme_list");
        params.put("classid", classid);
        params.put("schid",schid);
        params.put("areaid",areaid);
        params.put("userid",desEncode(userid));
        params.put("type","2");//查询收藏
        params.put("pagesize",pagesize);
        params.put("pageno", pageno);
        if (isCMCC)
            Client.post_all("http://cmcc-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);

    }

    public void deleteActivities(String themeid,String areaid,String userid,boolean isCMCC) {
        // Removes a collected theme through B_Shoucang_Theme with type 1.
        AjaxParams params = new AjaxParams();
        params.put("method", "B_Shoucang_Theme");
        params.put("themeid", themeid);
        params.put("areaid",areaid);
        params.put("userid",desEncode(userid));
        params.put("type","1");
        if (isCMCC)
            Client.post_all("http://cmcc-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);

    }

    public void collectionNote(String Userid,String Pageindex,String Pagesize,boolean isCMCC){
        // Requestparam is col; parentChannel sends the same operation with post.
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_colpostlist");
        params.put("Userid", Userid);
        params.put("Requestparam","col");
        params.put("Pageindex", Pageindex);
        params.put("Pagesize", Pagesize);

        if(isCMCC)
            Client.post_all("http://cmcc-api.example/famwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-h5.example/ashx/fmpd.ashx", mContext, params, handler);
    }

    public void deleteNote(String q_gradeid,String userid,boolean isCMCC){
        // colversion is fixed at iPhone, opera at qxcol and coltype at q_post. deleteArticle
        // differs only in coltype wxart.
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fun_fmpdopera");
        params.put("q_gradeid", q_gradeid);
        params.put("userid",userid);
        params.put("colversion","iPhone");
        params.put("opera","qxcol");
        params.put("coltype","q_post");
        if(isCMCC)
            Client.post_all("http://cmcc-api.example/famwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-h5.example/ashx/fmpd.ashx", mContext, params, handler);
    }

    public void zan_dynamic(String userid,String areaid,String msgid,String type,boolean isCMCC){
        AjaxParams params = new AjaxParams();
        params.put("method","C_Dyn_Zan");
        params.put("userid", desEncode(userid));
        params.put("areaid", areaid);
        params.put("msgid",msgid);
        params.put("type",type);
        if(isCMCC)
            Client.post_all("http://cmcc-web.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);

    }


    public void getClassSpace(String userid,String areaid,int currentPage,int pageSize,boolean isCMCC)
    {
        // Both int paging values are converted with String.valueOf, so currentPage 2 and pageSize
        // 20 go out as the texts 2 and 20.
        AjaxParams params = new AjaxParams();
        params.put("method", "C_Get_Dyn_Personal");
        params.put("userid", desEncode(userid));
        params.put("areaid", areaid);
        params.put("CurrentPage", String.valueOf(currentPage));
        params.put("PageSize", String.valueOf(pageSize));
        if(isCMCC)
        Client.post_all("http://cmcc-web.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
    }

    public void deleteClassSpace(String userid, String guid, boolean isCMCC)
    {
        // Deletes by guid with a fixed service token.
        AjaxParams params = new AjaxParams();
        params.put("method", "PT_DELETE_DYN");
        params.put("userid", desEncode(userid));
        params.put("token", "YOUR_SERVICE_TOKEN");
        params.put("guid", guid);
        if(isCMCC)
            Client.post_all("http://cmcc-web.example/classwebinfo/info20140620.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/info20140620.ashx", mContext, params, handler);
    }

    public void submitText(String username, String msgid, String content, String reptouserid, String repmsgid,String areaid, boolean isCMCC)
    {
        // reptouserid and repmsgid pass in clear; only the author is encrypted.
        AjaxParams params = new AjaxParams();
        params.put("method", "C_PT_CLASS_DYN_REP");
        params.put("userid", desEncode(username));
        params.put("reptouserid", reptouserid);
        params.put("areaid", areaid);
        params.put("repmsgid", repmsgid);
        params.put("content", content);
        params.put("msgid", msgid);
        if(isCMCC)
        Client.post_all("http://cmcc-web.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/C_xxtthemedyn.ashx", mContext, params, handler);
    }

    public void parentChannel(String Userid,String Pageindex,String Pagesize,boolean isCMCC){
        // Requestparam is post; otherwise the same as collectionNote.
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_colpostlist");
        params.put("Userid", Userid);
        params.put("Requestparam","post");
        params.put("Pageindex", Pageindex);
        params.put("Pagesize", Pagesize);

        if(isCMCC)
            Client.post_all("http://cmcc-api.example/famwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-h5.example/ashx/fmpd.ashx", mContext, params, handler);
    }

    public void deleteParentChannel(String q_gradeid,String postid,boolean isCMCC){
        // Same fields as delFMPDDetailItem, with a host choice.
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_postopera");
        params.put("q_gradeid", q_gradeid);
        params.put("postid", postid);
        params.put("opera","postdel");
        if(isCMCC)
            Client.post_all("http://cmcc-api.example/famwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-h5.example/ashx/fmpd.ashx", mContext, params, handler);
    }

    public void subjectActivity(String userid,String areaid,String CurrentPage,String PageSize,boolean isCMCC){
        // type is fixed at 1 on B_Get_Dyn_Personal.
        AjaxParams params = new AjaxParams();
        params.put("method","B_Get_Dyn_Personal");
        params.put("userid", desEncode(userid));
        params.put("areaid", areaid);
        params.put("type", "1");
        params.put("CurrentPage", CurrentPage);
        params.put("PageSize", PageSize);
        if(isCMCC)
            Client.post_all("http://cmcc-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-web.example/classwebinfo/B_xxtthemedyn.ashx", mContext, params, handler);
    }
    public void DynamicMessage(String userid,String userpwd,String areaid,String CurrentPage,String PageSize,boolean isCMCC){
        // userid is sent in clear under username; paging goes under Pageindex and Pagesize.
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_user_related");
        params.put("username", userid);
        params.put("userpwd", userpwd);
        params.put("areaid", areaid);
        params.put("Pageindex", CurrentPage);
        params.put("Pagesize", PageSize);
        if (isCMCC)
            Client.post_all("http://cmcc-api.example/famwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-h5.example/ashx/fmpd.ashx", mContext, params, handler);

    }

    public void remindMessage(String userid,String userpwd,String areaid,boolean isCMCC){
        // Credentials are sent in clear under Username and Userpwd.
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_dynamic_warn");
        params.put("Username", userid);
        params.put("Userpwd", userpwd);
        params.put("Areaid", areaid);
        if(isCMCC)
            Client.post_all("http://cmcc-api.example/famwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-h5.example/ashx/fmpd.ashx", mContext, params, handler);
    }

    public void cancelReminder(String userid, String userpwd,String areaid, String schid, boolean isCMCC)
    {
        // cenguid is a fixed value and operastatus is 1. Areaid is capitalised here, unlike in
        // delXiaoXiListItem.
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fun_msgcenter_timeup");
        params.put("username", desEncode(userid));
        params.put("userpwd", desEncode(userpwd));
        params.put("Areaid", areaid);
        params.put("cenguid", "24CF156E-958D-4AD9-AC1A-343277379AB0");
        params.put("schid", schid);
        params.put("operastatus", "1");
        if(isCMCC)
            Client.post_all("http://cmcc-api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-api.example/famapi/JxlltTeaservice.ashx", mContext, params, handler);
    }

    public void clearMessage(String userid,String userpwd,String areaid,String id,boolean isCMCC){
        // id is sent under Dynamicid, with credentials in clear.
        AjaxParams params = new AjaxParams();
        params.put("request_method", "fmpd_dynamic_clear");
        params.put("Username", userid);
        params.put("Userpwd", userpwd);
        params.put("Areaid", areaid);
        params.put("Dynamicid", id);
        if(isCMCC)
            Client.post_all("http://cmcc-api.example/famwebhtm5/ashx/fmpd.ashx", mContext, params, handler);
        else
            Client.post_all("http://llt-h5.example/ashx/fmpd.ashx", mContext, params, handler);
    }


	/**
	 * 获取文章内容列表
	 * @param username
	 * @param guid       手机guid
	 * @param schid      用户学校id
	 * @param areaid     学校areaid
	 * @param classid    孩子的班级id
	 * @param pageSize   每页显示文章数量
	 * @param currentPage  当前页数
	 */
	public void getMessageInformation(String username, String guid,
			String schid, String areaid,String classid,
			int pageSize, int currentPage, boolean isCMCC) {
		// flag is fixed at 2. The int paging values are converted with String.valueOf.
		AjaxParams params = new AjaxParams();
		params.put("method", "C_GET_THEMEDYN_BYTHEMEID");
		params.put("guid", guid);
		params.put("userid", desEncode(username));
		params.put("schid", schid);
		params.put("classid", classid);
		params.put("flag", "2");
		params.put("areaid", areaid);
		params.put("PageSize", String.valueOf(pageSize));
		params.put("CurrentPage", String.valueOf(currentPage));
		if (isCMCC) {
			Client.post_all("http://app1.mobile-edu.example/classwebinfo/C_xxtthemedyn.ashx", mContext,
					params, handler);
		} else {
			Client.post_all("http://web.telecom-edu.example/classwebinfo/C_xxtthemedyn.ashx", mContext,
					params, handler);
		}
	}

	/*********************************************************************************/
	/* 学帖列表接口 */
	/*******************************************************************************/
	// method ：fmpd_colpostlist
	// Userid : 用户帐号
	// Requestparam：请求参数
	// Pageindex： 页码
	// Pagesize：显示的条码
	// coltype：类型:固定传wxart
	public void getArticle(String UserName, String Requestparam,
			String Pageindex, String Pagesize, boolean ISCMCC) {
		// coltype is fixed at wxart. The user name is sent in clear under Userid.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("request_method", "fmpd_colpostlist");
		ajaxParams.put("Userid", UserName);
		ajaxParams.put("Requestparam", Requestparam);
		ajaxParams.put("Pageindex", Pageindex);
		ajaxParams.put("Pagesize", Pagesize);
		ajaxParams.put("coltype", "wxart");
		if (ISCMCC) {
			Client.post_all("http://app.mobile-edu.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://h5.telecom-edu.example/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/**************************************************************************
	 * 取消收藏文章
	 ***************************************************************************/
	public void deleteArticle(String q_gradeid, String userid, boolean ISCMCC) {
		// opera is fixed at qxcol with a lowercase key.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("request_method", "fun_fmpdopera");
		ajaxParams.put("q_gradeid", q_gradeid);
		ajaxParams.put("userid", userid);
		ajaxParams.put("colversion", "iPhone");
		ajaxParams.put("opera", "qxcol");
		ajaxParams.put("coltype", "wxart");
		if (ISCMCC) {
			Client.post_all("http://app.mobile-edu.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://h5.telecom-edu.example/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/******************************************************************
	 * 添加收藏和取消收藏接口 opera=qxcol//取消收藏 opera=col//添加收藏
	 ******************************************************************/
	public void article_collection(String UserName, String id, String Opera,
			String colversion, boolean ISCMCC) {
		// Opera goes under a capitalised key Opera, whereas deleteArticle and isShouChang use a
		// lowercase opera.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("request_method", "fun_fmpdopera");
		ajaxParams.put("userid", UserName);
		ajaxParams.put("q_gradeid", id);
		ajaxParams.put("colversion", colversion);
		ajaxParams.put("Opera", Opera);
		ajaxParams.put("coltype", "wxart");
		if (ISCMCC) {
			Client.post_all("http://app.mobile-edu.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://h5.telecom-edu.example/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		}
	}

	// 文章点赞和取消点赞
	public void article_zan(String UserName, String Userpwd, String id,
			String Areaid, String Opera, boolean ISCMCC) {
		// Zantype is fixed at wxart and the key is UserName. zanAndCancel sends the same operation
		// with the caller's Zantype and the key Username.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("requestmethod_opera", "postzan");
		ajaxParams.put("UserName", desEncode(UserName));
		ajaxParams.put("Userpwd", desEncode(Userpwd));
		ajaxParams.put("Areaid", Areaid);
		ajaxParams.put("Postid", id);
		ajaxParams.put("source", "android");
		ajaxParams.put("Opera", Opera);
		ajaxParams.put("Zantype", "wxart");
		if (ISCMCC) {
			Client.post_all("http://app.mobile-edu.example/famapi/fmpd.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://api.telecom-edu.example/famapi/fmpd.ashx", mContext, ajaxParams,
					handler);
		}
	}

	// 方法名称：fmpd_getpost ： 固定参数
	// Parammethod ： postinfo ： 固定参数
	// Paramkey 贴子ID（ id）
	// Pageno 页码
	// Pagesize 每页显示条数
	// Repsource 来源 固定不传
	// Areaid的值 地区id

	/**********************************************************************
	 * 帖子回复详细跟帖
	 *********************************************************************/
	public void tieZiDetailId(String Paramkey, String Pageno, String Pagesize,
			String Areaid, boolean ISCMC) {
		// Parammethod is fixed at postinfo and Repsource is empty.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("request_method", "fmpd_getpost");
		ajaxParams.put("Parammethod", "postinfo");
		ajaxParams.put("Paramkey", Paramkey);
		ajaxParams.put("Pageno", Pageno);
		ajaxParams.put("Pagesize", Pagesize);
		ajaxParams.put("Repsource", "");
		ajaxParams.put("Areaid", Areaid);
		if (ISCMC) {
			Client.post_all("http://app.mobile-edu.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://h5.telecom-edu.example/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/*********************************************************************
	 * 学贴内容的的标题内容内容
	 ********************************************************************/
	// "requestmethod_opera"=>"famwxart_detail"
	// "artsource"=>"wx" 微信学贴
	// "artid" 文章id
	public void zjwzTitleId(String UserName, String Userpwd, String artid,
			boolean ISCMCC) {
		// artsource is fixed at wx; artid names the article.
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("requestmethod_opera", "famwxart_detail");
		ajaxParams.put("UserName", desEncode(UserName));
		ajaxParams.put("Userpwd", desEncode(Userpwd));
		ajaxParams.put("artsource", "wx");
		ajaxParams.put("artid", artid);
		if (ISCMCC) {
			Client.post_all("http://app.mobile-edu.example/famapi/jxlltfamInterface.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://api.telecom-edu.example/famapi/jxlltfamInterface.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/***********************************************************************************
	 * 教师收到的消息的详细信息
	 **************************************************************************************/
	public void jydhId(String UserName, String Userpwd, String messageid,
			String Areaid, boolean ISCMCC) {
		// Boxtype is fixed at RECV for the message detail.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("requestmethod_opera", "fun_teamessage_msginfo");

		ajaxParams.put("UserName", desEncode(UserName));
		ajaxParams.put("Userpwd", desEncode(Userpwd));
		ajaxParams.put("Boxtype", "RECV");
		ajaxParams.put("messageid", messageid);
		ajaxParams.put("Areaid", Areaid);
		if (ISCMCC) {
			Client.post_all("http://app.mobile-edu.example/famapi/JxlltTeaservice.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://api.telecom-edu.example/famapi/JxlltTeaservice.ashx", mContext, ajaxParams,
					handler);
		}
	}
	
	/**
	 * 相册列表接口
	 */
	public void getGalleryList(String userid, String schid, String PageSize,
			String CurrentPage, String areaid, boolean ISCMCC) {
		// Album list; the parameters are logged before sending.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("method", "B_T_Get_photo_album_List");
		ajaxParams.put("userid", desEncode(userid));
		ajaxParams.put("schid", schid);
		ajaxParams.put("PageSize", PageSize);
		ajaxParams.put("CurrentPage", CurrentPage);
		ajaxParams.put("areaid", areaid);

		Log.i("params", ajaxParams.toString());

		if (ISCMCC) {
			Client.post_all("http://files.mobile-edu.example/jxlltweb/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://web.telecom-edu.example/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/******************************************************************************************
	 * 新建相册--班级照片（-1时为班级相册)
	 * 
	 * @param userid
	 *            用户帐号
	 * @param schid
	 *            学校ID
	 * @param albumtitle
	 *            相册名字
	 * @param albumdesc
	 *            相册描述
	 * @param recvid
	 *            可见班级（-1或班级ID）
	 * @param ispublic
	 *            可见成员（-1：班级成员可见,1:指定成员可见,2：公开）
	 * @param areaid
	 *            学校地域
	 */
	public void newGallery(String userid, String schid, String albumtitle,
			String albumdesc, String recvid, String ispublic, String areaid,
			boolean ISCMCC) {
		// Creates an album; recvid and ispublic pass through as described above.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("method", "B_PT_photo_album_Title");
		ajaxParams.put("userid", desEncode(userid));
		ajaxParams.put("schid", schid);
		ajaxParams.put("albumtitle", albumtitle);
		ajaxParams.put("albumdesc", albumdesc);
		ajaxParams.put("recvid", recvid);
		ajaxParams.put("ispublic", ispublic);
		ajaxParams.put("areaid", areaid);

		Log.i("params", ajaxParams.toString());

		if (ISCMCC) {
			Client.post_all("http://files.mobile-edu.example/jxlltweb/classwebinfo/B_T_Photo_Album.ashx", mContext,
					ajaxParams, handler);
		} else {
			Client.post_all("http://web.telecom-edu.example/classwebinfo/B_T_Photo_Album.ashx", mContext,
					ajaxParams, handler);
		}
	}
	
	/****************************************************************************
	 * 相册图片
	 * @param userid
	 * @param schid
	 * @param albumid
	 * @param photoList
	 * @param recvid
	 * @param revcname
	 * @param areaid
	 * @param isCMCC
	 */
	public void addImage(String userid, String schid, String albumid,ArrayList<String> photoList, String recvid, String revcname, String areaid, boolean isCMCC){
		// Multipart photo upload into albumid. content is empty, and photos are named fileN by
		// index.
		RequestParams ajaxParams = new RequestParams();
		ajaxParams.addBodyParameter("method","B_PT_photo_album_detail_FB");
		ajaxParams.addBodyParameter("userid", desEncode(userid));
		ajaxParams.addBodyParameter("schid", schid);
		ajaxParams.addBodyParameter("albumid", albumid);
		ajaxParams.addBodyParameter("recvid", recvid);
		ajaxParams.addBodyParameter("recvname", revcname);
		ajaxParams.addBodyParameter("areaid", areaid);
		ajaxParams.addBodyParameter("content", "");
		
		for(int i = 0; i < photoList.size();i++){
			if(photoList.get(i)!=null && photoList.get(i).length()>0){
				File picture  = new File(photoList.get(i));
				ajaxParams.addBodyParameter("file"+i, picture);
			}
		}

		// Logs a query-style line with the encrypted user id.
		Log.i("params", "?method=B_PT_photo_album_detail_FB&userid="+desEncode(userid)+"&schid="+schid+"&albumid="+albumid+"&recvid="+recvid+"&recvname="+revcname+"&areaid="+areaid+"&content=");

		if (isCMCC) {
			Client.post_file("http://files.mobile-edu.example/jxlltweb/classwebinfo/B_T_Photo_Album.ashx", mContext,
					ajaxParams, rFileCallBack);
		} else {
			Client.post_file("http://web.telecom-edu.example/classwebinfo/B_T_Photo_Album.ashx", mContext,
					ajaxParams, rFileCallBack);
		}
	}
	
	/**
	 * 查看单个相册接口
	 */
	public void getGalleryDetail(String userid, String schid, String PageSize,
			String CurrentPage, String albumid, boolean ISCMCC) {
		// Album detail for albumid with PageSize and CurrentPage.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("method", "B_T_Get_photo_album_detail_List");
		ajaxParams.put("userid", desEncode(userid));
		ajaxParams.put("schid", schid);
		ajaxParams.put("PageSize", PageSize);
		ajaxParams.put("CurrentPage", CurrentPage);
		ajaxParams.put("albumid", albumid);

		Log.i("params", ajaxParams.toString());

		if (ISCMCC) {
			Client.post_all("http://files.mobile-edu.example/jxlltweb/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://web.telecom-edu.example/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/**
	 * 删除相册
	 */
	public void deleteGallery(String userid, String schid, String areaid,
			String albumid, boolean ISCMCC) {
		// Deletes the album named by albumid.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("method", "B_PT_photo_album_Title_Del");
		ajaxParams.put("userid", desEncode(userid));
		ajaxParams.put("schid", schid);
		ajaxParams.put("areaid", areaid);
		ajaxParams.put("albumid", albumid);

		Log.i("params", ajaxParams.toString());

		if (ISCMCC) {
			Client.post_all("http://files.mobile-edu.example/jxlltweb/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://web.telecom-edu.example/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		}
	}
	
	/**
	 * 修改相册名称
	 */
	public void alterGalleryName(String userid, String schid, String areaid,
			String albumid, String albumtitle, String albumdesc,
			String recvid, String ispublic, boolean ISCMCC) {
		// Edits the title, description, recvid and ispublic of an album.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("method", "B_PT_photo_album_Title_Edit");
		ajaxParams.put("userid", desEncode(userid));
		ajaxParams.put("schid", schid);
		ajaxParams.put("areaid", areaid);
		ajaxParams.put("albumid", albumid);
		ajaxParams.put("albumtitle", albumtitle);
		ajaxParams.put("albumdesc", albumdesc);
		ajaxParams.put("recvid", recvid);
		ajaxParams.put("ispublic", ispublic);

		Log.i("params", ajaxParams.toString());

		if (ISCMCC) {
			Client.post_all("http://files.mobile-edu.example/jxlltweb/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://web.telecom-edu.example/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		}
	}
	
	/**
	 * 删除图片
	 */
	public void deletePhoto(String userid, String schid, String areaid,
			String msgid, boolean ISCMCC) {
		// Deletes one photo by msgid.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("method", "B_PT_photo_album_detail_Del");
		ajaxParams.put("userid", desEncode(userid));
		ajaxParams.put("schid", schid);
		ajaxParams.put("areaid", areaid);
		ajaxParams.put("msgid", msgid);

		Log.i("params", ajaxParams.toString());

		if (ISCMCC) {
			Client.post_all("http://files.mobile-edu.example/jxlltweb/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://web.telecom-edu.example/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/**
	 * 移动相片接口
	 * 
	 * @param albumid
	 * @param msgid
	 * @param userid
	 * @param schid
	 * @param areaid
	 * @param ISCMCC
	 */
	public void movePhoto(String albumid, String msgid, String userid,
			String schid, String areaid, boolean ISCMCC) {
		// The isCMCC branch uses a different host from the other album calls.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("method", "B_PT_photo_album_detail_Transfer");
		ajaxParams.put("albumid", albumid);
		ajaxParams.put("msgid", msgid);
		ajaxParams.put("userid", desEncode(userid));
		ajaxParams.put("schid", schid);
		ajaxParams.put("areaid", areaid);

		Log.i("params", ajaxParams.toString());
		if (ISCMCC) {
			Client.post_all("http://app1.mobile-edu.example/classwebinfo/B_T_Photo_Album.ashx",
					mContext, ajaxParams, handler);
		} else {
			Client.post_all("http://web.telecom-edu.example/classwebinfo/B_T_Photo_Album.ashx", mContext, ajaxParams,
					handler);
		}
	}


	/*****************************************************************************
	 * 是否收藏接口
	 * opera=qxcol//取消收藏 opera=col//添加收藏 coltype 收藏类型
	 ******************************************************************/
	public void isShouChang(String q_gradeid, String userid, String opera,
			String coltype, boolean isCMCC) {
		// colversion is fixed at android, and opera and coltype come from the caller.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("request_method", "fun_fmpdopera");
		ajaxParams.put("q_gradeid", q_gradeid);
		ajaxParams.put("userid", userid);
		ajaxParams.put("colversion", "android");
		ajaxParams.put("opera", opera);
		ajaxParams.put("coltype", coltype);

		if (isCMCC) {
			Client.post_all("http://app.mobile-edu.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://h5.telecom-edu.example/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/************************************************************************************
	 * 点赞和取消点赞
	 * 
	 * 请求参数： Username：string //用户ID Userpwd：string //用户密码，加密 Postid：int //帖子ID
	 * Areaid：int //地区ID Zantype：string //赞类别 Opera：string //操作
	 ***********************************************************************************/
	public void zanAndCancel(String Username, String Userpwd, String Postid,
			String Areaid, String Zantype, String Opera, boolean isCMCC) {
		// Username and Userpwd are encrypted, and Zantype and Opera come from the caller.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("requestmethod_opera", "postzan");
		ajaxParams.put("Username", desEncode(Username));
		ajaxParams.put("Userpwd", desEncode(Userpwd));
		ajaxParams.put("Postid", Postid);
		ajaxParams.put("Areaid", Areaid);
		ajaxParams.put("source", "android");
		ajaxParams.put("Zantype", Zantype);
		ajaxParams.put("Opera", Opera);

		if (isCMCC) {
			Client.post_all("http://app.mobile-edu.example/famapi/fmpd.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://api.telecom-edu.example/famapi/fmpd.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/*****************************************************************************
	 * 获取帖子的统计信息 Userid 用户ID Parammethod：posttj 固定参数 Paramkey
	 * ：帖子ID Pageno ：页码 Pagesize：显示的条码 Repsource：来源 Areaid：地区ID
	 ******************************************************************************/
	public void getPostParams(String Userid, String Paramkey, String Pageno,
			String Pagesize, String Repsource, String Areaid, boolean ISCMCC) {
		// Parammethod is fixed at posttj.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("request_method", "fmpd_getpost");
		ajaxParams.put("Userid", Userid);
		ajaxParams.put("Parammethod", "posttj");
		ajaxParams.put("Paramkey", Paramkey);
		ajaxParams.put("Pageno", Pageno);
		ajaxParams.put("Pagesize", Pagesize);
		ajaxParams.put("Repsource", Repsource);
		ajaxParams.put("Areaid", Areaid);

		if (ISCMCC) {
			Client.post_all("http://app.mobile-edu.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://h5.telecom-edu.example/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/*****************************************************************************
	 * 添加阅读记录 userid:用户id postid:帖子ID posttype:帖子类型
	 * source:来源 visitpage:当前访问页数
	 ******************************************************************************/
	public void addReadLog(String userid, String postid, String posttype,
			String source, String visitpage, boolean isCMCC) {
		// Every value is sent in clear.
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("request_method", "fmpd_post_visit_logadd");
		ajaxParams.put("userid", userid);
		ajaxParams.put("postid", postid);
		ajaxParams.put("posttype", posttype);
		ajaxParams.put("source", source);
		ajaxParams.put("visitpage", visitpage);

		if (isCMCC) {
			Client.post_all("http://app.mobile-edu.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://h5.telecom-edu.example/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/*******************************************************************************
	 * 获取帖子详细信息
	 * <p>
	 * Userid：string //用户ID Parammethod：string //方法参数 Paramkey：int //帖子ID
	 * Pageno：int //页码 Pagesize：int //显示的条码 Repsource：string // 来源
	 * Areaid：int //地区ID
	 * 
	 *************************************************************************/
	public void getFMPDItemDetail(String Userid, String areaid,
			String parammethod, String paramKey, String repsource,
			String pageno, String pagesize, boolean isCMCC) {
		// Eight-argument overload that adds Userid to the fields of the seven-argument one.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("request_method", "fmpd_getpost");
		ajaxParams.put("Userid", Userid);
		ajaxParams.put("Parammethod", parammethod);
		ajaxParams.put("Paramkey", paramKey);
		ajaxParams.put("Pageno", pageno);
		ajaxParams.put("Pagesize", pagesize);
		ajaxParams.put("Repsource", repsource);
		ajaxParams.put("Areaid", areaid);

		if (isCMCC) {
			Client.post_all("http://app.mobile-edu.example/jxtfamwebhtm5/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://h5.telecom-edu.example/ashx/fmpd.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/******************************************************************************
	 * 获取用户权限接口<br>
	 * fun_tea_userRant<br>
	 * Username：string //用户ID Userpwd：string //用户密码，加密 Areaid：int //地区ID
	 * Rantparam：string // 指定参数
	 ******************************************************************************/
	public void getUserRight(String Username, String Userpwd, String Areaid,
			String Rantparam, boolean isCMCC) {
		// Rantparam passes through; the credentials are encrypted.
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("requestmethod_opera", "fun_tea_userRant");
		ajaxParams.put("Username", desEncode(Username));
		ajaxParams.put("Userpwd", desEncode(Userpwd));
		ajaxParams.put("Areaid", Areaid);
		ajaxParams.put("Rantparam", Rantparam);

		if (isCMCC) {
			Client.post_all("http://app.mobile-edu.example/famapi/JxlltTeaservice.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://api.telecom-edu.example/famapi/JxlltTeaservice.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/**
	 * 全功能发送消息 <br>
	 * fun_msgsend <p>
	 * Sendtype 发送类型 Recetype 接收者类型 Msgtype 消息类型 Areaid 地区id
	 * Receid 接收者ID值 Content 内容 Token
	 *******/
	public void sendMessageBjkjNew(String username, String userpwd, String ip,
			String Sendtype, String Recetype, String Msgtype, String Areaid,
			String Receid, String Content, String Token, boolean isCMCC) {
		// Multipart with no file parts. The password goes under a lowercase userpwd key, and ip is
		// sent empty.
		RequestParams params = new RequestParams();
		// 默认参数
		params.addBodyParameter("requestmethod_opera", "fun_msgsend");
		params.addBodyParameter("Username", desEncode(username));
		params.addBodyParameter("userpwd", desEncode(userpwd));
		params.addBodyParameter("ip", "");

		// Logs the plain user name.
		Log.i("test", "Username = " + username);

		params.addBodyParameter("Sendtype", Sendtype);
		params.addBodyParameter("Recetype", Recetype);
		params.addBodyParameter("Msgtype", Msgtype);
		params.addBodyParameter("Areaid", Areaid);
		params.addBodyParameter("Receid", Receid);
		params.addBodyParameter("Content", Content);
		params.addBodyParameter("Token", Token);
		if (isCMCC) {
			Client.post_file("http://app.mobile-edu.example/famapi/JxlltTeaservice.ashx", mContext, params,
					rFileCallBack);
		} else {
			Client.post_file("http://api.telecom-edu.example/famapi/JxlltTeaservice.ashx", mContext, params,
					rFileCallBack);
		}
	}

	/*******************************************************************************
	 * 横幅登录接口 teafamilymob_login，请求方式：POST
	 * 参数：method、Areaid、Userid、Source、userpwd、schid
	 *******************************************************************************/
	public void isHengFu(String Areaid, String Userid, String userpwd,
			String schid, boolean isCMCC) {

		// Unlike other calls, Areaid and schid are encrypted as well as the user id and password.
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("method", "teafamilymob_login");
		ajaxParams.put("Areaid", desEncode(Areaid));
		ajaxParams.put("Userid", desEncode(Userid));
		ajaxParams.put("Source", "android");
		ajaxParams.put("userpwd", desEncode(userpwd));
		ajaxParams.put("schid", desEncode(schid));
		ajaxParams.put("  ", "999999");

		if (isCMCC) {
			Client.post_all("http://app.mobile-edu.example/famapi/familymobile.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://api.telecom-edu.example/famapi/familymobile.ashx", mContext, ajaxParams,
					handler);
		}
	}

	/***********************************************************************************
	 * 是否开启位置信息接口 接口名称：获取开关状态 fun_address_userrant 参数名称 参数说明 参数类型 Areaid
	 * 学校id Varchar Userid 用户帐号 Varchar Userpwd 用户密码 Varchar Rant
	 ****************************************************************************************/
	public void isGetLocation(String areaid, String userid, String userpwd,
			boolean isCMCC) {
		// Areaid is encrypted too, and Rant is fixed at 0.
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("requestmethod_opera", "fun_address_userrant");
		ajaxParams.put("Areaid", desEncode(areaid));
		ajaxParams.put("Userid", desEncode(userid));
		ajaxParams.put("Userpwd", desEncode(userpwd));
		ajaxParams.put("Rant", "0");

		if (isCMCC) {
			Client.post_all("http://app.mobile-edu.example/famapi/jxlltfamInterface.ashx", mContext, ajaxParams,
					handler);
		} else {
			Client.post_all("http://api.telecom-edu.example/famapi/jxlltfamInterface.ashx", mContext, ajaxParams,
					handler);
		}

	}
}
