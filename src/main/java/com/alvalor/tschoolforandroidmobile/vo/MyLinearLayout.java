/*
 * Adds a content path and its type to a plain LinearLayout.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** 带内容的 LinearLayout: content 为图片或录音的路径, type 为其种类(2 图片, 3 录音) */
public class MyLinearLayout extends LinearLayout {
	private String content;
	/**
	 * type starts at 0, which is neither 2 nor 3, until setType runs.
	 */
	private int type;

	/**
	 * Only this two-argument constructor exists, and it is the one XML inflation calls.
	 */
	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
