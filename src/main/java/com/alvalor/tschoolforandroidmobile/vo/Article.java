/*
 * Holds one 专家文章 as three Strings, id, subtime and title, set through the three-argument
 * constructor or the setters.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 专家文章 */
public class Article implements Serializable {
	private String id;
	private String subtime;
	private String title;

	public Article() {
	}

	/**
	 * Arguments go in the order id, subtime, title. All three are Strings, so a swapped pair still
	 * compiles.
	 */
	public Article(String id, String subtime, String title) {
		this.id = id;
		this.subtime = subtime;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubtime() {
		return subtime;
	}

	public void setSubtime(String subtime) {
		this.subtime = subtime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
