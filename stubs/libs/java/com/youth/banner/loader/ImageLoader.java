// Small stand-in for the banner 1.x library (com.youth.banner), written for this project: only what the app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 功能: 轮播图片加载器, 由使用方决定如何把 path 显示到 ImageView 上
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
