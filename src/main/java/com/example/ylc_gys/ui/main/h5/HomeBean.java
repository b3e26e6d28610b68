/*
 * Plain holder for one item: an Intent to start, an icon resource id, a name, text content, a time
 * string, a count and a show flag, filled through the constructors or setters and read back
 * through the getters.
 */
package com.example.ylc_gys.ui.main.h5;

import android.content.Intent;

public class HomeBean {
    private Intent intent;
    private int resId;
    private String name;
    private String content;
    /**
     * Package-private unlike the other fields, so classes in this package can read or set it
     * directly besides going through setShow and isShow.
     */
    boolean isShow;
    private String time;
    private int number;

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public HomeBean() {
    }

    /**
     * Each constructor leaves the fields it does not take at their Java defaults: null for the
     * strings and Intent, 0 for the ints, false for isShow.
     */
    public HomeBean(Intent intent, int resId) {
        this.intent = intent;
        this.resId = resId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isShow() {
        return isShow;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public Intent getIntent() {
        return intent;
    }

    public HomeBean(Intent intent, int resId, String content, String time, int number) {
        this.intent = intent;
        this.resId = resId;
        this.content = content;
        this.time = time;
        this.number = number;
    }

    public HomeBean(Intent intent, String name, int resId) {
        this.intent = intent;
        this.name = name;
        this.resId = resId;
    }
}
