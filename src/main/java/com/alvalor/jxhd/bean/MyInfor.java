/*
 * Immutable profile record whose fields are all set once by the constructor. There is a getter for
 * every field except userid.
 */
package com.alvalor.jxhd.bean;

/**
 * The logged-in user's profile for one of the user's classes, as JsonUtil.getUserInforList reads it.
 */
public class MyInfor {

	private String userid;
	private String name;
	private String schname;
	private String classname;
	private String schid;
	private String classid;
	private String userimg;
	private String remark;

	/**
	 * All eight parameters are Strings, so the compiler cannot catch a swapped argument. Callers
	 * must pass them in the order userid, name, schname, classname, schid, classid, userimg,
	 * remark.
	 */
	public MyInfor(String userid, String name, String schname, String classname, String schid, String classid, String userimg, String remark) {
		this.userid = userid;
		this.name = name;
		this.schname = schname;
		this.classname = classname;
		this.schid = schid;
		this.classid = classid;
		this.userimg = userimg;
		this.remark = remark;
	}

	public String getName() {
		return name;
	}

	public String getSchname() {
		return schname;
	}

	public String getClassname() {
		return classname;
	}

	public String getSchid() {
		return schid;
	}

	public String getClassid() {
		return classid;
	}

	public String getUserimg() {
		return userimg;
	}

	public String getRemark() {
		return remark;
	}
}
