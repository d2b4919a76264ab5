/*
 * Carries one related-dynamic record as fourteen String fields with plain getters and setters.
 * Nothing is parsed, checked or derived here, so every value, times and serialNumber included,
 * stays exactly the text it was set to.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 与我相关的动态消息(fmpd_user_related) */
public class DynamicMessage implements Serializable {
	private String guid;
	private String messageid;
	private String replyid;
	private String qgradeid;
	private String title;
	private String type;
	private String source;
	private String submittime;
	private String recontent;
	private String sendid;
	private String sendname;
	private String userimg;
	/**
	 * imagelist is a single String, not a list, so any splitting into separate pictures is left to
	 * the code that reads it.
	 */
	private String imagelist;
	private String serialNumber;

	/**
	 * This no-argument constructor is the only one, so each record starts empty and is filled
	 * field by field through the setters.
	 */
	public DynamicMessage() {
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public String getReplyid() {
		return replyid;
	}

	public void setReplyid(String replyid) {
		this.replyid = replyid;
	}

	public String getQgradeid() {
		return qgradeid;
	}

	public void setQgradeid(String qgradeid) {
		this.qgradeid = qgradeid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * type is free text, and no set of allowed values is enforced here.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * submittime is kept as text, so ordering or comparing times needs parsing by whoever reads
	 * it.
	 */
	public String getSubmittime() {
		return submittime;
	}

	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}

	public String getRecontent() {
		return recontent;
	}

	public void setRecontent(String recontent) {
		this.recontent = recontent;
	}

	public String getSendid() {
		return sendid;
	}

	public void setSendid(String sendid) {
		this.sendid = sendid;
	}

	public String getSendname() {
		return sendname;
	}

	public void setSendname(String sendname) {
		this.sendname = sendname;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public String getImagelist() {
		return imagelist;
	}

	public void setImagelist(String imagelist) {
		this.imagelist = imagelist;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
