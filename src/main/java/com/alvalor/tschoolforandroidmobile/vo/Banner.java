/*
 * Holds one record of fourteen String values with a getter and setter for each. It is built either
 * empty or through a 13-argument constructor, and no value is checked or converted. The class does
 * not implement Serializable, so Java serialization of a Banner, or of any object graph that holds
 * one, throws NotSerializableException.
 */
package com.alvalor.tschoolforandroidmobile.vo;

public class Banner {
	private String id;
	private String begintime;
	private String endtime;
	private String addtime;
	private String showimg;
	private String themetitle;
	private String themecontent2;
	private String themecontent;
	private String type;
	private String banner;
	private String h5url;
	private String flag;
	private String clicktype;
	/**
	 * themeid is the only field the full constructor does not take. It stays null unless
	 * setThemeid is called after construction.
	 */
	private String themeid;
	public String getThemeid() {
		return themeid;
	}

	public void setThemeid(String themeid) {
		this.themeid = themeid;
	}

	public String getClicktype() {
		return clicktype;
	}

	public void setClicktype(String clicktype) {
		this.clicktype = clicktype;
	}

	/**
	 * Leaves all fourteen fields null until their setters are called.
	 */
	public Banner() {
	}

	/**
	 * Thirteen positional String parameters follow field order up to clicktype. A swapped pair
	 * compiles and lands in the wrong fields.
	 */
	public Banner(String id, String begintime, String endtime, String addtime, String showimg, String themetitle,
			String themecontent2, String themecontent, String type, String banner, String h5url, String flag,
			String clicktype) {
		this.id = id;
		this.begintime = begintime;
		this.endtime = endtime;
		this.addtime = addtime;
		this.showimg = showimg;
		this.themetitle = themetitle;
		this.themecontent2 = themecontent2;
		this.themecontent = themecontent;
		this.type = type;
		this.banner = banner;
		this.h5url = h5url;
		this.flag = flag;
		this.clicktype = clicktype;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getShowimg() {
		return showimg;
	}

	public void setShowimg(String showimg) {
		this.showimg = showimg;
	}

	public String getThemetitle() {
		return themetitle;
	}

	public void setThemetitle(String themetitle) {
		this.themetitle = themetitle;
	}

	public String getThemecontent2() {
		return themecontent2;
	}

	public void setThemecontent2(String themecontent2) {
		this.themecontent2 = themecontent2;
	}

	public String getThemecontent() {
		return themecontent;
	}

	public void setThemecontent(String themecontent) {
		this.themecontent = themecontent;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getH5url() {
		return h5url;
	}

	public void setH5url(String h5url) {
		this.h5url = h5url;
	}

	/**
	 * flag, type and clicktype are free-form Strings. This class defines no allowed values, so any
	 * rule for comparing them lives with the caller.
	 */
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

}
