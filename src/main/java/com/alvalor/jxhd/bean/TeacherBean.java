/*
 * Immutable record of five String values, each with a getter. The constructor order must be
 * userid, username, userimg, remark, jxtcode, because a swap still compiles.
 */
package com.alvalor.jxhd.bean;

/**
 * A teacher of the school: id, name, avatar, signature and jxt code.
 */
public class TeacherBean {

	private String userid;
	private String username;
	private String userimg;
	private String remark;
	private String jxtcode;

	public TeacherBean(String userid, String username, String userimg, String remark, String jxtcode) {
		this.userid = userid;
		this.username = username;
		this.userimg = userimg;
		this.remark = remark;
		this.jxtcode = jxtcode;
	}

	public String getUserid() {
		return userid;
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

	public String getJxtcode() {
		return jxtcode;
	}
}
