/*
 * Serializable record of one message-centre entry, five String fields with plain accessors and no
 * logic.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 消息中心的一条(fun_msgcenter_msgget), 由 Gson 按键名填充 */
public class XiaoxiInfo implements Serializable {
	private String menuname;
	/**
	 * ishavemsg and msgcou are Strings, not a boolean and an int, so callers compare or parse text
	 * and must handle null.
	 */
	private String ishavemsg;
	private String guid;
	/**
	 * guid and menumsgid are separate identifiers; nothing here relates them.
	 */
	private String menumsgid;
	private String msgcou;

	public XiaoxiInfo() {
	}

	public String getMenuname() {
		return menuname;
	}

	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}

	public String getIshavemsg() {
		return ishavemsg;
	}

	public void setIshavemsg(String ishavemsg) {
		this.ishavemsg = ishavemsg;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getMenumsgid() {
		return menumsgid;
	}

	public void setMenumsgid(String menumsgid) {
		this.menumsgid = menumsgid;
	}

	public String getMsgcou() {
		return msgcou;
	}

	public void setMsgcou(String msgcou) {
		this.msgcou = msgcou;
	}
}
