/*
 * Wraps a model object that holds only a contact id. getModel returns null until setModel has been
 * called.
 */
package com.example.ylc_gys.ui.main.fragment.bean;

/**
 * 功能: 当前用户的联系人信息
 */
public class LinkManBean {

    private ModelBean model;

    public ModelBean getModel() {
        return model;
    }

    public void setModel(ModelBean model) {
        this.model = model;
    }

    public static class ModelBean {

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
