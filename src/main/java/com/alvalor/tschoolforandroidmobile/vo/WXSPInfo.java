/*
 * Serializable record of one expert video with five String fields and plain accessors, no logic.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 专家视频(微课), 由 Gson 按键名填充 */
public class WXSPInfo implements Serializable {
	/**
	 * videoid_code keeps its underscore in the accessors, getVideoid_code and setVideoid_code;
	 * addtime is a raw string with no format enforced.
	 */
	private String videoid_code;
	private String vtitle;
	private String vphoto;
	private String bqzj;
	private String addtime;

	public WXSPInfo() {
	}

	public String getVideoid_code() {
		return videoid_code;
	}

	public void setVideoid_code(String videoid_code) {
		this.videoid_code = videoid_code;
	}

	public String getVtitle() {
		return vtitle;
	}

	public void setVtitle(String vtitle) {
		this.vtitle = vtitle;
	}

	public String getVphoto() {
		return vphoto;
	}

	public void setVphoto(String vphoto) {
		this.vphoto = vphoto;
	}

	public String getBqzj() {
		return bqzj;
	}

	public void setBqzj(String bqzj) {
		this.bqzj = bqzj;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
