/*
 * Holds a student's id and name together with a time, a status and a content string prefixed dp,
 * plus a primary key id. The five-argument constructor leaves id null. The six-argument one sets
 * it as well, and setId can add it later. Every value is a String.
 */
package com.alvalor.jxhd.bean;

public class Student {

	private String stuID;
	
	private String stuName;
	
	private String dptime;
	
	private String status;
	
	private String dpContent;
	
	/**
	 * Separate from stuID: this is the record's key, while stuID identifies the student.
	 */
	private String id;//主键id

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStuID() {
		return stuID;
	}

	public void setStuID(String stuID) {
		this.stuID = stuID;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public String getDptime() {
		return dptime;
	}

	public void setDptime(String dptime) {
		this.dptime = dptime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDpContent() {
		return dpContent;
	}

	public void setDpContent(String dpContent) {
		this.dpContent = dpContent;
	}
	
	public Student(String stuID, String stuName, String dptime, String status,
			String dpContent) {

		this.stuID = stuID;
		this.stuName = stuName;
		this.dptime = dptime;
		this.status = status;
		this.dpContent = dpContent;
	}
	
	public Student(String stuID, String stuName, String dptime, String status,
			String dpContent, String id) {

		this.stuID = stuID;
		this.stuName = stuName;
		this.dptime = dptime;
		this.status = status;
		this.dpContent = dpContent;
		this.id = id;
	}
}
