/*
 * Adds begintime and endtime Strings to everything BBZPXInfo holds. Both are kept as text, not
 * parsed, and stay null until set.
 */
package com.alvalor.tschoolforandroidmobile.vo;

/** 成长日志: 宝宝作品秀同样的一行(BBZPXInfo)加日志的起止时间 */
public class CZRZInfo extends BBZPXInfo {
	private String begintime;
	private String endtime;

	public CZRZInfo() {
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
}
