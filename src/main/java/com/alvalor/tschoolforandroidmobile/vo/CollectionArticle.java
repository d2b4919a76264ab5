/*
 * Adds nothing to SCTZInfo, so any change there changes this type too.
 */
package com.alvalor.tschoolforandroidmobile.vo;

/** 收藏的文章: 与收藏的帖子(SCTZInfo)同样的字段 */
public class CollectionArticle extends SCTZInfo {

	public CollectionArticle() {
	}
}
