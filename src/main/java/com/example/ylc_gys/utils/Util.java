package com.example.ylc_gys.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * 功能: 通用工具类
 */
public class Util {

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



        if (length >= 7) {

            StringBuilder sb2 = new StringBuilder();

            String substring = string.substring(0, 3);

            String substring1 = string.substring(string.length() - 4, string.length());

            int i1 = (length - 6) - 1;

            sb2.append(substring);

            for (int i = 0; i < i1; i++) {

                sb2.append("*");

            }

            sb2.append(substring1);

            return sb2.toString();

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
