/*
 * Serializable record of one student leave request, twelve String fields with plain accessors and
 * no logic. The range is held as qjbegindate with qjbeginampm and qjenddate with qjendampm, four
 * separate strings.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 学生请假(stukqqj_sel), 由 Gson 按键名填充 */
public class WaitKaoqinInfo implements Serializable {
	/**
	 * id, studentid and classid are independent strings; no link between them is checked here.
	 */
	private String id;
	private String studentid;
	private String stuname;
	private String classid;
	private String mobile;
	private String qjtype;
	private String qjcontent;
	/**
	 * Nothing here checks that the end follows the begin or that the dates share a format, so any
	 * comparison must parse them first.
	 */
	private String qjbegindate;
	private String qjbeginampm;
	private String qjenddate;
	private String qjendampm;
	/**
	 * ispass is a String, so code testing it compares text and must handle null before it is set.
	 */
	private String ispass;

	public WaitKaoqinInfo() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getQjtype() {
		return qjtype;
	}

	public void setQjtype(String qjtype) {
		this.qjtype = qjtype;
	}

	public String getQjcontent() {
		return qjcontent;
	}

	public void setQjcontent(String qjcontent) {
		this.qjcontent = qjcontent;
	}

	public String getQjbegindate() {
		return qjbegindate;
	}

	public void setQjbegindate(String qjbegindate) {
		this.qjbegindate = qjbegindate;
	}

	public String getQjbeginampm() {
		return qjbeginampm;
	}

	public void setQjbeginampm(String qjbeginampm) {
		this.qjbeginampm = qjbeginampm;
	}

	public String getQjenddate() {
		return qjenddate;
	}

	public void setQjenddate(String qjenddate) {
		this.qjenddate = qjenddate;
	}

	public String getQjendampm() {
		return qjendampm;
	}

	public void setQjendampm(String qjendampm) {
		this.qjendampm = qjendampm;
	}

	public String getIspass() {
		return ispass;
	}

	public void setIspass(String ispass) {
		this.ispass = ispass;
	}
}
