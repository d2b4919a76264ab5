/*
 * Serializable record of one class a teacher has, six String fields with accessors, whose toString
 * returns classname so list and spinner adapters that render items with toString show the class
 * name.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 教师所带的一个班级; 下拉框显示班级名 */
public class UserClass implements Serializable {
	private String rownumber;
	private String areaid;
	private String schid;
	private String classid;
	private String classname;
	private String jxtcode;

	public UserClass() {
	}

	/**
	 * All six arguments are Strings, so swapping two at a call site compiles silently; the order
	 * is rownumber, areaid, schid, classid, classname, jxtcode.
	 */
	public UserClass(String rownumber, String areaid, String schid, String classid, String classname, String jxtcode) {
		this.rownumber = rownumber;
		this.areaid = areaid;
		this.schid = schid;
		this.classid = classid;
		this.classname = classname;
		this.jxtcode = jxtcode;
	}

	public String getRownumber() {
		return rownumber;
	}

	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getSchid() {
		return schid;
	}

	public void setSchid(String schid) {
		this.schid = schid;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getJxtcode() {
		return jxtcode;
	}

	public void setJxtcode(String jxtcode) {
		this.jxtcode = jxtcode;
	}

	@Override
	public String toString() {
		// Returns null when classname was never set.
		return classname;
	}
}
