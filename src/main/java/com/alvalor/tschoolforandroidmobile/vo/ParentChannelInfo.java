/*
 * Holds one forum post of the user's as nine String fields with accessors and no logic; ids, times
 * and every other value stay text and are null until set.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 我发的论坛帖子 */
public class ParentChannelInfo implements Serializable {
	private String postid;
	/**
	 * Named q_gradeid here while FMPDDetail uses pid_gradeid; no code here converts between the
	 * two classes.
	 */
	private String q_gradeid;
	private String title;
	private String submittime;
	private String sendid;
	private String sendname;
	private String sendimg;
	/**
	 * replycou is spelled differently from FMPDDetail's replaycou, so code moving data between the
	 * two must map the names explicitly.
	 */
	private String replycou;
	/**
	 * serialNumber is text; string sorting puts "10" before "9".
	 */
	private String serialNumber;

	public ParentChannelInfo() {
	}

	public String getPostid() {
		return postid;
	}

	public void setPostid(String postid) {
		this.postid = postid;
	}

	public String getQ_gradeid() {
		return q_gradeid;
	}

	public void setQ_gradeid(String q_gradeid) {
		this.q_gradeid = q_gradeid;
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

	public String getSendimg() {
		return sendimg;
	}

	public void setSendimg(String sendimg) {
		this.sendimg = sendimg;
	}

	public String getReplycou() {
		return replycou;
	}

	public void setReplycou(String replycou) {
		this.replycou = replycou;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
