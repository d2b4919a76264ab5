package com.alvalor.tschoolforandroidmobile.vo;

/** 图片地址 {"imgURL"}, 同 ImagePath */
public class Url extends ImagePath {
}
