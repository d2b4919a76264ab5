package com.alvalor.jxhd.bean;

/**
 * A class (id and name) as the class lists give it.
 */
public class MyClass {

	private String classid;
	private String classname;

	public MyClass(String classid, String classname) {
		this.classid = classid;
		this.classname = classname;
	}

	public String getClassID() {
		return classid;
	}

	public String getClassName() {
		return classname;
	}
}
