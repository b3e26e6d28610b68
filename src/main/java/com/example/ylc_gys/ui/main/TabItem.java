/*
 * Describes one bottom-navigation tab. The icons for both states, the label, the fragment class
 * and the highlight color are fixed at construction. getTabView inflates the tab's view and keeps
 * references to its icon, label and count badge. It must therefore be called before setChecked or
 * setNewMsgCount, which change those views in place. Calling getTabView again rebinds the fields
 * to the newest view.
 */
package com.example.ylc_gys.ui.main;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ylc_gys.R;

/**
 * 功能: 底部导航的一个标签(图标、文字、新消息数)
 */
public class TabItem {

    private int imageNormal;
    private int imageSelected;
    private String tabText;
    /**
     * Only stored and returned to callers; this class never creates the fragment.
     */
    private Class<?> fragmentClass;
    private int colorRes;

    /**
     * Stored by getTabView and used by setChecked to resolve color resources.
     */
    private Context mContext;
    private ImageView iv_tab_icon;
    private TextView tv_tab_text;
    private TextView tv_tab_count;

    public TabItem(int imageNormal, int imageSelected, String tabText, Class<?> fragmentClass, int colorRes) {
        this.imageNormal = imageNormal;
        this.imageSelected = imageSelected;
        this.tabText = tabText;
        this.fragmentClass = fragmentClass;
        this.colorRes = colorRes;
    }

    public String getTabText() {
        return tabText;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    /**
     * 标签的视图
     */
    public View getTabView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
        iv_tab_icon = (ImageView) view.findViewById(R.id.iv_tab_icon);
        tv_tab_text = (TextView) view.findViewById(R.id.tv_tab_text);
        tv_tab_count = (TextView) view.findViewById(R.id.tv_tab_count);
        // A new view starts with the normal icon, and the label keeps the color from the layout
        // until setChecked runs.
        iv_tab_icon.setImageResource(imageNormal);
        tv_tab_text.setText(tabText);
        return view;
    }

    /**
     * 选中时显示选中图标和文字颜色，否则普通图标和灰色文字
     */
    public void setChecked(boolean checked) {
        if (checked) {
            iv_tab_icon.setImageResource(imageSelected);
            // The selected label uses the color resource given at construction, and the unselected
            // one uses the platform's darker gray.
            tv_tab_text.setTextColor(ContextCompat.getColor(mContext, colorRes));
        } else {
            iv_tab_icon.setImageResource(imageNormal);
            tv_tab_text.setTextColor(ContextCompat.getColor(mContext, android.R.color.darker_gray));
        }
    }

    /**
     * 新消息数，0时不显示
     */
    public void setNewMsgCount(int count) {
        // Zero and negative counts both hide the badge, and GONE also frees its space: a count of
        // 3 shows "3", while 0 or -1 hides it.
        if (count > 0) {
            tv_tab_count.setText(String.valueOf(count));
            tv_tab_count.setVisibility(View.VISIBLE);
        } else {
            tv_tab_count.setVisibility(View.GONE);
        }
    }
}
