/*
 * Holds one teacher in a school group as four String fields with accessors and no logic.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 同校群的一位老师(teachatinfo), 由 Gson 按键名填充; isyq 为是否已邀请 */
public class QunPeopleInfo implements Serializable {
	private String teacherid;
	private String teachername;
	private String userimg;
	/**
	 * isyq is a String rather than boolean, so tests against it must compare text with equals;
	 * null means it was never set.
	 */
	private String isyq;

	public QunPeopleInfo() {
	}

	public String getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}

	public String getTeachername() {
		return teachername;
	}

	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public String getIsyq() {
		return isyq;
	}

	public void setIsyq(String isyq) {
		this.isyq = isyq;
	}
}
