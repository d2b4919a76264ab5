/*
 * Serializable record of one themed activity: ten String fields and two lists of strings, each
 * with plain accessors. Serializing it also serializes both ArrayList<String> fields, which are
 * serializable as they stand.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;
import java.util.ArrayList;

/** 专题活动 */
public class ZTHDInfo implements Serializable {
	private String rownumber;
	private String id;
	private String themetitle;
	private String themecontent;
	/**
	 * themecontent and themecontent2 are separate fields; nothing here copies one into the other
	 * or falls back between them.
	 */
	private String themecontent2;
	private String type;
	/**
	 * begintime, endtime and addtime are raw strings, so no ordering of begin and end is checked;
	 * dyncount is a String too and needs parsing to count with.
	 */
	private String begintime;
	private String endtime;
	private String addtime;
	private String dyncount;
	private ArrayList<String> imagelist;
	private ArrayList<String> lshowimg;

	public ZTHDInfo() {
	}

	public String getRownumber() {
		return rownumber;
	}

	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getThemetitle() {
		return themetitle;
	}

	public void setThemetitle(String themetitle) {
		this.themetitle = themetitle;
	}

	public String getThemecontent() {
		return themecontent;
	}

	public void setThemecontent(String themecontent) {
		this.themecontent = themecontent;
	}

	public String getThemecontent2() {
		return themecontent2;
	}

	public void setThemecontent2(String themecontent2) {
		this.themecontent2 = themecontent2;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getDyncount() {
		return dyncount;
	}

	public void setDyncount(String dyncount) {
		this.dyncount = dyncount;
	}

	public ArrayList<String> getImagelist() {
		return imagelist;
	}

	/**
	 * Both list setters keep the caller's list reference and the getters hand back that same list,
	 * so changes through either side are shared; each list is null until set.
	 */
	public void setImagelist(ArrayList<String> imagelist) {
		this.imagelist = imagelist;
	}

	public ArrayList<String> getLshowimg() {
		return lshowimg;
	}

	public void setLshowimg(ArrayList<String> lshowimg) {
		this.lshowimg = lshowimg;
	}
}
