/*
 * Holds one scheduled message as eight String fields with accessors and no logic.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 定时发送的消息 */
public class SetDate implements Serializable {
	private String msgid;
	private String sendid;
	/**
	 * receid and recename are set separately; nothing keeps them matching.
	 */
	private String receid;
	private String recename;
	private String teachername;
	private String content;
	/**
	 * settime is raw text; the class neither parses it nor checks that it lies in the future.
	 */
	private String settime;
	/**
	 * serialNumber is text, so string sorting puts "10" before "9".
	 */
	private String serialNumber;

	public SetDate() {
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getSendid() {
		return sendid;
	}

	public void setSendid(String sendid) {
		this.sendid = sendid;
	}

	public String getReceid() {
		return receid;
	}

	public void setReceid(String receid) {
		this.receid = receid;
	}

	public String getRecename() {
		return recename;
	}

	public void setRecename(String recename) {
		this.recename = recename;
	}

	public String getTeachername() {
		return teachername;
	}

	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSettime() {
		return settime;
	}

	public void setSettime(String settime) {
		this.settime = settime;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
