// Small stand-in for the Tiny image compression library (com.zxy.tiny), written for this project: only what the app calls.
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

/**
 * 功能: 压缩成文件的结果回调 (主线程): 是否成功, 压缩后的图, 输出文件路径, 失败原因
 */
public interface FileWithBitmapCallback {

    void callback(boolean isSuccess, Bitmap bitmap, String outfile, Throwable t);
}
