/*
 * Holds one home-school message as nine String fields with accessors and no logic. Several field
 * names are upper case and must keep that exact spelling wherever names are matched to keys.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 一条家校互动消息 */
public class MyMessage implements Serializable {
	private String MESSAGEID;
	private String CONTENT;
	private String SENDID;
	private String SENDNAME;
	private String SUBMITTIME;
	/**
	 * isread is text, not boolean, so read checks compare its string value with equals.
	 */
	private String isread;
	/**
	 * msgtype is also text; any type codes are compared as strings.
	 */
	private String msgtype;
	private String recename;
	/**
	 * serialNumber is text, so sorting by it lexically puts "10" before "9".
	 */
	private String serialNumber;

	public MyMessage() {
	}

	public String getMESSAGEID() {
		return MESSAGEID;
	}

	public void setMESSAGEID(String MESSAGEID) {
		this.MESSAGEID = MESSAGEID;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String CONTENT) {
		this.CONTENT = CONTENT;
	}

	public String getSENDID() {
		return SENDID;
	}

	public void setSENDID(String SENDID) {
		this.SENDID = SENDID;
	}

	public String getSENDNAME() {
		return SENDNAME;
	}

	public void setSENDNAME(String SENDNAME) {
		this.SENDNAME = SENDNAME;
	}

	public String getSUBMITTIME() {
		return SUBMITTIME;
	}

	public void setSUBMITTIME(String SUBMITTIME) {
		this.SUBMITTIME = SUBMITTIME;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getRecename() {
		return recename;
	}

	public void setRecename(String recename) {
		this.recename = recename;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
