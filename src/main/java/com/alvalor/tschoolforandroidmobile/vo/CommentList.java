package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 校园资讯的一条评论及其回复 */
public class CommentList implements Serializable {
	private String guid;
	private String content;
	private String addtime;
	private String fmsgid;
	private String fsendid;
	private String fusername;
	private String fcontent;
	private String faddtime;

	public CommentList() {
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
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

	public String getFmsgid() {
		return fmsgid;
	}

	public void setFmsgid(String fmsgid) {
		this.fmsgid = fmsgid;
	}

	public String getFsendid() {
		return fsendid;
	}

	public void setFsendid(String fsendid) {
		this.fsendid = fsendid;
	}

	public String getFusername() {
		return fusername;
	}

	public void setFusername(String fusername) {
		this.fusername = fusername;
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
}
