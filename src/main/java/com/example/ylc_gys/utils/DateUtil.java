package com.example.ylc_gys.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能: 日期工具类
 */
public class DateUtil {

    /**
     * 时间戳转字符串
     *
     * @param milliseconds 毫秒时间戳
     * @param pattern      格式，如 yyyy-MM-dd HH:mm:ss
     */
    public static String getDateToString(long milliseconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(milliseconds));
    }

    /**
     * 时间戳转 年-月-日 时:分 上午/下午
     *
     * @param milliseconds 毫秒时间戳
     */
    public static String formatYMDHMA(Long milliseconds) {
        return getDateToString(milliseconds, "yyyy-MM-dd hh:mm a");
    }
}
