/*
 * Holds one record of 14 String fields, each with a getter and setter and no validation. Unlike
 * the Serializable classes beside it, it does not implement Serializable. Writing an instance with
 * an ObjectOutputStream therefore throws NotSerializableException.
 */
package com.alvalor.tschoolforandroidmobile.vo;

public class HQInfo {

	private String probid;
	private String userid;
	/**
	 * Several fields start with a capital letter while their constructor and setter parameters
	 * start lower-case. That difference in case is what lets those assignments omit this. without
	 * becoming self-assignments.
	 */
	private String Probcontext;
	/**
	 * Havefile is a String, not a boolean, and nothing here interprets its value.
	 */
	private String Havefile;
	private String Protype;
	private String Submittime;
	private String Resultcontext;
	private String Responsetime;
	private String Status;

	/**
	 * appname, fileserver, ModuleName and filepath are each set on their own. No accessor combines
	 * fileserver and filepath into one path.
	 */
	private String appname;
	private String fileserver;
	private String ModuleName;
	private String filepath;

	/**
	 * 文件的实际路径（绝对路径）
	 */
	private String filepath2;

	public HQInfo() {
		super();
	}

	/**
	 * Parameters run in field order, with filepath2 last. All are String, so a misordered call
	 * still compiles.
	 */
	public HQInfo(String probid, String userid, String probcontext,
			String havefile, String protype, String submittime,
			String resultcontext, String responsetime, String status,
			String appname, String fileserver, String moduleName,
			String filepath, String filepath2) {
		super();
		this.probid = probid;
		this.userid = userid;
		Probcontext = probcontext;
		Havefile = havefile;
		Protype = protype;
		Submittime = submittime;
		Resultcontext = resultcontext;
		Responsetime = responsetime;
		Status = status;
		this.appname = appname;
		this.fileserver = fileserver;
		ModuleName = moduleName;
		this.filepath = filepath;
		this.filepath2 = filepath2;
	}

	public String getProbid() {
		return probid;
	}

	public void setProbid(String probid) {
		this.probid = probid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getProbcontext() {
		return Probcontext;
	}

	public void setProbcontext(String probcontext) {
		Probcontext = probcontext;
	}

	public String getHavefile() {
		return Havefile;
	}

	public void setHavefile(String havefile) {
		Havefile = havefile;
	}

	public String getProtype() {
		return Protype;
	}

	public void setProtype(String protype) {
		Protype = protype;
	}

	public String getSubmittime() {
		return Submittime;
	}

	public void setSubmittime(String submittime) {
		Submittime = submittime;
	}

	public String getResultcontext() {
		return Resultcontext;
	}

	public void setResultcontext(String resultcontext) {
		Resultcontext = resultcontext;
	}

	public String getResponsetime() {
		return Responsetime;
	}

	public void setResponsetime(String responsetime) {
		Responsetime = responsetime;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getFileserver() {
		return fileserver;
	}

	public void setFileserver(String fileserver) {
		this.fileserver = fileserver;
	}

	public String getModuleName() {
		return ModuleName;
	}

	public void setModuleName(String moduleName) {
		ModuleName = moduleName;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	/**
	 * Returns filepath2 exactly as stored. It is not derived from filepath or fileserver.
	 */
	public String getFilepath2() {
		return filepath2;
	}

	public void setFilepath2(String filepath2) {
		this.filepath2 = filepath2;
	}
	
	
}
