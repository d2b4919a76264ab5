/*
 * Extends PL, so it inherits PL's five comment fields and its Serializable interface, and adds
 * four String fields with accessors; it has no logic.
 */
package com.alvalor.tschoolforandroidmobile.vo;

/** 班级空间动态的一条评论: PL 的字段加所属动态的 rownumber、dtjxtcode、dtmsgid、pljxtcode */
public class PinlunInfo extends PL {
	/**
	 * rownumber is text; as a string "10" sorts before "9".
	 */
	private String rownumber;
	private String dtjxtcode;
	private String dtmsgid;
	private String pljxtcode;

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
}
