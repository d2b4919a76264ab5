/*
 * Holds the sender id and name of a message; the upper-case field names must stay exactly as
 * written, because keys are matched by name and case.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 家校互动消息的发送者(fun_teamessage_msginfo), 由 Gson 按键名填充 */
public class MsgJyhd implements Serializable {
	private String SENDID;
	private String SENDNAME;

	public MsgJyhd() {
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
}
