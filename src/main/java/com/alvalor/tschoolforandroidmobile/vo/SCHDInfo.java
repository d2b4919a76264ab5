/*
 * Serializable value object for one themed entry: a row number, theme id and title, a banner and
 * an h5url, a time and a status, all held as Strings with no checks. It is built either empty and
 * then filled by setters, or all at once through the seven-argument constructor, whose parameters
 * follow field order.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/**
 * Because it is Serializable, every field must stay serializable; all of them are Strings.
 */
public class SCHDInfo implements Serializable{
	private String rownumber;
	private String themeid;
	private String themetitle;
	private String banner;
	private String h5url;
	private String sctime;
	private String status;
	/**
	 * Leaves every field null until the setters run.
	 */
	public SCHDInfo() {
		super();
	}
	public SCHDInfo(String rownumber, String themeid, String themetitle,
                    String banner, String h5url, String sctime, String status) {
		super();
		this.rownumber = rownumber;
		this.themeid = themeid;
		this.themetitle = themetitle;
		this.banner = banner;
		this.h5url = h5url;
		this.sctime = sctime;
		this.status = status;
	}
	public String getRownumber() {
		return rownumber;
	}
	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}
	public String getThemeid() {
		return themeid;
	}
	public void setThemeid(String themeid) {
		this.themeid = themeid;
	}
	public String getThemetitle() {
		return themetitle;
	}
	public void setThemetitle(String themetitle) {
		this.themetitle = themetitle;
	}
	public String getBanner() {
		return banner;
	}
	public void setBanner(String banner) {
		this.banner = banner;
	}
	public String getH5url() {
		return h5url;
	}
	public void setH5url(String h5url) {
		this.h5url = h5url;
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
