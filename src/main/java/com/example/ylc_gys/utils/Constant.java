/*
 * Holds the server base address and the relative endpoint paths that request code appends to it,
 * together with the login-token key and the name of the preferences file.
 */
package com.example.ylc_gys.utils;

/**
 * 功能: 常量类
 */
public class Constant {

    /**
     * Read once when the class loads, from the ylc.server system property, with a built-in
     * default; every request URL is this value followed by one of the paths below.
     */
    public static final String IP = System.getProperty("ylc.server", "http://203.0.113.10:28080");
    public static final String NOTICE_URL = "/api/supplier/notice/query";
    /**
     * Ends in a question mark so query text can follow directly.
     */
    public static final String URL = "/oauth/token?";
    public static final String TOKEN = "LOGIN_TOKEN";
    public static final String LOGIN_ADDRESS = "login_address";
    public static final String USER_URL = "/api/sys/user/currentuser";
    public static final String LINKMAN_URL = "/api/supplier/linkman/getByUserId/";
    public static final String RESET_URL = "/sys/user/forgetPassword";
    public static final String COMPANY_URL = "/api/supplier/company/";
    public static final String UPDATE_URL = "/api/sys/user/updatePassword";
    public static final String REGISTER_URL = "/supplier/register/saveRegister";
    public static final String PHONECAPTCHA_URL = "/phoneCaptcha/getPhoneCaptcha";


}
