/*
 * Serializable value object for one work record: a guid, a stuworkguid, area and teacher ids, work
 * name, file name, a time and a status, all of them Strings. It is created either with the
 * eight-argument constructor, whose parameters follow field order, or empty and then filled
 * through setters. No value is checked or converted.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

public class ScWork implements Serializable{
	private String guid;
	private String stuworkguid;
	private String areaid;
	private String teacherid;
	private String workname;
	private String filename;
	/**
	 * sctime is kept as text, so any date handling needs explicit parsing.
	 */
	private String sctime;
	private String status;
	public ScWork(String guid, String stuworkguid, String areaid,
                  String teacherid, String workname, String filename,
                  String sctime, String status) {
		super();
		this.guid = guid;
		this.stuworkguid = stuworkguid;
		this.areaid = areaid;
		this.teacherid = teacherid;
		this.workname = workname;
		this.filename = filename;
		this.sctime = sctime;
		this.status = status;
	}
	/**
	 * Leaves all fields null; each getter returns null until its matching setter runs.
	 */
	public ScWork() {
		super();
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getStuworkguid() {
		return stuworkguid;
	}
	public void setStuworkguid(String stuworkguid) {
		this.stuworkguid = stuworkguid;
	}
	public String getAreaid() {
		return areaid;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
	public String getTeacherid() {
		return teacherid;
	}
	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}
	public String getWorkname() {
		return workname;
	}
	public void setWorkname(String workname) {
		this.workname = workname;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getSctime() {
		return sctime;
	}
	public void setSctime(String sctime) {
		this.sctime = sctime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
}
