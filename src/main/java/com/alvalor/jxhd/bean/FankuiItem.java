package com.alvalor.jxhd.bean;

/**
 * A feedback entry the user sent and its state.
 */
public class FankuiItem {

	private String status;
	private String contents;
	private String addtime;

	public FankuiItem(String status, String contents, String addtime) {
		this.status = status;
		this.contents = contents;
		this.addtime = addtime;
	}

	public String getStatus() {
		return status;
	}

	public String getContents() {
		return contents;
	}

	public String getAddtime() {
		return addtime;
	}
}
