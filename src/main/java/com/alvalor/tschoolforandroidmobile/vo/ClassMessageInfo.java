package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 班级短信统计(jxt_count_schoolclassmsg), 由 Gson 按键名填充 */
public class ClassMessageInfo implements Serializable {
	private String classname;
	private String teachername;
	private String clateasum;
	private String otherteasum;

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

	public String getClateasum() {
		return clateasum;
	}

	public void setClateasum(String clateasum) {
		this.clateasum = clateasum;
	}

	public String getOtherteasum() {
		return otherteasum;
	}

	public void setOtherteasum(String otherteasum) {
		this.otherteasum = otherteasum;
	}
}
