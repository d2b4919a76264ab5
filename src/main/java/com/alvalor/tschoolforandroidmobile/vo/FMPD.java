/*
 * Holds one forum section as twelve String fields. It is built either empty and filled through the
 * setters, or all at once through the twelve-argument constructor. No value is parsed or checked.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 家长论坛的一个版块(年级段) */
public class FMPD implements Serializable {
	private String q_gradeid;
	private String q_gradename;
	private String q_keyid;
	private String q_areaid;
	private String q_areaname;
	/**
	 * q_submittime stays text, so sorting sections by it compares strings, not times.
	 */
	private String q_submittime;
	/**
	 * clicknum, postcou, postupcou and memcou are Strings like the rest, so any arithmetic on them
	 * needs a parse first.
	 */
	private String clicknum;
	/**
	 * q_image is stored as given, and nothing here checks or loads it.
	 */
	private String q_image;
	private String postcou;
	private String title;
	private String postupcou;
	private String memcou;

	public FMPD() {
	}

	/**
	 * Arguments follow the field order q_gradeid, q_gradename, q_keyid, q_areaid, q_areaname,
	 * q_submittime, clicknum, q_image, postcou, title, postupcou, memcou. All twelve are Strings,
	 * so a swapped pair compiles and silently lands in the wrong field.
	 */
	public FMPD(String q_gradeid, String q_gradename, String q_keyid, String q_areaid, String q_areaname, String q_submittime, String clicknum, String q_image, String postcou, String title, String postupcou, String memcou) {
		this.q_gradeid = q_gradeid;
		this.q_gradename = q_gradename;
		this.q_keyid = q_keyid;
		this.q_areaid = q_areaid;
		this.q_areaname = q_areaname;
		this.q_submittime = q_submittime;
		this.clicknum = clicknum;
		this.q_image = q_image;
		this.postcou = postcou;
		this.title = title;
		this.postupcou = postupcou;
		this.memcou = memcou;
	}

	public String getQ_gradeid() {
		return q_gradeid;
	}

	public void setQ_gradeid(String q_gradeid) {
		this.q_gradeid = q_gradeid;
	}

	public String getQ_gradename() {
		return q_gradename;
	}

	public void setQ_gradename(String q_gradename) {
		this.q_gradename = q_gradename;
	}

	public String getQ_keyid() {
		return q_keyid;
	}

	public void setQ_keyid(String q_keyid) {
		this.q_keyid = q_keyid;
	}

	public String getQ_areaid() {
		return q_areaid;
	}

	public void setQ_areaid(String q_areaid) {
		this.q_areaid = q_areaid;
	}

	public String getQ_areaname() {
		return q_areaname;
	}

	public void setQ_areaname(String q_areaname) {
		this.q_areaname = q_areaname;
	}

	public String getQ_submittime() {
		return q_submittime;
	}

	public void setQ_submittime(String q_submittime) {
		this.q_submittime = q_submittime;
	}

	public String getClicknum() {
		return clicknum;
	}

	public void setClicknum(String clicknum) {
		this.clicknum = clicknum;
	}

	public String getQ_image() {
		return q_image;
	}

	public void setQ_image(String q_image) {
		this.q_image = q_image;
	}

	public String getPostcou() {
		return postcou;
	}

	public void setPostcou(String postcou) {
		this.postcou = postcou;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPostupcou() {
		return postupcou;
	}

	public void setPostupcou(String postupcou) {
		this.postupcou = postupcou;
	}

	public String getMemcou() {
		return memcou;
	}

	public void setMemcou(String memcou) {
		this.memcou = memcou;
	}
}
