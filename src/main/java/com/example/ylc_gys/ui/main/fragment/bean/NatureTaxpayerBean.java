/*
 * Wraps the taxpayer-nature choices in model.taxpayerNatureList. Each entry is a NatureInfo
 * subclass that adds no fields, so items can be passed wherever a NatureInfo is accepted.
 */
package com.example.ylc_gys.ui.main.fragment.bean;

import com.example.ylc_gys.widget.NatureInfo;

import java.util.List;

/**
 * 功能: 纳税人性质下拉数据
 */
public class NatureTaxpayerBean {

    private ModelBean model;

    public ModelBean getModel() {
        return model;
    }

    public void setModel(ModelBean model) {
        this.model = model;
    }

    public static class ModelBean {

        private List<TaxpayerNatureListBean> taxpayerNatureList;

        public List<TaxpayerNatureListBean> getTaxpayerNatureList() {
            return taxpayerNatureList;
        }

        public void setTaxpayerNatureList(List<TaxpayerNatureListBean> taxpayerNatureList) {
            this.taxpayerNatureList = taxpayerNatureList;
        }

        /**
         * This is an empty subclass: it gives the list its own element type while keeping
         * NatureInfo's five fields and its Serializable behaviour.
         */
        public static class TaxpayerNatureListBean extends NatureInfo {
        }
    }
}
