/*
 * Reads the installed app's versionName through the package manager using its own package name. If
 * that lookup throws NameNotFoundException, it prints the trace and returns an empty string
 * instead of throwing.
 */
package com.example.ylc_gys.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 功能: 应用版本信息
 */
public class AppVersion {

    /**
     * 获取版本名称
     *
     * @param context 上下文
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
