/*
 * Carries the single access_token value returned by login, with a plain getter and setter.
 */
package com.example.ylc_gys.bean;

/**
 * 功能: 登录返回的Token信息
 */
public class TokenInfo {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
