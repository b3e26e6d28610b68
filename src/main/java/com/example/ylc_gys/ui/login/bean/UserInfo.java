/*
 * Holds the logged-in user's identity and profile values with plain getters and setters. Because
 * it is Serializable, the whole object can be passed through Java serialization as one value.
 */
package com.example.ylc_gys.ui.login.bean;

import java.io.Serializable;

/**
 * 功能: 当前登录用户信息
 */
public class UserInfo implements Serializable {

    private String id;
    private String companyId;
    /**
     * A primitive boolean, so it reads false until setAdmin(true) is called; it can never be null,
     * unlike the String fields.
     */
    private boolean admin;
    private String phone;
    private String realname;
    private String gender;
    private String headPortraitUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }
}
