/*
 * A single-field holder; imgURL must keep its exact spelling and case for key matching to keep
 * filling it.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 图片地址 {"imgURL"}, 由 Gson 按键名填充 */
public class ImagePath implements Serializable {
	private String imgURL;

	public ImagePath() {
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}
}
