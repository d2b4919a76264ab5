/*
 * Holds a teacher's id, name, an other value and a serial number as strings, all set by the
 * constructor and changeable through the setters.
 */
package com.alvalor.jxhd.bean;

public class NewTeacher {
	private String teaid;//教师id
	private String teaname; //教师名称
	private String other; //其他
	private String serialnumber;
	
	
	public String getTeaid() {
		return teaid;
	}
	public void setTeaid(String teaid) {
		this.teaid = teaid;
	}
	public String getTeaname() {
		return teaname;
	}
	public void setTeaname(String teaname) {
		this.teaname = teaname;
	}
	public String getOther() {
		return other;
	}
	public void setOther(String other) {
		this.other = other;
	}
	public String getSerialnumber() {
		return serialnumber;
	}
	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}
	/**
	 * Parameters follow the declaration order: id, name, other, then serial number. Swapping two
	 * of them compiles without complaint.
	 */
	public NewTeacher(String teaid, String teaname, String other,
			String serialnumber) {
		super();
		this.teaid = teaid;
		this.teaname = teaname;
		this.other = other;
		this.serialnumber = serialnumber;
	}
}
