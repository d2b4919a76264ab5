package com.alvalor.jxhd.bean;

/**
 * The app version the server offers: number ("varsionnum" as the server spells it) and download url.
 */
public class AppVersion {

	private String versionid;
	private String varsionnum;
	private String url;
	private String type;

	public AppVersion(String versionid, String varsionnum, String url, String type) {
		this.versionid = versionid;
		this.varsionnum = varsionnum;
		this.url = url;
		this.type = type;
	}

	public String getVarsionnum() {
		return varsionnum;
	}

	public String getUrl() {
		return url;
	}
}
