package com.alvalor.jxhd.bean;

/**
 * A student of the class space: id, name, avatar and jxt code.
 */
public class KjStudent {

	private String userid;
	private String username;
	private String userimg;
	private String jxtcode;

	public KjStudent(String userid, String username, String userimg, String jxtcode) {
		this.userid = userid;
		this.username = username;
		this.userimg = userimg;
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

	public String getJxtcode() {
		return jxtcode;
	}
}
