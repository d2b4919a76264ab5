/*
 * Holds one record of String values and two String lists behind private fields, with a getter and
 * setter for each, as a Serializable value object. It is built either empty and then filled
 * through setters, or all at once through the 16-argument constructor; neither path checks or
 * converts values. No serialVersionUID is declared, so the serialization id follows the class
 * structure and changes whenever fields change.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class BBZPXInfo implements Serializable {
	private String rownumber;
	private String themname;
	private String msgid;
	private String content;
	private String recvid;
	private String recvname;
	private String addtime;
	/**
	 * Both list fields use the concrete ArrayList type, which is Serializable, so a bean holding
	 * String elements can be written with Java serialization.
	 */
	private ArrayList<String> imagelist;
	private ArrayList<String> lshowimg;
	private String zannum;
	private String myzannum;
	private String sharenum;
	private String mysharenum;
	private String username;
	private String userimg;
	private String jxtcode;

	/**
	 * Leaves every field null, including both lists, so callers must handle null from any getter.
	 */
	public BBZPXInfo() {
	}

	/**
	 * Parameters follow field declaration order. All but the two lists are Strings, so a
	 * misordered call compiles and stores values in the wrong fields.
	 */
	public BBZPXInfo(String rownumber, String themname, String msgid, String content, String recvid, String recvname,
			String addtime, ArrayList<String> imagelist, ArrayList<String> lshowimg, String zannum, String myzannum,
			String sharenum, String mysharenum, String username, String userimg, String jxtcode) {
		this.rownumber = rownumber;
		this.themname = themname;
		this.msgid = msgid;
		this.content = content;
		this.recvid = recvid;
		this.recvname = recvname;
		this.addtime = addtime;
		this.imagelist = imagelist;
		this.lshowimg = lshowimg;
		this.zannum = zannum;
		this.myzannum = myzannum;
		this.sharenum = sharenum;
		this.mysharenum = mysharenum;
		this.username = username;
		this.userimg = userimg;
		this.jxtcode = jxtcode;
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

	public ArrayList<String> getImagelist() {
		return imagelist;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show
	 * through getImagelist.
	 */
	public void setImagelist(ArrayList<String> imagelist) {
		this.imagelist = imagelist;
	}

	public ArrayList<String> getLshowimg() {
		return lshowimg;
	}

	public void setLshowimg(ArrayList<String> lshowimg) {
		this.lshowimg = lshowimg;
	}

	/**
	 * zannum and myzannum are Strings, so any arithmetic on them needs parsing by the caller,
	 * which must handle null and non-numeric text.
	 */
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

	public String getJxtcode() {
		return jxtcode;
	}

	public void setJxtcode(String jxtcode) {
		this.jxtcode = jxtcode;
	}
}
