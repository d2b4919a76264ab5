/*
 * Holds one record of Strings, two String lists and a list of Replist entries as a Serializable
 * value object. It has setters and getters but no declared constructor, so an instance starts with
 * every field null and is filled through setters. The only logic is in getReplist, which creates
 * an empty list on first access. No serialVersionUID is declared, so the serialization id follows
 * the class structure and changes whenever fields change.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class BJKJInfo2 implements Serializable {
	private String rownumber1;
	private String repcount;
	private String llnum;
	private String zanlist;
	private String myzannum;
	private String mysharenum;
	private String jxtcode;
	private String msgid;
	private String schid;
	private String recvid;
	private String recvname;
	private String content;
	private String addtime;
	/**
	 * These field names end in s while their accessors are getImagelist/setImagelist and
	 * getLshowimg/setLshowimg. Code that maps by field name therefore sees imagelists and
	 * lshowimgs, while code that maps by bean property sees imagelist and lshowimg.
	 */
	private ArrayList<String> imagelists;
	private ArrayList<String> lshowimgs;
	private String speechsound;
	private String video;
	private String videoimg;
	private String username;
	private String userimg;
	private String reptime;
	private String zannum;
	private String speechsoundsec;
	/**
	 * ArrayList writes its elements during serialization, so Replist must be Serializable for a
	 * bean with a non-empty list to be written.
	 */
	private ArrayList<Replist> replists;

	public void setRownumber1(String rownumber1) {
		this.rownumber1 = rownumber1;
	}

	public String getRownumber1() {
		return rownumber1;
	}

	public void setRepcount(String repcount) {
		this.repcount = repcount;
	}

	public String getRepcount() {
		return repcount;
	}

	public void setLlnum(String llnum) {
		this.llnum = llnum;
	}

	public String getLlnum() {
		return llnum;
	}

	public void setZanlist(String zanlist) {
		this.zanlist = zanlist;
	}

	public String getZanlist() {
		return zanlist;
	}

	public void setMyzannum(String myzannum) {
		this.myzannum = myzannum;
	}

	public String getMyzannum() {
		return myzannum;
	}

	public void setMysharenum(String mysharenum) {
		this.mysharenum = mysharenum;
	}

	public String getMysharenum() {
		return mysharenum;
	}

	public void setJxtcode(String jxtcode) {
		this.jxtcode = jxtcode;
	}

	public String getJxtcode() {
		return jxtcode;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getMsgid() {
		return msgid;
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

	/**
	 * Keeps the caller's list itself rather than a copy.
	 */
	public void setImagelist(ArrayList<String> imagelist) {
		this.imagelists = imagelist;
	}

	public ArrayList<String> getImagelist() {
		return imagelists;
	}

	public void setLshowimg(ArrayList<String> lshowimg) {
		this.lshowimgs = lshowimg;
	}

	public ArrayList<String> getLshowimg() {
		return lshowimgs;
	}

	public void setSpeechsound(String speechsound) {
		this.speechsound = speechsound;
	}

	public String getSpeechsound() {
		return speechsound;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getVideo() {
		return video;
	}

	public void setVideoimg(String videoimg) {
		this.videoimg = videoimg;
	}

	public String getVideoimg() {
		return videoimg;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setReptime(String reptime) {
		this.reptime = reptime;
	}

	public String getReptime() {
		return reptime;
	}

	public String getZannum() {
		return zannum;
	}

	public void setZannum(String zannum) {
		this.zannum = zannum;
	}

	/**
	 * Kept as a String like the other values, so any numeric use requires parsing by the caller.
	 */
	public String getSpeechsoundsec() {
		return speechsoundsec;
	}

	public void setSpeechsoundsec(String speechsoundsec) {
		this.speechsoundsec = speechsoundsec;
	}

	/**
	 * Creates and stores an empty list when the field is null, so callers never get null and can
	 * add to the result directly; the result is the live field, not a copy. Example: after
	 * setReplist(null), the next getReplist() builds a new empty list, and later calls return that
	 * same list.
	 */
	public ArrayList<Replist> getReplist() {
		if (replists == null) {
			replists = new ArrayList<Replist>();
		}
		return replists;
	}

	/**
	 * Accepts null, because the next getReplist call replaces null with an empty list.
	 */
	public void setReplist(ArrayList<Replist> replist) {
		this.replists = replist;
	}
}
