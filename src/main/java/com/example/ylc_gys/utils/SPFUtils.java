/*
 * Reads and writes login-related values in the single private preferences file named by
 * Constant.LOGIN_ADDRESS. Each put opens its own editor and applies it asynchronously. Each get
 * returns an empty string or false when its key was never written.
 */
package com.example.ylc_gys.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能: SharedPreferences 工具类
 */
public class SPFUtils {
    //--------------------------获取SharedPreferences----------------------------------
    public static SharedPreferences getSpf(Context context) {
        return context.getSharedPreferences(Constant.LOGIN_ADDRESS, Context.MODE_PRIVATE);
    }

    /**
     * 获得公司标识
     *
     * @param context
     * @return
     */
    public static String getCompanyId(Context context) {
        return getSpf(context).getString("companyId", "");
    }
    /**
     * 存入公司标识
     */
    public static void putCompanyId(Context context, String companyId) {
        SharedPreferences.Editor editor = getSpf(context).edit();
        editor.putString("companyId", companyId);
        editor.apply();
    }

    /**
     * 获得用户ID
     *
     * @param context
     * @return
     */
    public static String getId(Context context) {
        // Reads "Id", the key putId writes; the "userId" key is a separate entry written directly
        // by the login code.
        return getSpf(context).getString("Id", "");
    }
    /**
     * 存入用户ID
     */
    public static void putId(Context context, String id) {
        SharedPreferences.Editor editor = getSpf(context).edit();
        editor.putString("Id", id);
        editor.apply();
    }
    /**
     * 存入是否是管理员
     */
    public static void putAdmin(Context context, boolean admin) {
        SharedPreferences.Editor editor = getSpf(context).edit();
        editor.putBoolean("admin", admin);
        editor.apply();
    }

    /**
     * 获取管理员
     *
     * @param context
     * @return
     */
    public static Boolean getAdmin(Context context) {
        // Boxes the stored primitive, so the result is never null.
        return getSpf(context).getBoolean("admin", false);
    }
    /**
     * 存入是否有联系人
     */
    public static void putLinkMan(Context context, boolean linkMan) {
        SharedPreferences.Editor editor = getSpf(context).edit();
        editor.putBoolean("linkman", linkMan);
        editor.apply();
    }
    /**
     * 获取是否有联系人
     *
     * @param context
     * @return
     */
    public static Boolean getLinkMan(Context context) {
        // False until the linkman check after login has written the flag.
        return getSpf(context).getBoolean("linkman", false);
    }
}
