/*
 * Holds one message record as eight strings, set all at once by the constructor or one at a time
 * through the setters. Every field is kept as text, including isread, so callers must interpret or
 * parse such values themselves. toString prints every field except msgtype, even though msgtype is
 * set and read like the others.
 */
package com.alvalor.jxhd.bean;

public class IMessage {

private String messageId;  //messageId
	
	private String content; //content
	
	private String sendid; //sendid
	
	private String sendname; //sendname
	
	private String submittime; //submittime
	
	private String isread;  //isread
	
	private String serialnumber; //serialnumber
	
	private String msgtype; //msgtype

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getSubmittime() {
		return submittime;
	}

	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public String getSerialnumber() {
		return serialnumber;
	}

	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	/**
	 * Arguments follow the field declaration order exactly; since every parameter is a String,
	 * swapping two of them still compiles.
	 */
	public IMessage(String messageId, String content, String sendid,
			String sendname, String submittime, String isread,
			String serialnumber, String msgtype) {
		super();
		this.messageId = messageId;
		this.content = content;
		this.sendid = sendid;
		this.sendname = sendname;
		this.submittime = submittime;
		this.isread = isread;
		this.serialnumber = serialnumber;
		this.msgtype = msgtype;
	}
     @Override
	public String toString() {
		return "Message[messageid=" + messageId + ", content="
				+ content +", sendid="
				+ sendid + ", sendname=" + sendname + ", submittime="
				+ submittime + ", isread=" + isread + ", serialnumber="
				+ serialnumber + "]";
	}
	
}
