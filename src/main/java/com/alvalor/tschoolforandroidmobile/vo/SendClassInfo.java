/*
 * Holds one class node of a recipient tree: its recipient data, checked state, child and selected
 * counts, and the widgets that show them. Nothing inside updates the widgets or the counts. Code
 * that changes the selection must set ischeck, selectCount and the labels itself.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import android.widget.CheckBox;
import android.widget.TextView;

/** 发送对象树中的一个班级(组): 接收者信息, 勾选状态, 人数和对应的控件 */
public class SendClassInfo {
	private String recvid;
	private String recvname;
	private String recvtype;
	private boolean ischeck;
	/**
	 * childCount and selectCount start at 0; no check keeps selectCount between 0 and childCount.
	 */
	private int childCount;
	private int selectCount;
	/**
	 * The widget references are null until set.
	 */
	private CheckBox checkBox;
	private TextView group_count;
	private TextView select_count;

	public SendClassInfo() {
	}

	public String getRecvid() {
		return recvid;
	}

	public void setRecvid(String recvid) {
		this.recvid = recvid;
	}

	public String getRecvname() {
		return recvname;
	}

	public void setRecvname(String recvname) {
		this.recvname = recvname;
	}

	public String getRecvtype() {
		return recvtype;
	}

	public void setRecvtype(String recvtype) {
		this.recvtype = recvtype;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	public int getChildCount() {
		return childCount;
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}

	public int getSelectCount() {
		return selectCount;
	}

	public void setSelectCount(int selectCount) {
		this.selectCount = selectCount;
	}

	public CheckBox getCheckBox() {
		return checkBox;
	}

	public void setCheckBox(CheckBox checkBox) {
		this.checkBox = checkBox;
	}

	public TextView getGroup_count() {
		return group_count;
	}

	public void setGroup_count(TextView group_count) {
		this.group_count = group_count;
	}

	public TextView getSelect_count() {
		return select_count;
	}

	public void setSelect_count(TextView select_count) {
		this.select_count = select_count;
	}

	/** 树中显示的班级名 (TreeViewAdapter 以 toString 显示) */
	@Override
	public String toString() {
		return recvname;
	}
}
