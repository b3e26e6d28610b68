/*
 * Lets the banner widget show each image item by loading it with Glide and center-cropping it to
 * fill the ImageView.
 */
package com.example.ylc_gys.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object o, ImageView imageView) {
        //Glide 加载图片简单用法
        Glide.with(context).load(o).centerCrop().into(imageView);
    }
}
