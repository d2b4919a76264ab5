/*
 * Holds one comment on a personal post as five String fields with accessors and no logic.
 * PinlunInfo extends it, so renaming or removing a field here changes that subclass too.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 个人动态的一条评论 */
public class PL implements Serializable {
	private String fmsgid;
	private String fsendid;
	private String fusername;
	private String fcontent;
	/**
	 * faddtime is raw text, not a parsed time.
	 */
	private String faddtime;

	public PL() {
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
