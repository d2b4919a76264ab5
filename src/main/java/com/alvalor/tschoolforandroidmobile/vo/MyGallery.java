/*
 * Holds one photo album as nine String fields with accessors and no logic. Numbers and flags are
 * text too, so callers parse them or compare them as strings.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 相册 */
public class MyGallery implements Serializable {
	/**
	 * rownumber is text; ordering albums by it as a string places "10" before "2".
	 */
	private String rownumber;
	private String id;
	private String albumtitle;
	private String albumcontent;
	/**
	 * ispublic is a String, not a boolean, so tests must use equals on its text.
	 */
	private String ispublic;
	private String addtime;
	private String imglist;
	private String lsimg;
	/**
	 * photonum is text; a null or non-numeric value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private String photonum;

	public MyGallery() {
	}

	public String getRownumber() {
		return rownumber;
	}

	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAlbumtitle() {
		return albumtitle;
	}

	public void setAlbumtitle(String albumtitle) {
		this.albumtitle = albumtitle;
	}

	public String getAlbumcontent() {
		return albumcontent;
	}

	public void setAlbumcontent(String albumcontent) {
		this.albumcontent = albumcontent;
	}

	public String getIspublic() {
		return ispublic;
	}

	public void setIspublic(String ispublic) {
		this.ispublic = ispublic;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getImglist() {
		return imglist;
	}

	public void setImglist(String imglist) {
		this.imglist = imglist;
	}

	public String getLsimg() {
		return lsimg;
	}

	public void setLsimg(String lsimg) {
		this.lsimg = lsimg;
	}

	public String getPhotonum() {
		return photonum;
	}

	public void setPhotonum(String photonum) {
		this.photonum = photonum;
	}
}
