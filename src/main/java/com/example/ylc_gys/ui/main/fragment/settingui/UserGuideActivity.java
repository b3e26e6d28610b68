/*
 * Shows the usage guide as fixed text on the shared text layout. initView sets the title and
 * initData writes the numbered steps into tv_page_text.
 */
package com.example.ylc_gys.ui.main.fragment.settingui;

import android.widget.TextView;

import com.example.ylc_gys.R;
import com.example.ylc_gys.base.BaseToolBarActivity;

/**
 * 功能: 使用指南
 */
public class UserGuideActivity extends BaseToolBarActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_text_page;
    }

    @Override
    protected void initView() {
        setTopTitle("使用指南");
    }

    @Override
    protected void initData() {
        TextView tv_page_text = findViewByIdImpl(R.id.tv_page_text);
        // Each numbered step is its own paragraph, separated by double line breaks; the quoted
        // menu names must match the app's labels by hand.
        tv_page_text.setText("1. 注册：在登录页点击“注册”，填写公司名称和手机号，滑动验证后获取短信验证码，设置密码完成注册。\n\n"
                + "2. 登录：输入企业编号、账号和密码，完成滑动验证后登录。忘记密码可在登录页点击“忘记密码”重置。\n\n"
                + "3. 完善公司信息：在“我的”-“公司信息”中填写公司资料，上传营业执照和入库资料表后提交审核。\n\n"
                + "4. 使用功能：公司信息完善并审核通过后，即可使用首页的商机信息、物料报价、合同管理、发货通知等功能。\n\n"
                + "5. 公告与资讯：“公告”页查看平台公告，首页下方查看平台资讯。\n\n"
                + "6. 账号安全：在“我的”中可修改密码、查看个人信息，或退出登录。");
    }
}
