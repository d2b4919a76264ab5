/*
 * Holds one home page module as five String fields with accessors; it has no behaviour, and every
 * field is null until filled.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 主页模块(C_Get_MainModules), 由 Gson 按键名填充; moduleid 决定打开的界面 */
public class MainModleInfo implements Serializable {
	/**
	 * moduleid is text, so code choosing a screen from it must compare with equals, never ==.
	 */
	private String moduleid;
	private String modulename;
	private String moduledes;
	/**
	 * imaglist is a single String; any splitting into several values is left to the code that
	 * reads it.
	 */
	private String imaglist;
	private String url;

	public MainModleInfo() {
	}

	public String getModuleid() {
		return moduleid;
	}

	public void setModuleid(String moduleid) {
		this.moduleid = moduleid;
	}

	public String getModulename() {
		return modulename;
	}

	public void setModulename(String modulename) {
		this.modulename = modulename;
	}

	public String getModuledes() {
		return moduledes;
	}

	public void setModuledes(String moduledes) {
		this.moduledes = moduledes;
	}

	public String getImaglist() {
		return imaglist;
	}

	public void setImaglist(String imaglist) {
		this.imaglist = imaglist;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
