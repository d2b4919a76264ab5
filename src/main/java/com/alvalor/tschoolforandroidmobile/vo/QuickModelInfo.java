package com.alvalor.tschoolforandroidmobile.vo;

/** 主页快捷模块(B_T_Get_FastModule), 与主页模块同样的键, 由 Gson 按键名填充 */
public class QuickModelInfo extends MainModleInfo {
}
