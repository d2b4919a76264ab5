/*
 * Holds a student's id and name plus an isopen string. Only the three-argument constructor or
 * setIsopen fills isopen; after the two-argument constructor it stays null.
 */
package com.alvalor.jxhd.bean;

public class MyClassStudent {

	private String studentid;//唯一标示符
	
	private String stuname;//姓名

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
	public MyClassStudent(String studentid, String stuname) {
		
		this.studentid = studentid;
		this.stuname = stuname;
	}
	
	/**
	 * Kept as text rather than a boolean, so callers decide which values mean open.
	 */
	private String isopen;

	public String getIsopen() {
		return isopen;
	}

	public void setIsopen(String isopen) {
		this.isopen = isopen;
	}
	public MyClassStudent(String studentid, String stuname,String isopen) {
		
		this.studentid = studentid;
		this.stuname = stuname;
		this.isopen = isopen;
	}
	
	
}
