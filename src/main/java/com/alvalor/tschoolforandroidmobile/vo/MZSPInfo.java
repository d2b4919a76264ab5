/*
 * Holds one weekly menu entry as five String fields with accessors and no logic; renaming any
 * field stops the key-name mapping from filling it.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 每周食谱, 由 Gson 按键名填充 */
public class MZSPInfo implements Serializable {
	private String msgid;
	private String title;
	/**
	 * submittime is raw text, not a parsed date, so ordering needs explicit parsing.
	 */
	private String submittime;
	private String content;
	/**
	 * imgurl is a single String; nothing here checks that it is a valid address or non-empty.
	 */
	private String imgurl;

	public MZSPInfo() {
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubmittime() {
		return submittime;
	}

	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
