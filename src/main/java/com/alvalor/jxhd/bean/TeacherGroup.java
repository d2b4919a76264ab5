package com.alvalor.jxhd.bean;

/**
 * A group of teachers that a notice can be sent to.
 */
public class TeacherGroup {

	private String schid;
	private String groupid;
	private String groupname;

	public TeacherGroup(String schid, String groupid, String groupname) {
		this.schid = schid;
		this.groupid = groupid;
		this.groupname = groupname;
	}

	public String getGroupid() {
		return groupid;
	}

	public String getGroupname() {
		return groupname;
	}
}
