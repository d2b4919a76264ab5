/*
 * Holds one feed post as eighteen values: the post's ids, poster, content, time, and reply and
 * like counts; five feedback fields prefixed f, named like those of PingLunItem; a list of image
 * strings; lshowimg; and the receiver's name. Every value except imgList is a String, counts
 * included, so callers parse them before doing arithmetic. The constructor fills every field in
 * declaration order, and each setter replaces a single field later.
 */
package com.alvalor.jxhd.bean;

import java.util.List;

public class MyDongTaiItem {

	private String msgid;  //消息id
	
	private String recvid;
	
	private String jxtcode; //教学通编码
	
	private String userid;
	
	private String username;
	
	private String userimg; //用户图片
	
	private String content; //内容
	
	private String addtime; //添加时间
	
	/**
	 * Reply count stored as text; parse it before comparing or adding.
	 */
	private String repcount; //回复条数
	
	/**
	 * Like count, also text; for example "12" and "9" compare wrongly as strings, since "9" sorts
	 * after "12".
	 */
	private String laudcount;  //点赞数

	private String fcontent; //反馈
	
	private String faddtime; //反馈时间
	
	private String fsendid; //发送人
	
	private String fmsgid;  //消息id
	
	private String fusername; //消息人
	
	/**
	 * Both the constructor and setImgList keep the caller's list reference as passed, so later
	 * changes to that list show up here, and a null argument leaves it null.
	 */
	private List<String> imgList;

    private String lshowimg;
    
    private String recvname;//接收者
    
	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getRecvid() {
		return recvid;
	}

	public void setRecvid(String recvid) {
		this.recvid = recvid;
	}

	public String getJxtcode() {
		return jxtcode;
	}

	public void setJxtcode(String jxtcode) {
		this.jxtcode = jxtcode;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getRepcount() {
		return repcount;
	}

	public void setRepcount(String repcount) {
		this.repcount = repcount;
	}

	public String getLaudcount() {
		return laudcount;
	}

	public void setLaudcount(String laudcount) {
		this.laudcount = laudcount;
	}

	public String getFcontent() {
		return fcontent;
	}

	public void setFcontent(String fcontent) {
		this.fcontent = fcontent;
	}

	public String getFaddtime() {
		return faddtime;
	}

	public void setFaddtime(String faddtime) {
		this.faddtime = faddtime;
	}

	public String getFsendid() {
		return fsendid;
	}

	public void setFsendid(String fsendid) {
		this.fsendid = fsendid;
	}

	public String getFmsgid() {
		return fmsgid;
	}

	public void setFmsgid(String fmsgid) {
		this.fmsgid = fmsgid;
	}

	public String getFusername() {
		return fusername;
	}

	public void setFusername(String fusername) {
		this.fusername = fusername;
	}
	



	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public String getLshowimg() {
		return lshowimg;
	}

	public void setLshowimg(String lshowimg) {
		this.lshowimg = lshowimg;
	}
	
	

	public String getRecvname() {
		return recvname;
	}

	public void setRecvname(String recvname) {
		this.recvname = recvname;
	}

	/**
	 * Eighteen positional parameters, seventeen of them Strings, so the argument order must match
	 * the declaration order. A swap compiles without error. The f-fields here run fcontent,
	 * faddtime, fsendid, fmsgid, fusername, which is not PingLunItem's order.
	 */
	public MyDongTaiItem(String msgid, String recvid, String jxtcode,
			String userid, String username, String userimg, String content,
			String addtime, String repcount, String laudcount,
			String fcontent, String faddtime, String fsendid,
			String fmsgid, String fusername,List<String> imgList,String lshowimg,String recvname) {
		super();
		this.msgid = msgid;
		this.recvid = recvid;
		this.jxtcode = jxtcode;
		this.userid = userid;
		this.username = username;
		this.userimg = userimg;
		this.content = content;
		this.addtime = addtime;
		this.repcount = repcount;
		this.laudcount = laudcount;
		this.fcontent = fcontent;
		this.faddtime = faddtime;
		this.fsendid = fsendid;
		this.fmsgid = fmsgid;
		this.fusername = fusername;
		this.imgList = imgList;
		this.lshowimg = lshowimg;
		this.recvname = recvname;
	}

	
}
