package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;
import java.util.ArrayList;

/** 成长日志 */
public class CZRZInfo implements Serializable {
	private String rownumber;
	private String msgid;
	private String themname;
	private String begintime;
	private String endtime;
	private String content;
	private String recvid;
	private String recvname;
	private String addtime;
	private ArrayList<String> imagelist;
	private ArrayList<String> lshowimg;
	private String zannum;
	private String myzannum;
	private String sharenum;
	private String mysharenum;
	private String username;
	private String userimg;

	public CZRZInfo() {
	}

	public String getRownumber() {
		return rownumber;
	}

	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getThemname() {
		return themname;
	}

	public void setThemname(String themname) {
		this.themname = themname;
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

	public ArrayList<String> getImagelist() {
		return imagelist;
	}

	public void setImagelist(ArrayList<String> imagelist) {
		this.imagelist = imagelist;
	}

	public ArrayList<String> getLshowimg() {
		return lshowimg;
	}

	public void setLshowimg(ArrayList<String> lshowimg) {
		this.lshowimg = lshowimg;
	}

	public String getZannum() {
		return zannum;
	}

	public void setZannum(String zannum) {
		this.zannum = zannum;
	}

	public String getMyzannum() {
		return myzannum;
	}

	public void setMyzannum(String myzannum) {
		this.myzannum = myzannum;
	}

	public String getSharenum() {
		return sharenum;
	}

	public void setSharenum(String sharenum) {
		this.sharenum = sharenum;
	}

	public String getMysharenum() {
		return mysharenum;
	}

	public void setMysharenum(String mysharenum) {
		this.mysharenum = mysharenum;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}
}
