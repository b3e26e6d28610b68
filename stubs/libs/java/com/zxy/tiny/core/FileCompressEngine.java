// Small stand-in for the Tiny image compression library (com.zxy.tiny), written for this project: only what the app calls.
package com.zxy.tiny.core;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能: 在后台把来源图片解码、按长边缩小, 以 JPEG 写进应用缓存目录, 结果交回主线程
 */
public class FileCompressEngine {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Uri source;
    private Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

    public FileCompressEngine(Uri source) {
        this.source = source;
    }

    public FileCompressEngine withOptions(Tiny.FileCompressOptions options) {
        this.options = options;
        return this;
    }

    public void compress(final FileWithBitmapCallback callback) {
        // The stub finds the Application itself through ActivityThread, while the library takes it
        // from Tiny.getInstance().init(...), which must be called before compressing.
        final Application app = currentApplication();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String outfile = null;
                Throwable error = null;
                try {
                    bitmap = decode(app);
                    File dir = new File(app.getCacheDir(), "tiny");
                    dir.mkdirs();
                    File file = new File(dir, "tiny-" + System.currentTimeMillis() + ".jpg");
                    OutputStream out = new FileOutputStream(file);
                    try {
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, out)) {
                            throw new IllegalStateException("can not write " + file);
                        }
                    } finally {
                        out.close();
                    }
                    outfile = file.getAbsolutePath();
                } catch (Throwable t) {
                    bitmap = null;
                    error = t;
                }
                final boolean success = error == null;
                final Bitmap resultBitmap = bitmap;
                final String resultFile = outfile;
                final Throwable resultError = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(success, resultBitmap, resultFile, resultError);
                    }
                });
            }
        });
    }

    /** 先读尺寸定采样率, 再解码, 长边仍超出时按比例缩到 maxLength */
    private Bitmap decode(Application app) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = app.getContentResolver().openInputStream(source);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 1;
        while (longSide / (decodeOptions.inSampleSize * 2) >= options.maxLength) {
            decodeOptions.inSampleSize *= 2;
        }
        in = app.getContentResolver().openInputStream(source);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("can not decode " + source);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (Math.max(width, height) > options.maxLength) {
            float scale = (float) options.maxLength / Math.max(width, height);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /** 调用方不传 Context, 取当前进程的 Application */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
