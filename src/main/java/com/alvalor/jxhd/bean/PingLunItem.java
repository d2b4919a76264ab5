/*
 * Holds one comment as five strings: message id, content, sender id, time and sender name. The
 * fields share their names with the f-prefixed feedback fields of MyDongTaiItem, so values can be
 * copied across field by field.
 */
package com.alvalor.jxhd.bean;

public class PingLunItem {

	private String fmsgid;  //消息id
	
	private String fcontent; //反馈
	
	private String fsendid; //发送人
		
	private String faddtime; //反馈时间
	
	private String fusername; //消息人

	public String getFmsgid() {
		return fmsgid;
	}

	public void setFmsgid(String fmsgid) {
		this.fmsgid = fmsgid;
	}

	public String getFcontent() {
		return fcontent;
	}

	public void setFcontent(String fcontent) {
		this.fcontent = fcontent;
	}

	public String getFsendid() {
		return fsendid;
	}

	public void setFsendid(String fsendid) {
		this.fsendid = fsendid;
	}

	public String getFaddtime() {
		return faddtime;
	}

	public void setFaddtime(String faddtime) {
		this.faddtime = faddtime;
	}

	public String getFusername() {
		return fusername;
	}

	public void setFusername(String fusername) {
		this.fusername = fusername;
	}

	

	/**
	 * The parameter order differs from MyDongTaiItem's constructor, where fcontent comes before
	 * fmsgid. Match each argument by name, not by position.
	 */
	public PingLunItem(String fmsgid, String fcontent, String fsendid,
			String faddtime, String fusername) {
		super();
		this.fmsgid = fmsgid;
		this.fcontent = fcontent;
		this.fsendid = fsendid;
		this.faddtime = faddtime;
		this.fusername = fusername;
	}

	
}
