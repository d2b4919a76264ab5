/*
 * Keeps the user, school and class list as plain fields with no synchronisation; each one is null
 * until its setter runs.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.util.ArrayList;

/**
 * 教师端的应用对象: 保存登录用户, 当前学校和当前学校的班级列表.
 * 继承班级空间的 MyApplication, 两套界面对 getApplication() 的强制转换都成立.
 */
public class MyApplication extends com.alvalor.jxhd.activity.MyApplication {
	private User user;
	private UserSchool userSchool;
	private ArrayList<UserClass> userClassList;

	/**
	 * The reader for the field set by setUser is named getUser_2, so code must call that name to
	 * get this value back.
	 */
	public User getUser_2() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public UserSchool getUserSchool() {
		return userSchool;
	}

	public void setUserSchool(UserSchool userSchool) {
		this.userSchool = userSchool;
	}

	public ArrayList<UserClass> getClassList() {
		return userClassList;
	}

	public void setClassList(ArrayList<UserClass> classList) {
		this.userClassList = classList;
	}
}
