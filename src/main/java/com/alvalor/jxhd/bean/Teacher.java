package com.alvalor.jxhd.bean;

/**
 * A teacher of a notice group (TEAID, TEANAME): the NewTeacher entry without its other values.
 */
public class Teacher extends NewTeacher {

	public Teacher(String teaid, String teaname) {
		super(teaid, teaname, null, null);
	}

	public String getTeacherID() {
		return getTeaid();
	}

	public String getTeacherName() {
		return getTeaname();
	}
}
