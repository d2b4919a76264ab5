/*
 * Plain holder for one booking with four String fields and accessors; it does no parsing or
 * checking.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 咨询预约的一条(famwx_linlist, Yuy), 由 Gson 按键名填充 */
public class LinMXInfo implements Serializable {
	private String name;
	private String tel;
	/**
	 * date is kept as the raw text received, not a date type, so ordering or formatting it needs
	 * explicit parsing.
	 */
	private String date;
	private String instro;

	public LinMXInfo() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getInstro() {
		return instro;
	}

	public void setInstro(String instro) {
		this.instro = instro;
	}
}
