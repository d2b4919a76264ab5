/*
 * Extends StuInfo with two more string fields, mobile and loginnum, plus a constructor that fills
 * the inherited and the own fields in one call.
 */
package com.alvalor.tschoolforandroidmobile.vo;

/** 同班同学: StuInfo 的字段加 mobile、loginnum */
public class TBTX extends StuInfo {
	private String mobile;
	private String loginnum;

	public TBTX() {
	}

	/**
	 * Inherited fields go through the StuInfo setters and the own two are assigned directly; the
	 * no-argument form leaves all six null.
	 */
	public TBTX(String userid, String username, String userimg, String jxtcode, String mobile, String loginnum) {
		setUserid(userid);
		setUsername(username);
		setUserimg(userimg);
		setJxtcode(jxtcode);
		this.mobile = mobile;
		this.loginnum = loginnum;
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
