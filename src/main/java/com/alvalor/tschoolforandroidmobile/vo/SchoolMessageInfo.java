/*
 * Holds one teacher's row of school message statistics as three String fields with accessors.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 全校教师短信统计(jxt_count_schoolteamsg), 由 Gson 按键名填充 */
public class SchoolMessageInfo implements Serializable {
	private String teachername;
	/**
	 * tofamob and getfa are text, so totals across teachers need each value parsed first; a null
	 * or non-numeric value throws NumberFormatException.
	 */
	private String tofamob;
	private String getfa;

	public SchoolMessageInfo() {
	}

	public String getTeachername() {
		return teachername;
	}

	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}

	public String getTofamob() {
		return tofamob;
	}

	public void setTofamob(String tofamob) {
		this.tofamob = tofamob;
	}

	public String getGetfa() {
		return getfa;
	}

	public void setGetfa(String getfa) {
		this.getfa = getfa;
	}
}
