// Small stand-in for the Tiny image compression library (com.zxy.tiny), written for this project: only what the app calls.
package com.zxy.tiny;

import android.net.Uri;

import com.zxy.tiny.core.CompressEngine;

/**
 * 功能: 图片压缩入口, Tiny.getInstance().source(uri).asFile().withOptions(options).compress(callback)
 */
public class Tiny {

    private static final Tiny INSTANCE = new Tiny();

    private Tiny() {
    }

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public CompressEngine source(Uri uri) {
        return new CompressEngine(uri);
    }

    /**
     * 功能: 压缩成文件的参数: 长边不超过 maxLength 像素, JPEG 质量 quality
     */
    public static class FileCompressOptions {
        public int maxLength = 1280;
        public int quality = 76;
    }
}
