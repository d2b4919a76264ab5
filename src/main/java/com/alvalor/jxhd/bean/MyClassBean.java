package com.alvalor.jxhd.bean;

/**
 * A class of a school, as JsonUtil.getMyClassList reads it.
 */
public class MyClassBean {

	private String schid;
	private String schname;
	private String classid;
	private String classname;

	public MyClassBean(String schid, String schname, String classid, String classname) {
		this.schid = schid;
		this.schname = schname;
		this.classid = classid;
		this.classname = classname;
	}
}
