/*
 * Holds one forum post as plain String fields, each with a getter and a setter, and carries no
 * logic of its own. Every value stays a String, including the numeric-looking and flag-like ones.
 * The class neither parses, validates nor defaults anything, so each field is null until its
 * setter runs. Being Serializable, an instance can be written out whole, and its serialized form
 * follows the field list.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 论坛版块中的一个帖子 */
public class FMPDDetail implements Serializable {
	private String postid;
	private String pid_gradeid;
	private String pid_gradename;
	private String sendid;
	private String sendname;
	private String userimg;
	private String title;
	private String postcontent;
	/**
	 * imagestr is one String, not a list; any splitting into separate images is left to the code
	 * that reads it.
	 */
	private String imagestr;
	private String submittime;
	/**
	 * replaycou, viscou and zancou are Strings like every other field, so any numeric use needs a
	 * parse, and that parse fails on null or non-numeric text.
	 */
	private String replaycou;
	private String viscou;
	private String zancou;
	/**
	 * iszan and iscol hold String values rather than boolean; test them with equals, since == on
	 * Strings compares references.
	 */
	private String iszan;
	private String iscol;
	private String q_gradetype;
	private String serialNumber;

	public FMPDDetail() {
	}

	public String getPostid() {
		return postid;
	}

	public void setPostid(String postid) {
		this.postid = postid;
	}

	public String getPid_gradeid() {
		return pid_gradeid;
	}

	public void setPid_gradeid(String pid_gradeid) {
		this.pid_gradeid = pid_gradeid;
	}

	public String getPid_gradename() {
		return pid_gradename;
	}

	public void setPid_gradename(String pid_gradename) {
		this.pid_gradename = pid_gradename;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPostcontent() {
		return postcontent;
	}

	public void setPostcontent(String postcontent) {
		this.postcontent = postcontent;
	}

	public String getImagestr() {
		return imagestr;
	}

	public void setImagestr(String imagestr) {
		this.imagestr = imagestr;
	}

	public String getSubmittime() {
		return submittime;
	}

	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}

	public String getReplaycou() {
		return replaycou;
	}

	public void setReplaycou(String replaycou) {
		this.replaycou = replaycou;
	}

	public String getViscou() {
		return viscou;
	}

	public void setViscou(String viscou) {
		this.viscou = viscou;
	}

	public String getZancou() {
		return zancou;
	}

	public void setZancou(String zancou) {
		this.zancou = zancou;
	}

	public String getIszan() {
		return iszan;
	}

	public void setIszan(String iszan) {
		this.iszan = iszan;
	}

	public String getIscol() {
		return iscol;
	}

	public void setIscol(String iscol) {
		this.iscol = iscol;
	}

	public String getQ_gradetype() {
		return q_gradetype;
	}

	public void setQ_gradetype(String q_gradetype) {
		this.q_gradetype = q_gradetype;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
