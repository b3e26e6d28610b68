/*
 * One choice in a dictionary dropdown, made of five nullable strings. It is Serializable so a
 * chosen item can travel in an Intent, and it is extended by bean list items that add nothing.
 */
package com.example.ylc_gys.widget;

import java.io.Serializable;

/**
 * 功能: 下拉字典选择项（单位类型、纳税人性质）
 */
public class NatureInfo implements Serializable {

    private String id;
    private String name;
    private String value;
    private String label;
    private String key;

    /**
     * The empty subclasses' implicit constructors call super(), so this no-argument constructor
     * must stay alongside the five-argument one.
     */
    public NatureInfo() {
    }

    /**
     * Arguments are positional: id, name, value, label, key. All are Strings, so swapping two
     * compiles silently.
     */
    public NatureInfo(String id, String name, String value, String label, String key) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.label = label;
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
