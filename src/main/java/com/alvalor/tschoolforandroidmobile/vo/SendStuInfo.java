/*
 * Holds one student node of a recipient tree with its data, checked state and checkbox, and has no
 * logic; the parent class node is not referenced from here.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import android.widget.CheckBox;

/** 发送对象树中的一名学生: 学生信息, 勾选状态和对应的复选框 */
public class SendStuInfo {
	private String studentid;
	private String stuname;
	/**
	 * isopen and islogin are Strings, not booleans, so tests compare their text with equals.
	 */
	private String isopen;
	private String islogin;
	/**
	 * check starts false and is separate from the checkbox's own state, so both must be set to
	 * keep them in step.
	 */
	private boolean check;
	private CheckBox checkBox;

	public SendStuInfo() {
	}

	public String getStudentid() {
		return studentid;
	}

	public void setStudentid(String studentid) {
		this.studentid = studentid;
	}

	public String getStuname() {
		return stuname;
	}

	public void setStuname(String stuname) {
		this.stuname = stuname;
	}

	public String getIsopen() {
		return isopen;
	}

	public void setIsopen(String isopen) {
		this.isopen = isopen;
	}

	public String getIslogin() {
		return islogin;
	}

	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public CheckBox getCheckBox() {
		return checkBox;
	}

	public void setCheckBox(CheckBox checkBox) {
		this.checkBox = checkBox;
	}

	/** 树中显示的学生姓名 (TreeViewAdapter 以 toString 显示) */
	@Override
	public String toString() {
		return stuname;
	}
}
