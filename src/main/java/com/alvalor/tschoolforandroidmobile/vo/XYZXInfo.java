/*
 * Serializable record of one reply: four String fields for the replier's name and image, the reply
 * time and the reply text, with plain accessors.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 校园资讯的一条回复 */
public class XYZXInfo implements Serializable {
	private String username;
	private String userimg;
	/**
	 * reptime is a raw string; no date format is applied or checked here.
	 */
	private String reptime;
	private String repcontent;

	public XYZXInfo() {
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public String getReptime() {
		return reptime;
	}

	public void setReptime(String reptime) {
		this.reptime = reptime;
	}

	public String getRepcontent() {
		return repcontent;
	}

	public void setRepcontent(String repcontent) {
		this.repcontent = repcontent;
	}
}
