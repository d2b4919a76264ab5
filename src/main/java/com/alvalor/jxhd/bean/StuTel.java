/*
 * Immutable record of student id, mobile and student name, of which only the mobile number can be
 * read.
 */
package com.alvalor.jxhd.bean;

/**
 * A student's phone number.
 */
public class StuTel {

	private String studentid;
	private String mobile;
	private String stuname;

	public StuTel(String studentid, String mobile, String stuname) {
		this.studentid = studentid;
		this.mobile = mobile;
		this.stuname = stuname;
	}

	public String getMobile() {
		return mobile;
	}
}
