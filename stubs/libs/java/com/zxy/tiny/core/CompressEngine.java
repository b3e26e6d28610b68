// Small stand-in for the Tiny image compression library (com.zxy.tiny), written for this project: only what the app calls.
package com.zxy.tiny.core;

import android.net.Uri;

/**
 * 功能: 记下压缩来源, 再选压缩成什么
 */
public class CompressEngine {

    private final Uri source;

    public CompressEngine(Uri source) {
        this.source = source;
    }

    public FileCompressEngine asFile() {
        return new FileCompressEngine(source);
    }
}
