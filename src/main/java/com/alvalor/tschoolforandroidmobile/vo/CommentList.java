/*
 * Holds one comment's own guid, content and addtime next to the reply fields it inherits from PL,
 * so a single object carries both.
 */
package com.alvalor.tschoolforandroidmobile.vo;

/** 校园资讯的一条评论及其回复(回复的字段 fmsgid…faddtime 见 PL) */
public class CommentList extends PL {
	private String guid;
	private String content;
	private String addtime;

	public CommentList() {
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
