package com.alvalor.jxhd.bean;

import java.util.List;

/**
 * An advert: its image names and its version.
 */
public class GGpic {

	private List<String> imgurls;
	private String version;

	public GGpic(List<String> imgurls, String version) {
		this.imgurls = imgurls;
		this.version = version;
	}

	public List<String> getImgurls() {
		return imgurls;
	}

	public String getVersion() {
		return version;
	}
}
