/*
 * Holds one viewable picture as five String fields. It is built either empty and filled by
 * setters, or all at once through the five-argument constructor.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 图片浏览(ShowPictureActivity)的一张图片: showimg 原图, lshowimg 缩略图或本地路径 */
public class Photo implements Serializable {
	private String aid;
	private String showimg;
	private String lshowimg;
	private String remark;
	private String jxtcode;

	public Photo() {
	}

	/**
	 * All five parameters are Strings, so passing them in the wrong order still compiles; the
	 * order is aid, showimg, lshowimg, remark, jxtcode.
	 */
	public Photo(String aid, String showimg, String lshowimg, String remark, String jxtcode) {
		this.aid = aid;
		this.showimg = showimg;
		this.lshowimg = lshowimg;
		this.remark = remark;
		this.jxtcode = jxtcode;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getShowimg() {
		return showimg;
	}

	public void setShowimg(String showimg) {
		this.showimg = showimg;
	}

	public String getLshowimg() {
		return lshowimg;
	}

	public void setLshowimg(String lshowimg) {
		this.lshowimg = lshowimg;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getJxtcode() {
		return jxtcode;
	}

	public void setJxtcode(String jxtcode) {
		this.jxtcode = jxtcode;
	}
}
