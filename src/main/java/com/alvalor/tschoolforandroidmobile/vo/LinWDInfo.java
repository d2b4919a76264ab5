/*
 * Holds one question with its reply as four String fields and accessors, with no logic.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 在线咨询的一条问答(famwx_linlist, linmail), 由 Gson 按键名填充 */
public class LinWDInfo implements Serializable {
	private String content;
	private String addtime;
	/**
	 * replycontent and replytime are independent of content and addtime; either pair may be null
	 * while the other is set, since nothing here requires a reply.
	 */
	private String replycontent;
	private String replytime;

	public LinWDInfo() {
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getReplycontent() {
		return replycontent;
	}

	public void setReplycontent(String replycontent) {
		this.replycontent = replycontent;
	}

	public String getReplytime() {
		return replytime;
	}

	public void setReplytime(String replytime) {
		this.replytime = replytime;
	}
}
