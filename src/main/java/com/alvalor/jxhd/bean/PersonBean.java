/*
 * Immutable profile record set by its constructor. userid and classid are stored but have no
 * getters, so only username, userimg, remark and classname can be read back.
 */
package com.alvalor.jxhd.bean;

/**
 * A user's space profile: id, name, avatar, signature and class.
 */
public class PersonBean {

	private String userid;
	private String username;
	private String userimg;
	private String remark;
	private String classid;
	private String classname;

	public PersonBean(String userid, String username, String userimg, String remark, String classid, String classname) {
		this.userid = userid;
		this.username = username;
		this.userimg = userimg;
		this.remark = remark;
		this.classid = classid;
		this.classname = classname;
	}

	public String getUsername() {
		return username;
	}

	public String getUserimg() {
		return userimg;
	}

	public String getRemark() {
		return remark;
	}

	public String getClassname() {
		return classname;
	}
}
