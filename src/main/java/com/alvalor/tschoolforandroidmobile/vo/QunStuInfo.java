/*
 * Holds one student in a class group as four String fields with accessors and no logic.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 班级群的一位学生(chatinfo), 由 Gson 按键名填充 */
public class QunStuInfo implements Serializable {
	/**
	 * The q_ prefixes are part of the key names and must stay when renaming, while userimg has
	 * none; both spellings matter for matching.
	 */
	private String q_studentid;
	private String q_stuname;
	private String q_classname;
	private String userimg;

	public QunStuInfo() {
	}

	public String getQ_studentid() {
		return q_studentid;
	}

	public void setQ_studentid(String q_studentid) {
		this.q_studentid = q_studentid;
	}

	public String getQ_stuname() {
		return q_stuname;
	}

	public void setQ_stuname(String q_stuname) {
		this.q_stuname = q_stuname;
	}

	public String getQ_classname() {
		return q_classname;
	}

	public void setQ_classname(String q_classname) {
		this.q_classname = q_classname;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}
}
