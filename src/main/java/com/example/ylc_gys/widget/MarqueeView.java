/*
 * A TextView that scrolls its single line endlessly: both shorter constructors funnel into the
 * three-argument one, which sets single line, marquee ellipsis and unlimited repeats.
 */
package com.example.ylc_gys.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 功能: 单行横向循环滚动的文字（跑马灯）
 */
public class MarqueeView extends TextView {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        // Using the platform textViewStyle as the default style makes it look like a plain
        // TextView unless the layout overrides it.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 tells TextView to repeat the marquee indefinitely.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * 跑马灯只在获得焦点时滚动，这里始终视为有焦点
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
