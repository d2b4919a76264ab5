/*
 * Holds one message in the school group chat as seven String fields with accessors and no logic.
 * Since names are matched to keys, each field must keep its exact spelling.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 同校群聊天的一条(teachatsel), 由 Gson 按键名填充 */
public class TBFMQItem implements Serializable {
	private String id;
	private String teacherid;
	private String teachername;
	private String userimg;
	private String content;
	/**
	 * contenttype is a String, so any type check against it compares text with equals.
	 */
	private String contenttype;
	/**
	 * submittime is raw text; ordering messages by it as strings is right only if every value has
	 * the same fixed-width format.
	 */
	private String submittime;

	public TBFMQItem() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}

	public String getTeachername() {
		return teachername;
	}

	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContenttype() {
		return contenttype;
	}

	public void setContenttype(String contenttype) {
		this.contenttype = contenttype;
	}

	public String getSubmittime() {
		return submittime;
	}

	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}
}
