/*
 * Serializable holder for one learning resource as eleven String fields, each with a plain getter
 * and setter and no validation or conversion. The accessors keep the upper-case field spelling,
 * such as getBMID and setRESOURCEURL, so callers must use those exact names.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 学习资源 */
public class TContent implements Serializable {
	/**
	 * Every field starts null and stays null until its setter runs; the three *LIST fields and
	 * RESOURCEURL are single strings, so any splitting or URL parsing happens outside this class.
	 */
	private String BMID;
	private String BKID;
	private String UNITCODE;
	private String TITLE;
	private String RESOURCENAME;
	private String RESOURCEURL;
	private String PSID;
	private String SPLIST;
	private String STLIST;
	private String SJLIST;
	private String DKEY;

	public TContent() {
	}

	public String getBMID() {
		return BMID;
	}

	public void setBMID(String BMID) {
		this.BMID = BMID;
	}

	public String getBKID() {
		return BKID;
	}

	public void setBKID(String BKID) {
		this.BKID = BKID;
	}

	public String getUNITCODE() {
		return UNITCODE;
	}

	public void setUNITCODE(String UNITCODE) {
		this.UNITCODE = UNITCODE;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String TITLE) {
		this.TITLE = TITLE;
	}

	public String getRESOURCENAME() {
		return RESOURCENAME;
	}

	public void setRESOURCENAME(String RESOURCENAME) {
		this.RESOURCENAME = RESOURCENAME;
	}

	public String getRESOURCEURL() {
		return RESOURCEURL;
	}

	public void setRESOURCEURL(String RESOURCEURL) {
		this.RESOURCEURL = RESOURCEURL;
	}

	public String getPSID() {
		return PSID;
	}

	public void setPSID(String PSID) {
		this.PSID = PSID;
	}

	public String getSPLIST() {
		return SPLIST;
	}

	public void setSPLIST(String SPLIST) {
		this.SPLIST = SPLIST;
	}

	public String getSTLIST() {
		return STLIST;
	}

	public void setSTLIST(String STLIST) {
		this.STLIST = STLIST;
	}

	public String getSJLIST() {
		return SJLIST;
	}

	public void setSJLIST(String SJLIST) {
		this.SJLIST = SJLIST;
	}

	public String getDKEY() {
		return DKEY;
	}

	public void setDKEY(String DKEY) {
		this.DKEY = DKEY;
	}
}
