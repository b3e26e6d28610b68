/*
 * Shows the service agreement as fixed text on the shared text layout. The title is set in
 * initView and the body is written into tv_page_text in initData.
 */
package com.example.ylc_gys.ui.main.fragment.settingui;

import android.widget.TextView;

import com.example.ylc_gys.R;
import com.example.ylc_gys.base.BaseToolBarActivity;

/**
 * 功能: 服务协议
 */
public class ServiceAgreementActivity extends BaseToolBarActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_text_page;
    }

    @Override
    protected void initView() {
        setTopTitle("服务协议");
    }

    @Override
    protected void initData() {
        TextView tv_page_text = findViewByIdImpl(R.id.tv_page_text);
        // The text lives in code, so changing it means rebuilding the app; blank lines come from
        // double line breaks.
        tv_page_text.setText("本平台服务协议\n\n"
                + "本协议是您与本平台之间关于使用本客户端服务的协议。"
                + "注册、登录并使用本客户端，即表示您已阅读并同意本协议的全部内容。\n\n"
                + "协议的完整内容以平台公布的正式文本为准。");
    }
}
