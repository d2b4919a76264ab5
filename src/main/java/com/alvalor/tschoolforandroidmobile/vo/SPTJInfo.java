/*
 * Serializable record of one message-style entry in the video and picture-set listing: row number,
 * theme name, message id, content, receiver id and name, add time, and two lists of ImagePath
 * entries. Values are stored exactly as given, either by the nine-argument constructor or by the
 * setters.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频——图集表
 */
public class SPTJInfo implements Serializable{
	private String rownumber;//序列号
	private String themname;//标题
	private String msgid;//消息Id
	private  String content;//内容
	private String recvid;//接收人Id
	private String recvname;//接收人名字
	private String addtime;//添加时间
	/**
	 * Both lists are held by reference and stay null until set; serializing this object also needs
	 * the ImagePath elements to be serializable, otherwise writing it throws
	 * NotSerializableException.
	 */
	private ArrayList<ImagePath> imagelist;
	private ArrayList<ImagePath> lshowimg;

	public SPTJInfo() {
	}

	public SPTJInfo(String rownumber, String themname, String msgid,
                    String content, String recvid, String recvname,
                    String addtime, ArrayList<ImagePath> imagelist,
                    ArrayList<ImagePath> lshowimg) {
		this.rownumber = rownumber;
		this.themname = themname;
		this.msgid = msgid;
		this.content = content;
		this.recvid = recvid;
		this.recvname = recvname;
		this.addtime = addtime;
		this.imagelist = imagelist;
		this.lshowimg = lshowimg;
	}

	public String getRownumber() {
		return rownumber;
	}
	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}
	public String getThemname() {
		return themname;
	}
	public void setThemname(String themname) {
		this.themname = themname;
	}
	public String getMsgid() {
		return msgid;
	}
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getRecvid() {
		return recvid;
	}
	public void setRecvid(String recvid) {
		this.recvid = recvid;
	}
	public String getRecvname() {
		return recvname;
	}
	public void setRecvname(String recvname) {
		this.recvname = recvname;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	/**
	 * Returns the stored list, not a copy, so edits made through it change this object;
	 * getLshowimg below behaves the same way.
	 */
	public ArrayList<ImagePath> getImagelist() {
		return imagelist;
	}
	public void setImagelist(ArrayList<ImagePath> imagelist) {
		this.imagelist = imagelist;
	}

	public ArrayList<ImagePath> getLshowimg() {
		return lshowimg;
	}

	public void setLshowimg(ArrayList<ImagePath> lshowimg) {
		this.lshowimg = lshowimg;
	}

}
