/*
 * Shows an about screen: the version label is filled from AppVersion, and taps on four text rows
 * go through one click handler. The service agreement and privacy rows open their agreement
 * screens, while the feedback and new-version rows only show a short toast. The layout comes from
 * getContentView, the toolbar title is set in initView, and the views are bound in initData.
 */
package com.example.ylc_gys.ui.main.fragment.settingui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ylc_gys.R;
import com.example.ylc_gys.base.BaseToolBarActivity;
import com.example.ylc_gys.utils.AppVersion;

/**
 * 描述:设置界面，关于
 *
 */
public class AboutActivity extends BaseToolBarActivity implements View.OnClickListener {

    /**
     * Bound in initData. Every row except the version label uses this activity as its click
     * listener.
     */
    private TextView tv_appVersionName,tv_feedback,tv_service_agreement,tv_privacy_policy,tv_new_version;

    @Override
    protected int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        setTopTitle("关于");
    }

    @Override
    protected void initData() {
        tv_appVersionName = (TextView) findViewById(R.id.tv_appVersionName);//app版本号
        tv_feedback = (TextView) findViewById(R.id.tv_feedback);//意见反馈
        tv_service_agreement = (TextView) findViewById(R.id.tv_service_agreement);//服务协议
        tv_privacy_policy = (TextView) findViewById(R.id.tv_privacy_policy);//隐私合约
        tv_new_version = (TextView) findViewById(R.id.tv_new_version);//新版本

        // The label reads the version prefix followed by the version name that AppVersion returns
        // for this context.
        tv_appVersionName.setText("版本号："+AppVersion.getAppVersionName(this));

        tv_feedback.setOnClickListener(this);
        tv_service_agreement.setOnClickListener(this);
        tv_privacy_policy.setOnClickListener(this);
        tv_new_version.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. Only the two agreement rows start another activity. Any id not
        // listed falls to default and is ignored.
        switch (view.getId()) {
            case R.id.tv_feedback:
                Toast.makeText(mContext,"意见反馈",Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_service_agreement:
                startActivity(new Intent(this,ServiceAgreementActivity.class));
                break;
            case R.id.tv_privacy_policy:
                startActivity(new Intent(this,SecretAgreementActivity.class));
                break;
            case R.id.tv_new_version:
                Toast.makeText(mContext,"当前已是最新版本",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
