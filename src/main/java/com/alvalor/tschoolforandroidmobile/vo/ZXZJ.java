/*
 * Serializable record of one expert, four String fields (id, midid, name, userimg) with plain
 * accessors and no logic.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 直播直击的专家(T_TEACHERLIN_INFOBK), 由 Gson 按键名填充 */
public class ZXZJ implements Serializable {
	/**
	 * id and midid are kept apart; nothing here links or checks them.
	 */
	private String id;
	private String midid;
	private String name;
	private String userimg;

	public ZXZJ() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMidid() {
		return midid;
	}

	public void setMidid(String midid) {
		this.midid = midid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}
}
