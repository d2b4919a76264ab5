/*
 * Holds one class's message counts: the class and teacher names as Strings and the two send counts
 * as ints. A count that is never set stays 0, so an absent count still adds cleanly into the row's
 * total.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 班级短信统计(jxt_count_schoolclassmsg), 由 Gson 按键名填充 */
public class ClassMessageInfo implements Serializable {
	private String classname;
	private String teachername;
	/** 两项教师发送条数, 整数: 列表行把两者相加 */
	private int clateasum;
	/**
	 * For example, clateasum 12 and otherteasum 3 give 15 on the row.
	 */
	private int otherteasum;

	public ClassMessageInfo() {
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getTeachername() {
		return teachername;
	}

	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}

	public int getClateasum() {
		return clateasum;
	}

	public void setClateasum(int clateasum) {
		this.clateasum = clateasum;
	}

	public int getOtherteasum() {
		return otherteasum;
	}

	public void setOtherteasum(int otherteasum) {
		this.otherteasum = otherteasum;
	}
}
