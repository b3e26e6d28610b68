/*
 * String helpers: guess a MIME type from a file extension, mask the middle of a phone number, and
 * check that a number is 11 digits starting with 1 followed by 3 to 9.
 */
package com.example.ylc_gys.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * 功能: 通用工具类
 */
public class Util {

    /**
     * Uses the text after the last dot, lower-cased, so "a.PNG" looks up "png". It falls back to
     * octet-stream when there is no dot or the extension is unknown.
     */
    public static String getMimeType(String filename) {

        String type = "application/octet-stream";

        int pos = filename.lastIndexOf(".");

        if (pos != -1) {

            String ext = filename.substring(pos + 1);

            MimeTypeMap mime = MimeTypeMap.getSingleton();

            String extType = mime.getMimeTypeFromExtension(ext.toLowerCase());

            if (extType != null) {
                type = extType;
            }

        }

        return type;

    }

    //手机号码脱敏
    public static String secrecyString(String string) {

        if (TextUtils.isEmpty(string)) {

            return "";

        }

        int length = string.length();



        // Strings shorter than 7 characters are returned unchanged.
        if (length >= 7) {

            StringBuilder sb = new StringBuilder();

            String prefix = string.substring(0, 3);

            String suffix = string.substring(string.length() - 4, string.length());

            // This equals length minus 7, exactly the number of characters between the 3-character
            // prefix and the 4-character suffix, so the length is kept. For example, 11 digits
            // give 3 + 4 stars + 4, and 7 characters give no stars.
            int starCount = (length - 6) - 1;

            sb.append(prefix);

            for (int i = 0; i < starCount; i++) {

                sb.append("*");

            }

            sb.append(suffix);

            return sb.toString();

        } else {

            return string;

        }



    }

    // 验证手机号码是否有效

    public static boolean isMobileNO(String number)

    {

        if (TextUtils.isEmpty(number)) {

            return false;

        }

        // 以1开头，第二位为3-9，共11位数字
        return number.matches("[1][3456789]\\d{9}");

    }


}
