/*
 * Tells whether a string is a mobile number, trimming surrounding whitespace first and treating
 * null as invalid.
 */
package com.alvalor.utils;

import java.util.regex.Pattern;

/**
 * 手机号检查：11 位、1 开头、第二位 3-9 的大陆手机号
 */
public class MobileCheckUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean checkMobileIsAvailable(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }
}
