package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 收藏的文章 */
public class CollectionArticle implements Serializable {
	private String collectid;
	private String userid;
	private String keyid;
	private String submittime;
	private String colversion;
	private String coltype;
	private String title;
	private String replycou;
	private String author;
	private String authorname;
	private String authorimg;
	private String q_gradeid;
	private String vname;
	private String videoid;
	private String videosrc;
	private String serialNumber;

	public CollectionArticle() {
	}

	public String getCollectid() {
		return collectid;
	}

	public void setCollectid(String collectid) {
		this.collectid = collectid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getKeyid() {
		return keyid;
	}

	public void setKeyid(String keyid) {
		this.keyid = keyid;
	}

	public String getSubmittime() {
		return submittime;
	}

	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}

	public String getColversion() {
		return colversion;
	}

	public void setColversion(String colversion) {
		this.colversion = colversion;
	}

	public String getColtype() {
		return coltype;
	}

	public void setColtype(String coltype) {
		this.coltype = coltype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReplycou() {
		return replycou;
	}

	public void setReplycou(String replycou) {
		this.replycou = replycou;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorname() {
		return authorname;
	}

	public void setAuthorname(String authorname) {
		this.authorname = authorname;
	}

	public String getAuthorimg() {
		return authorimg;
	}

	public void setAuthorimg(String authorimg) {
		this.authorimg = authorimg;
	}

	public String getQ_gradeid() {
		return q_gradeid;
	}

	public void setQ_gradeid(String q_gradeid) {
		this.q_gradeid = q_gradeid;
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public String getVideosrc() {
		return videosrc;
	}

	public void setVideosrc(String videosrc) {
		this.videosrc = videosrc;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
