/*
 * Holds one student for the health record screens as four String fields with accessors and no
 * logic.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 健康档案的学生 */
public class StuInfo implements Serializable {
	private String userid;
	private String username;
	private String userimg;
	/**
	 * jxtcode is kept alongside userid; nothing here links or checks the two.
	 */
	private String jxtcode;

	public StuInfo() {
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
}
