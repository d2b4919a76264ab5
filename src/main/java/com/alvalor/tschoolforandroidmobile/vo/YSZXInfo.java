/*
 * Adds six String fields for a news item (guid, title, content, username, jxtcode, addtime) on top
 * of the ten image fields it inherits, and inherits Serializable from YSZXDetailInfo as well.
 */
package com.alvalor.tschoolforandroidmobile.vo;

/** 园所资讯(T_SCHOOL_NEWS_LISTE), 由 Gson 按键名填充; 图片 imgurl1-5 / thumbnail1-5 见 YSZXDetailInfo */
public class YSZXInfo extends YSZXDetailInfo {
	private String guid;
	private String title;
	/**
	 * content and addtime are stored as given; no markup stripping or date format is applied here.
	 */
	private String content;
	private String username;
	private String jxtcode;
	private String addtime;

	public YSZXInfo() {
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getJxtcode() {
		return jxtcode;
	}

	public void setJxtcode(String jxtcode) {
		this.jxtcode = jxtcode;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
