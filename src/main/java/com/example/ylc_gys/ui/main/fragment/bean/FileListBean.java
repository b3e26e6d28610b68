package com.example.ylc_gys.ui.main.fragment.bean;

/**
 * 功能: 上传附件返回的文件信息
 */
public class FileListBean {

    /**
     * 上传返回的 model，字段与附件 AirFileInfo.AirFileBean 相同
     */
    public static class ModelBean extends AirFileInfo.AirFileBean {
    }
}
