/*
 * Holds one student on an attendance roll; because fields are filled by key name, all three must
 * keep their exact spelling.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 考勤名单中的学生, 由 Gson 按键名填充; kqtype 为考勤状态 */
public class KaoQinStuInfo implements Serializable {
	private String studentid;
	private String stuname;
	/**
	 * kqtype is text, so any status values are compared as strings with equals.
	 */
	private String kqtype;

	public KaoQinStuInfo() {
	}

	public String getStudentid() {
		return studentid;
	}

	public void setStudentid(String studentid) {
		this.studentid = studentid;
	}

	public String getStuname() {
		return stuname;
	}

	public void setStuname(String stuname) {
		this.stuname = stuname;
	}

	public String getKqtype() {
		return kqtype;
	}

	public void setKqtype(String kqtype) {
		this.kqtype = kqtype;
	}
}
