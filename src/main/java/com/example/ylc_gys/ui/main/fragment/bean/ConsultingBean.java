/*
 * Carries one row of the platform information list. The outer class declares no members of its
 * own, so all data sits in the nested RowsBean, which is read and written through plain getters
 * and setters.
 */
package com.example.ylc_gys.ui.main.fragment.bean;

/**
 * 功能: 平台资讯列表
 */
public class ConsultingBean {

    public static class RowsBean {

        private String id;
        private String title;               //标题
        /**
         * Kept as text, unlike the release time below, so no date conversion happens in this
         * class.
         */
        private String creationDate;        //创建时间
        /**
         * This is a boxed Long, so a row without a release time holds null rather than 0.
         * DateUtil.formatYMDHMA accepts a Long but passes it on as a long, so a null here throws
         * NullPointerException there.
         */
        private Long pressReleaseDate;      //发布时间
        /**
         * This is a primitive int, so it reads 0 when it was never set.
         */
        private int readNumber;             //阅读次数

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreationDate() {
            return creationDate;
        }

        public void setCreationDate(String creationDate) {
            this.creationDate = creationDate;
        }

        public Long getPressReleaseDate() {
            return pressReleaseDate;
        }

        public void setPressReleaseDate(Long pressReleaseDate) {
            this.pressReleaseDate = pressReleaseDate;
        }

        public int getReadNumber() {
            return readNumber;
        }

        public void setReadNumber(int readNumber) {
            this.readNumber = readNumber;
        }
    }
}
