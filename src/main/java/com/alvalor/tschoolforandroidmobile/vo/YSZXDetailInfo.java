/*
 * Serializable holder of up to five image addresses in two parallel sets of String fields, imgurl1
 * to imgurl5 and thumbnail1 to thumbnail5, each with its own accessor. There is no array or list,
 * so code that walks the images must call each numbered getter in turn and skip those left null.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 资讯详情的图片: 原图 imgurl1-5, 缩略图 thumbnail1-5 */
public class YSZXDetailInfo implements Serializable {
	/**
	 * Unused slots stay null; nothing here requires slots to be filled in order or a thumbnail to
	 * exist for each image.
	 */
	private String imgurl1;
	private String imgurl2;
	private String imgurl3;
	private String imgurl4;
	private String imgurl5;
	private String thumbnail1;
	private String thumbnail2;
	private String thumbnail3;
	private String thumbnail4;
	private String thumbnail5;

	public YSZXDetailInfo() {
	}

	public String getImgurl1() {
		return imgurl1;
	}

	public void setImgurl1(String imgurl1) {
		this.imgurl1 = imgurl1;
	}

	public String getImgurl2() {
		return imgurl2;
	}

	public void setImgurl2(String imgurl2) {
		this.imgurl2 = imgurl2;
	}

	public String getImgurl3() {
		return imgurl3;
	}

	public void setImgurl3(String imgurl3) {
		this.imgurl3 = imgurl3;
	}

	public String getImgurl4() {
		return imgurl4;
	}

	public void setImgurl4(String imgurl4) {
		this.imgurl4 = imgurl4;
	}

	public String getImgurl5() {
		return imgurl5;
	}

	public void setImgurl5(String imgurl5) {
		this.imgurl5 = imgurl5;
	}

	public String getThumbnail1() {
		return thumbnail1;
	}

	public void setThumbnail1(String thumbnail1) {
		this.thumbnail1 = thumbnail1;
	}

	public String getThumbnail2() {
		return thumbnail2;
	}

	public void setThumbnail2(String thumbnail2) {
		this.thumbnail2 = thumbnail2;
	}

	public String getThumbnail3() {
		return thumbnail3;
	}

	public void setThumbnail3(String thumbnail3) {
		this.thumbnail3 = thumbnail3;
	}

	public String getThumbnail4() {
		return thumbnail4;
	}

	public void setThumbnail4(String thumbnail4) {
		this.thumbnail4 = thumbnail4;
	}

	public String getThumbnail5() {
		return thumbnail5;
	}

	public void setThumbnail5(String thumbnail5) {
		this.thumbnail5 = thumbnail5;
	}
}
