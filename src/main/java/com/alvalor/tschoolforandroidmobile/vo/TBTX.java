package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 同班同学 */
public class TBTX implements Serializable {
	private String userid;
	private String username;
	private String userimg;
	private String jxtcode;
	private String mobile;
	private String loginnum;

	public TBTX() {
	}

	public TBTX(String userid, String username, String userimg, String jxtcode, String mobile, String loginnum) {
		this.userid = userid;
		this.username = username;
		this.userimg = userimg;
		this.jxtcode = jxtcode;
		this.mobile = mobile;
		this.loginnum = loginnum;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public String getJxtcode() {
		return jxtcode;
	}

	public void setJxtcode(String jxtcode) {
		this.jxtcode = jxtcode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLoginnum() {
		return loginnum;
	}

	public void setLoginnum(String loginnum) {
		this.loginnum = loginnum;
	}
}
