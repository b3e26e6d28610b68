/*
 * Static wrappers around android.util.Log that write under one shared tag and drop messages while
 * debug is false. setTAG and setDebug change that state for all later calls. showLargeLog ignores
 * both: it always logs at error level, under the tag it is given.
 */
package com.example.ylc_gys.utils;

import android.util.Log;

/**
 * 功能: 日志工具类
 */
public class LogUtil {
    private static String TAG = "CQ";
    private static boolean debug = true;

    private LogUtil() {
    }

    public static void setTAG(String tag) {
       TAG = tag;
    }

    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }

    public static void v(String msg) {
        if (debug) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (debug) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (debug) {
            Log.e(TAG, msg);
        }
    }
    /**
     * 处理长字符串的显示
     */
    public static void showLargeLog(String msg, int parts, String TAG) {

        // Logs the text in chunks of parts characters, recursing on the remainder. For example, 10
        // characters with parts 4 logs 4, then recurses on the last 6, which logs 4 and then 2.
        // parts must be positive; with 0, the same string recurses forever.
        if (msg.length() > parts) {
            Log.e(TAG, msg.substring(0, parts));//输出前parts个字符
            if (msg.length() - parts > parts) {
                showLargeLog(msg.substring(parts, msg.length()), parts, TAG);
            } else {
                Log.e(TAG, msg.substring(parts, msg.length()));
            }
        } else {
            Log.e(TAG, msg);//输出全部
        }

    }
}
