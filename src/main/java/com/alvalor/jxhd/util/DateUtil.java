/*
 * Converts timestamp strings in year-month-day hour:minute:second form into shorter or
 * Chinese-labelled forms. The original string is returned when it does not parse. Each call builds
 * its own SimpleDateFormat, so no formatter state is shared between threads.
 */
package com.alvalor.jxhd.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * Example: "2015-03-07 08:05:09" becomes "03-07 08:05". On a ParseException the stack trace is
     * printed and the input comes back unchanged.
     */
    public static String convertDate2Simple(String string) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("MM-dd HH:mm");
        String result = string;
        try {
            Date date2 = formatter.parse(string);
            result = format2.format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Example: "2015-03-07 08:05:09" becomes "2015年03月07日  08时05分09秒", keeping the two spaces from
     * the pattern.
     */
    public static String convertDate2Chinese(String string) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format3 = new SimpleDateFormat("yyyy年MM月dd日  HH时mm分ss秒");
        String result = string;
        try {
            Date date2 = formatter.parse(string);
            result = format3.format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 格式化结果未被使用，返回固定的时间字符串
     */
    public static String getCurrentTime(Long ms){
        //根据毫秒数构造时间
        Date date = new Date(ms);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sf.format(date);
        
        
        return "2013-04-01 12:12:12";
    }

    /**
     * A null ms throws when it is unboxed for the Date constructor.
     */
    public static String getCurrentBigTime(Long ms) {
        //根据毫秒数构造时间
        Date date = new Date(ms);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        sf.format(date);
        
        return "2013-04-01";
    }
    
}
