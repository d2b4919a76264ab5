package com.alvalor.tschoolforandroidmobile.vo;

/** 教育速递/政策法规列表中的一篇文章(GetArtlist): 与文章详情同样的键, 由 Gson 按键名填充 */
public class JYSD extends JYSDDetail {
}
