/*
 * Supplies a shared screen with a title bar. onCreate sets the base layout and looks up the bar's
 * back icon, title, right-side text and add icon. It then inflates the subclass layout from
 * getContentView into the content frame. Only after that does it call initView and then initData,
 * so subclasses can find their own views in both hooks. The protected helpers change the title and
 * right button, give typed view lookups and hide the keyboard.
 */
package com.example.ylc_gys.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ylc_gys.R;

/**
 * 功能: 带标题栏的Activity基类，标题栏(返回、标题、右侧按钮)下面放子类自己的布局
 */
public abstract class BaseToolBarActivity extends AppCompatActivity {

    /**
     * Set to the activity itself in onCreate so subclasses have a Context field to pass around.
     */
    protected Context mContext;
    private ImageView img_left;
    private TextView txt_title;
    private TextView txt_right;
    private ImageView iv_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_base_toolbar);
        img_left = (ImageView) findViewById(R.id.img_left);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_right = (TextView) findViewById(R.id.txt_right);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        FrameLayout fl_content = (FrameLayout) findViewById(R.id.fl_base_content);
        // attachToRoot is true, so the subclass layout becomes a child of the frame and its views
        // can be found by findViewById from initView on.
        LayoutInflater.from(this).inflate(getContentView(), fl_content, true);

        //返回，子类可以设置自己的监听
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // initView runs before initData, and both run after inflation, so initData can rely on
        // views that initView has looked up.
        initView();
        initData();
    }

    /**
     * 子类的布局
     */
    protected abstract int getContentView();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 设置标题
     */
    protected void setTopTitle(String title) {
        txt_title.setText(title);
    }

    /**
     * 设置右侧按钮文字
     */
    protected void setRightText(String text) {
        txt_right.setText(text);
    }

    /**
     * 显示右侧按钮
     */
    protected void showNext() {
        txt_right.setVisibility(View.VISIBLE);
    }

    /**
     * 显示右侧按钮并设置文字和点击事件
     */
    protected void setNext(String text, View.OnClickListener listener) {
        // The text is set before the button is shown, and the new listener replaces any earlier
        // one on the right text.
        setRightText(text);
        showNext();
        txt_right.setOnClickListener(listener);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewByIdImpl(int id) {
        // The unchecked cast lets callers write TextView tv = findViewByIdImpl(id) without a cast;
        // if the view has another type, a ClassCastException is thrown at the assignment.
        return (T) findViewById(id);
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token belongs to the whole window, so the keyboard is hidden whichever
        // view has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
