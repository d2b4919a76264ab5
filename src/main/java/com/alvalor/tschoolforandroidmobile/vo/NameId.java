/*
 * Pairs an id with a name, set either through the two-argument constructor or through the setters.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.io.Serializable;

/** 编码和名称(年级, 科目); 下拉框显示名称 */
public class NameId implements Serializable {
	private String id;
	private String name;

	public NameId() {
	}

	public NameId(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns name as is, so new NameId("3", "Grade 3") shows "Grade 3", and an unset name returns
	 * null.
	 */
	@Override
	public String toString() {
		return name;
	}
}
