/*
 * Serializable record of one collected picture set or video: the collect and user ids, the id of
 * the collected item, its submit time, version and type, and display data such as title, author
 * id, name and image, grade id, video name, id and source path, and a serial number. All values
 * are Strings stored verbatim through the sixteen-argument constructor or the setters. Nothing is
 * parsed or checked on the way in.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/**
 * 收藏图集和视频表
 */
public class SCTZInfo implements Serializable{
	private String collectid;//收藏id
	private String userid;//用户Id
	/**
	 * keyid can refer to either a picture set or a video; this class holds no typed link, so only
	 * coltype tells the two apart.
	 */
	private String keyid;//图集或视频Id
	private String submittime;//收藏时间
	private String colversion;//收藏版本
	private String coltype;//类型
	/**
	 * replycou holds a count as text; compare values numerically only after parsing, since "100"
	 * sorts before "20" as Strings.
	 */
	private  String replycou;//关注度
	private  String title;//标题
	private  String author;//作者id
	private  String authorname;//作者名称
	private  String authorimg;//用户头像
	private String q_gradeid;//年级id
	private String vname;//视频名字
	private String videoid;//视频id
	/**
	 * videosrc holds either a picture path or a video path, so its meaning depends on coltype.
	 */
	private String videosrc;//图片或视频路径地址
	/**
	 * Capitalised, unlike its neighbours; the constructor assigns it without this. because the
	 * parameter serialNumber differs in case, and the accessors are getSerialNumber and
	 * setSerialNumber.
	 */
	private String SerialNumber;//序列号

	/**
	 * Leaves all sixteen fields null so they can be filled through setters.
	 */
	public SCTZInfo() {
	}

	public SCTZInfo(String collectid, String userid, String keyid,
                    String submittime, String colversion, String coltype,
                    String replycou, String title, String author,
                    String authorname, String authorimg, String q_gradeid,
                    String vname, String videoid, String videosrc,
                    String serialNumber) {
		this.collectid = collectid;
		this.userid = userid;
		this.keyid = keyid;
		this.submittime = submittime;
		this.colversion = colversion;
		this.coltype = coltype;
		this.replycou = replycou;
		this.title = title;
		this.author = author;
		this.authorname = authorname;
		this.authorimg = authorimg;
		this.q_gradeid = q_gradeid;
		this.vname = vname;
		this.videoid = videoid;
		this.videosrc = videosrc;
		SerialNumber = serialNumber;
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
	public String getReplycou() {
		return replycou;
	}
	public void setReplycou(String replycou) {
		this.replycou = replycou;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
		return SerialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}

}
