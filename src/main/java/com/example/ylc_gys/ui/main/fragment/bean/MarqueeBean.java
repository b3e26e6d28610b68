/*
 * Holds the list of scrolling notices, each row with a type label, a release status and its
 * content text.
 */
package com.example.ylc_gys.ui.main.fragment.bean;

import java.util.List;

/**
 * 功能: 首页滚动公告
 */
public class MarqueeBean {

    /**
     * This stays null until setRows is called, so callers must check it before iterating; a
     * missing list and an empty list are different states.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        private String noticeTypeLabel;     //公告类型名称
        /**
         * Kept as raw text; this class never checks which values mean released.
         */
        private String releaseStatus;       //发布状态
        private String content;             //公告内容

        public String getNoticeTypeLabel() {
            return noticeTypeLabel;
        }

        public void setNoticeTypeLabel(String noticeTypeLabel) {
            this.noticeTypeLabel = noticeTypeLabel;
        }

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
    }
}
