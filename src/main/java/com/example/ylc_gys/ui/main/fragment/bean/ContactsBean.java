/*
 * Carries one announcement row in the nested RowsBean; the outer class holds nothing itself.
 * RowsBean is Serializable, so a whole row can be put into an Intent or Bundle as one extra.
 */
package com.example.ylc_gys.ui.main.fragment.bean;

import java.io.Serializable;

/**
 * 功能: 公告列表
 */
public class ContactsBean {

    public static class RowsBean implements Serializable {

        private String releaseStatus;       //发布状态
        private String content;             //公告内容
        /**
         * This is a primitive long, unlike ConsultingBean's boxed release time, so an unset value
         * reads 0 and is never null.
         */
        private long creationDate;          //创建时间

        public String getReleaseStatus() {
            return releaseStatus;
        }

        public void setReleaseStatus(String releaseStatus) {
            this.releaseStatus = releaseStatus;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreationDate() {
            return creationDate;
        }

        public void setCreationDate(long creationDate) {
            this.creationDate = creationDate;
        }
    }
}
