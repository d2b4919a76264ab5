/*
 * Describes one sender's conversation with four String fields and their accessors, and has no
 * behaviour.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 收件箱中一位发送者的会话 */
public class Inbox implements Serializable {
	private String sendid;
	private String sendname;
	private String lastMessage;
	/**
	 * lastMessage and lastMessageStatus are set separately; nothing keeps the status in step when
	 * the message text changes.
	 */
	private String lastMessageStatus;

	public Inbox() {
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

	public String getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	public String getLastMessageStatus() {
		return lastMessageStatus;
	}

	public void setLastMessageStatus(String lastMessageStatus) {
		this.lastMessageStatus = lastMessageStatus;
	}
}
