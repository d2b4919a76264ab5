/*
 * Serializable record of one school entry for a user, eleven String fields with accessors; it is
 * the element type of User's schoolList. toString returns schname, so adapters that render items
 * with toString show the school name.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 用户所在的一所学校(登录返回的学校列表); 下拉框显示学校名 */
public class UserSchool implements Serializable {
	private String areaid;
	private String areaname;
	private String schid;
	private String schname;
	private String teacherid;
	private String teachername;
	private String mobile;
	/**
	 * PwDistin keeps its capital P and the accessors follow it as getPwDistin and setPwDistin.
	 */
	private String PwDistin;
	private String mobtype;
	/**
	 * isbzr and isleader are Strings rather than booleans, so a check on them must compare text
	 * and handle null.
	 */
	private String isbzr;
	private String isleader;

	public UserSchool() {
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getSchid() {
		return schid;
	}

	public void setSchid(String schid) {
		this.schid = schid;
	}

	public String getSchname() {
		return schname;
	}

	public void setSchname(String schname) {
		this.schname = schname;
	}

	public String getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}

	public String getTeachername() {
		return teachername;
	}

	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPwDistin() {
		return PwDistin;
	}

	public void setPwDistin(String PwDistin) {
		this.PwDistin = PwDistin;
	}

	public String getMobtype() {
		return mobtype;
	}

	public void setMobtype(String mobtype) {
		this.mobtype = mobtype;
	}

	public String getIsbzr() {
		return isbzr;
	}

	public void setIsbzr(String isbzr) {
		this.isbzr = isbzr;
	}

	public String getIsleader() {
		return isleader;
	}

	public void setIsleader(String isleader) {
		this.isleader = isleader;
	}

	@Override
	public String toString() {
		// Returns null when schname was never set, as with a no-argument instance before its
		// setters run.
		return schname;
	}
}
