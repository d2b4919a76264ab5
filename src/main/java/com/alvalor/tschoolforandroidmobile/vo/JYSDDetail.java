/*
 * Holds one record of 14 String fields, each with a getter and setter and no validation. Counts
 * such as readcount and observecount are text and are never incremented or parsed here. It does
 * not implement Serializable, so Java object serialization of an instance throws
 * NotSerializableException.
 */
package com.alvalor.tschoolforandroidmobile.vo;

/** 教育拾贝详情 **/
public class JYSDDetail {
	private String id;          //编码
	private String title;       //标题
	private String writer;      //作者
	private String source;      //来源
	private String furnish;     //简介
	private String bigid;       //图片编码
	private String readcount;   //阅读次数
	private String observecount;//点赞次数
	private String content;     //详情
	private String bname;       //来源
	private String mname;       //模块名称
	private String subtime;     //添加时间
	private String burl;       //url
	private String midid;       //编码  mid_id

	/**
	 * Leaves all 14 fields null.
	 */
	public JYSDDetail() {
		super();
	}

	/**
	 * Arguments follow field order, with midid last. All are String, so swapping source and bname,
	 * for example, compiles and stores each in the other's field.
	 */
	public JYSDDetail(String id, String title, String writer, String source,
			String furnish, String bigid, String readcount,
			String observecount, String content, String bname, String mname,
			String subtime, String burl, String midid) {
		super();
		this.id = id;
		this.title = title;
		this.writer = writer;
		this.source = source;
		this.furnish = furnish;
		this.bigid = bigid;
		this.readcount = readcount;
		this.observecount = observecount;
		this.content = content;
		this.bname = bname;
		this.mname = mname;
		this.subtime = subtime;
		this.burl = burl;
		this.midid = midid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWriter() {
		return writer;
	}

	public void setWriter(String writer) {
		this.writer = writer;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getFurnish() {
		return furnish;
	}

	public void setFurnish(String furnish) {
		this.furnish = furnish;
	}

	public String getBigid() {
		return bigid;
	}

	public void setBigid(String bigid) {
		this.bigid = bigid;
	}

	public String getReadcount() {
		return readcount;
	}

	/**
	 * Replaces the count wholesale. To raise it from "5" to "6", parse the current text, add one,
	 * and pass "6" here; the class has no increment method.
	 */
	public void setReadcount(String readcount) {
		this.readcount = readcount;
	}

	public String getObservecount() {
		return observecount;
	}

	public void setObservecount(String observecount) {
		this.observecount = observecount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBname() {
		return bname;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getSubtime() {
		return subtime;
	}

	public void setSubtime(String subtime) {
		this.subtime = subtime;
	}

	public String getBurl() {
		return burl;
	}

	/**
	 * Stores burl as given; no URL form is checked.
	 */
	public void setBurl(String burl) {
		this.burl = burl;
	}

	public String getMidid() {
		return midid;
	}

	/**
	 * Last setter; it overwrites midid without any check, and null is accepted.
	 */
	public void setMidid(String midid) {
		this.midid = midid;
	}

	

}
