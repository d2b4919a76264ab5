/*
 * Carries one record as 13 String fields, with an empty constructor, an all-field constructor and
 * a getter/setter pair for every field. Nothing is parsed or checked, so any field may be null or
 * hold any text. It is Serializable and holds only Strings, so an instance can pass through
 * standard Java object serialization.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 相册 **/
public class GalleryPhoto implements Serializable {
	private String rownumber;  //数据库行号
	private String msgid;      //编码
	private String sendid;     //发布者
	private String schid;      //学校编码
	private String recvid;     //接收者
	private String recvname;   //姓名
	private String content;    //内容
	private String addtime;    //添加时间
	private String status;     //状态
	/**
	 * imglist is a single string. This class never splits it into entries, so any list format is
	 * shared only between the code that writes it and the code that reads it.
	 */
	private String imglist;    //图片列表
	private String lsimg;      //logo
	private String jxtcode;    //图片文件夹名
	private String themeid;    //当前选中的主题

	/**
	 * Leaves all 13 fields null until the setters run.
	 */
	public GalleryPhoto() {
		super();
	}

	/**
	 * Parameters follow field declaration order, with themeid last. All are String, so a swapped
	 * pair compiles and lands in the wrong fields.
	 */
	public GalleryPhoto(String rownumber, String msgid, String sendid,
			String schid, String recvid, String recvname, String content,
			String addtime, String status, String imglist, String lsimg,
			String jxtcode,String themeid) {
		super();
		this.rownumber = rownumber;
		this.msgid = msgid;
		this.sendid = sendid;
		this.schid = schid;
		this.recvid = recvid;
		this.recvname = recvname;
		this.content = content;
		this.addtime = addtime;
		this.status = status;
		this.imglist = imglist;
		this.lsimg = lsimg;
		this.jxtcode = jxtcode;
		this.themeid = themeid;
	}

	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}

	public String getRownumber() {
		return rownumber;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setSendid(String sendid) {
		this.sendid = sendid;
	}

	public String getSendid() {
		return sendid;
	}

	public void setSchid(String schid) {
		this.schid = schid;
	}

	public String getSchid() {
		return schid;
	}

	public void setRecvid(String recvid) {
		this.recvid = recvid;
	}

	public String getRecvid() {
		return recvid;
	}

	public void setRecvname(String recvname) {
		this.recvname = recvname;
	}

	public String getRecvname() {
		return recvname;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Replaces the whole list text at once; there is no method to add or remove a single entry.
	 */
	public void setImglist(String imglist) {
		this.imglist = imglist;
	}

	public String getImglist() {
		return imglist;
	}

	public void setLsimg(String lsimg) {
		this.lsimg = lsimg;
	}

	public String getLsimg() {
		return lsimg;
	}

	public void setJxtcode(String jxtcode) {
		this.jxtcode = jxtcode;
	}

	public String getJxtcode() {
		return jxtcode;
	}
	
	/**
	 * Overwrites themeid with no check; null is accepted.
	 */
	public void setThemeid(String themeid){
		this.themeid = themeid;
	}
	
	public String getThemeid(){
		return themeid;
	}

}
