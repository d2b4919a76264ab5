/*
 * Holds a small Serializable record of four String fields, rownumber, themname, addtime and msgid,
 * each with a plain getter and setter and no checks.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

public class JKBDInfo implements Serializable {

	private String rownumber;
	private String themname;
	private String addtime;
	private String msgid;

	public JKBDInfo() {
		super();
	}

	/**
	 * Arguments go in field order. Since all four are String, swapping addtime and msgid would
	 * compile and store each in the other's field.
	 */
	public JKBDInfo(String rownumber, String themname, String addtime,
			String msgid) {
		super();
		this.rownumber = rownumber;
		this.themname = themname;
		this.addtime = addtime;
		this.msgid = msgid;
	}

	public String getRownumber() {
		return rownumber;
	}

	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}

	public String getThemname() {
		return themname;
	}

	public void setThemname(String themname) {
		this.themname = themname;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

}
