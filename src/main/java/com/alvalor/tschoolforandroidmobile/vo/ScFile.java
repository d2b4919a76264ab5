/*
 * Pairs a guid with a filename, set through the constructor or the setters.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 作业收藏夹 */
public class ScFile implements Serializable {
	private String guid;
	private String filename;

	public ScFile() {
	}

	/**
	 * Both arguments are Strings, so swapped arguments still compile; guid comes first, filename
	 * second.
	 */
	public ScFile(String guid, String filename) {
		this.guid = guid;
		this.filename = filename;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
}
