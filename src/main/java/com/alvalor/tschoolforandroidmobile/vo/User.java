/*
 * Serializable holder for the signed-in user: phone and password strings, several profile strings
 * and a list of schools, each with plain accessors. Serializing a User also serializes every
 * UserSchool in the list, which works because UserSchool implements Serializable too.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;
import java.util.ArrayList;

/** 登录用户: 手机号, 密码, 登录返回的用户信息, 头像和学校列表 */
public class User implements Serializable {
	private String user_phone;
	/**
	 * user_pw is an ordinary String field with no encoding applied here; whatever form is set is
	 * what getUser_pw returns.
	 */
	private String user_pw;
	private String isedusch;
	private String isadmin;
	private String rant;
	private String formtitle;
	private String userimg;
	private String username;
	private ArrayList<UserSchool> schoolList;

	public User() {
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getUser_pw() {
		return user_pw;
	}

	public void setUser_pw(String user_pw) {
		this.user_pw = user_pw;
	}

	public String getIsedusch() {
		return isedusch;
	}

	public void setIsedusch(String isedusch) {
		this.isedusch = isedusch;
	}

	public String getIsadmin() {
		return isadmin;
	}

	public void setIsadmin(String isadmin) {
		this.isadmin = isadmin;
	}

	public String getRant() {
		return rant;
	}

	public void setRant(String rant) {
		this.rant = rant;
	}

	public String getFormtitle() {
		return formtitle;
	}

	public void setFormtitle(String formtitle) {
		this.formtitle = formtitle;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public ArrayList<UserSchool> getSchoolList() {
		return schoolList;
	}

	/**
	 * Stores the list reference as given and getSchoolList returns that same list, so changes
	 * through either reference are seen by both; null until set.
	 */
	public void setSchoolList(ArrayList<UserSchool> schoolList) {
		this.schoolList = schoolList;
	}
}
