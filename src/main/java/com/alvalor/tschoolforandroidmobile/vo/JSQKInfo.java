/*
 * Holds one record of 12 String fields, including an ask (askcontent, askdate) and a reply
 * (repcontent, repdate), each with a getter and setter and no checks. It does not implement
 * Serializable, so Java object serialization of an instance throws NotSerializableException.
 */
package com.alvalor.tschoolforandroidmobile.vo;

public class JSQKInfo {
	private String rownumber;
	private String msgid;
	private String schid;
	private String recvid;
	private String pname;
	private String pjxtcode;
	private String askcontent;
	private String askdate;
	private String tjxtcode;
	/**
	 * repcontent and repdate are set independently of status. No setter changes status when a
	 * reply is stored, so callers update it themselves.
	 */
	private String repcontent;
	private String status;
	private String repdate;

	/**
	 * All 12 fields start null.
	 */
	public JSQKInfo() {
		super();
	}

	/**
	 * Parameters follow field order, with status between repcontent and repdate. All are String,
	 * so placing repdate before status compiles and swaps the two values.
	 */
	public JSQKInfo(String rownumber, String msgid, String schid,
			String recvid, String pname, String pjxtcode, String askcontent,
			String askdate, String tjxtcode, String repcontent, String status,
			String repdate) {
		super();
		this.rownumber = rownumber;
		this.msgid = msgid;
		this.schid = schid;
		this.recvid = recvid;
		this.pname = pname;
		this.pjxtcode = pjxtcode;
		this.askcontent = askcontent;
		this.askdate = askdate;
		this.tjxtcode = tjxtcode;
		this.repcontent = repcontent;
		this.status = status;
		this.repdate = repdate;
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

	public String getSchid() {
		return schid;
	}

	public void setSchid(String schid) {
		this.schid = schid;
	}

	public String getRecvid() {
		return recvid;
	}

	public void setRecvid(String recvid) {
		this.recvid = recvid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPjxtcode() {
		return pjxtcode;
	}

	public void setPjxtcode(String pjxtcode) {
		this.pjxtcode = pjxtcode;
	}

	public String getAskcontent() {
		return askcontent;
	}

	public void setAskcontent(String askcontent) {
		this.askcontent = askcontent;
	}

	/**
	 * askdate and repdate are plain text, so no order between them is checked.
	 */
	public String getAskdate() {
		return askdate;
	}

	public void setAskdate(String askdate) {
		this.askdate = askdate;
	}

	public String getTjxtcode() {
		return tjxtcode;
	}

	public void setTjxtcode(String tjxtcode) {
		this.tjxtcode = tjxtcode;
	}

	public String getRepcontent() {
		return repcontent;
	}

	public void setRepcontent(String repcontent) {
		this.repcontent = repcontent;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRepdate() {
		return repdate;
	}

	public void setRepdate(String repdate) {
		this.repdate = repdate;
	}

}
