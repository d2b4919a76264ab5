/*
 * Inherits every field and accessor of Banner and adds only rownumber, held as a String.
 */
package com.alvalor.tschoolforandroidmobile.vo;

/** 活动专区的一个主题(B_Get_Theme_list): Banner 的字段加行号 */
public class MainThemeBean extends Banner {
	private String rownumber;

	public MainThemeBean() {
	}

	public String getRownumber() {
		return rownumber;
	}

	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}
}
