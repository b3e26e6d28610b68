/*
 * Pairs a boxed Integer id with a name and is Serializable so it can be passed between screens.
 * The id stays null when unset, so unboxing it to int throws NullPointerException.
 */
package com.example.ylc_gys.widget;

import java.io.Serializable;

/**
 * 功能: 整数ID + 名称的选择项（省份、城市）
 */
public class SimpleIntIdInfo implements Serializable {

    private Integer id;
    private String name;

    public SimpleIntIdInfo() {
    }

    public SimpleIntIdInfo(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
