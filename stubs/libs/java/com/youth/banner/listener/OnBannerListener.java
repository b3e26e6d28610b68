// Small stand-in for the banner 1.x library (com.youth.banner), written for this project: only what the app calls.
package com.youth.banner.listener;

/**
 * 功能: 轮播图点击监听, position 为图片下标
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
