/*
 * Holds one stock message text with a note and serialNumber, as String fields with accessors and
 * no logic.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 常用短信内容 */
public class MessageResource implements Serializable {
	private String msgcontent;
	private String note;
	/**
	 * serialNumber is text, so sorting by it as a string orders "10" before "9".
	 */
	private String serialNumber;

	public MessageResource() {
	}

	public String getMsgcontent() {
		return msgcontent;
	}

	public void setMsgcontent(String msgcontent) {
		this.msgcontent = msgcontent;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
