/*
 * Immutable news record of five Strings, each with a getter. The constructor order is guid, title,
 * username, addtime, content, and a swapped argument is not caught by the compiler.
 */
package com.alvalor.jxhd.bean;

/**
 * A campus news item.
 */
public class ZiXunBean {

	private String guid;
	private String title;
	private String username;
	private String addtime;
	private String content;

	public ZiXunBean(String guid, String title, String username, String addtime, String content) {
		this.guid = guid;
		this.title = title;
		this.username = username;
		this.addtime = addtime;
		this.content = content;
	}

	public String getGuid() {
		return guid;
	}

	public String getTitle() {
		return title;
	}

	public String getUsername() {
		return username;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getContent() {
		return content;
	}
}
