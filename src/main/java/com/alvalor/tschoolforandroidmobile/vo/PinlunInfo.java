package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 班级空间动态的一条评论 */
public class PinlunInfo implements Serializable {
	private String rownumber;
	private String dtjxtcode;
	private String dtmsgid;
	private String pljxtcode;
	private String fmsgid;
	private String fsendid;
	private String fusername;
	private String fcontent;
	private String faddtime;

	public PinlunInfo() {
	}

	public String getRownumber() {
		return rownumber;
	}

	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}

	public String getDtjxtcode() {
		return dtjxtcode;
	}

	public void setDtjxtcode(String dtjxtcode) {
		this.dtjxtcode = dtjxtcode;
	}

	public String getDtmsgid() {
		return dtmsgid;
	}

	public void setDtmsgid(String dtmsgid) {
		this.dtmsgid = dtmsgid;
	}

	public String getPljxtcode() {
		return pljxtcode;
	}

	public void setPljxtcode(String pljxtcode) {
		this.pljxtcode = pljxtcode;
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
