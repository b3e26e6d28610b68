/*
 * Shows the privacy policy as fixed text. getContentView names the shared text layout, initView
 * sets the toolbar title, and initData fills tv_page_text with a string built in code rather than
 * taken from resources.
 */
package com.example.ylc_gys.ui.main.fragment.settingui;

import android.widget.TextView;

import com.example.ylc_gys.R;
import com.example.ylc_gys.base.BaseToolBarActivity;

/**
 * 功能: 隐私政策
 */
public class SecretAgreementActivity extends BaseToolBarActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_text_page;
    }

    @Override
    protected void initView() {
        setTopTitle("隐私政策");
    }

    @Override
    protected void initData() {
        TextView tv_page_text = findViewByIdImpl(R.id.tv_page_text);
        // Paragraphs are separated by blank lines made with double line breaks.
        tv_page_text.setText("本平台隐私政策\n\n"
                + "本政策说明本客户端如何收集、使用和保护您的个人信息，"
                + "如手机号码、公司信息及您上传的资料。注册、登录并使用本客户端，即表示您已阅读并同意本政策。\n\n"
                + "政策的完整内容以平台公布的正式文本为准。");
    }
}
