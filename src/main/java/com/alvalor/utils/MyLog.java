package com.alvalor.utils;

import android.util.Log;

/**
 * 调试日志：init() 之后 log(tag, msg) 才写入 Logcat（Info 级）
 */
public class MyLog {

    private static boolean enabled = false;

    public static void init() {
        enabled = true;
    }

    /** msg 可为 null（如 e.getMessage()），写作 "null" */
    public static void log(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
