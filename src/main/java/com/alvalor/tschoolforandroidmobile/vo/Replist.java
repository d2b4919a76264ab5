/*
 * Holds one reply on a post as five String fields with accessors and no logic.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 动态的一条回复, 由 Gson 按键名填充 */
public class Replist implements Serializable {
	private String repuserid;
	private String repusername;
	/**
	 * repto and reptorepmsgid are set independently of the replying user fields. Nothing here
	 * checks that they refer to an existing user or message, and either may be null.
	 */
	private String repto;
	private String reptorepmsgid;
	private String repcontent;

	public Replist() {
	}

	public String getRepuserid() {
		return repuserid;
	}

	public void setRepuserid(String repuserid) {
		this.repuserid = repuserid;
	}

	public String getRepusername() {
		return repusername;
	}

	public void setRepusername(String repusername) {
		this.repusername = repusername;
	}

	public String getRepto() {
		return repto;
	}

	public void setRepto(String repto) {
		this.repto = repto;
	}

	public String getReptorepmsgid() {
		return reptorepmsgid;
	}

	public void setReptorepmsgid(String reptorepmsgid) {
		this.reptorepmsgid = reptorepmsgid;
	}

	public String getRepcontent() {
		return repcontent;
	}

	public void setRepcontent(String repcontent) {
		this.repcontent = repcontent;
	}
}
