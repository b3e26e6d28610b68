/*
 * Wraps the unit-type choices in model.supplierCategoryList. It has the same shape as
 * NatureTaxpayerBean but uses a different list key, so the two cannot share one bean.
 */
package com.example.ylc_gys.ui.main.fragment.bean;

import com.example.ylc_gys.widget.NatureInfo;

import java.util.List;

/**
 * 功能: 单位类型下拉数据
 */
public class UnitBean {

    private ModelBean model;

    public ModelBean getModel() {
        return model;
    }

    public void setModel(ModelBean model) {
        this.model = model;
    }

    public static class ModelBean {

        private List<SupplierCategoryListBean> supplierCategoryList;

        public List<SupplierCategoryListBean> getSupplierCategoryList() {
            return supplierCategoryList;
        }

        public void setSupplierCategoryList(List<SupplierCategoryListBean> supplierCategoryList) {
            this.supplierCategoryList = supplierCategoryList;
        }

        /**
         * This adds no fields; every item is a NatureInfo with id, name, value, label and key.
         */
        public static class SupplierCategoryListBean extends NatureInfo {
        }
    }
}
