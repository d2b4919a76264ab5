/*
 * Adds an int id to PinlunInfo; the id is 0 on a new instance until it is set.
 */
package com.alvalor.tschoolforandroidmobile.vo;

/** 本地保存的评论(FinalDb 表): PinlunInfo 的字段加主键 id */
public class PinlunInfo_DB extends PinlunInfo {
	private int id;

	public PinlunInfo_DB() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
