package com.alvalor.utils;

import com.google.gson.Gson;

/**
 * JSON工具：把接口返回的一条 JSON 对象字符串转成实体类（Gson）
 */
public class JSONUtils {

    private static final Gson GSON = new Gson();

    /** 把 json 转成 clazz 的对象；json 不合格式时抛 Gson 的 JsonSyntaxException */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
