/*
 * Shows the user's profile read-only from a UserInfo passed in the intent, and opens
 * PersonalInformationEditActivity with that same object. initView reads the extra, initData fills
 * the views from it, and a stored flag from SPFUtils decides whether the area, industry and duty
 * rows appear.
 */
package com.example.ylc_gys.ui.main.fragment.settingui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.ylc_gys.R;
import com.example.ylc_gys.base.BaseToolBarActivity;
import com.example.ylc_gys.ui.login.bean.UserInfo;
import com.example.ylc_gys.utils.SPFUtils;
import com.example.ylc_gys.utils.Util;

public class PersonalInformationActivity extends BaseToolBarActivity implements View.OnClickListener {


    private ImageView img_head;
    private TextView tv_setting_name, tv_setting_phone, tv_setting_sex, tv_setting_duty, tv_setting_industry, tv_setting_area;
    private Button btn_personal_information;
    private UserInfo mUserInfo;
    private RelativeLayout ll_area;
    private RelativeLayout ll_duty;
    private RelativeLayout ll_industry;

    @Override
    protected void initView() {
        setTopTitle("个人信息");
        // Read here so that initData can use it; a missing extra leaves it null, and the profile
        // fields are then left untouched.
        mUserInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_setting_name = (TextView) findViewById(R.id.tv_setting_name);
        tv_setting_phone = (TextView) findViewById(R.id.tv_setting_phone);
        tv_setting_sex = (TextView) findViewById(R.id.tv_setting_sex);
        tv_setting_duty = (TextView) findViewById(R.id.tv_setting_duty);
        tv_setting_industry = (TextView) findViewById(R.id.tv_setting_industry);
        tv_setting_area = (TextView) findViewById(R.id.tv_setting_area);
        btn_personal_information = (Button) findViewById(R.id.btn_personal_information);
        ll_area = (RelativeLayout) findViewById(R.id.ll_area);
        ll_industry = (RelativeLayout) findViewById(R.id.ll_industry);
        ll_duty = (RelativeLayout) findViewById(R.id.ll_duty);

        btn_personal_information.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (mUserInfo != null) {
            tv_setting_name.setText(mUserInfo.getRealname());
            tv_setting_phone.setText(mUserInfo.getPhone());

            // Maps MALE to 男 and FEMALE to 女; any other value clears the text, and a null gender
            // leaves the layout's text as is.
            if (mUserInfo.getGender() != null) {
                if (mUserInfo.getGender().equals("MALE")) {
                    tv_setting_sex.setText("男");
                } else if (mUserInfo.getGender().equals("FEMALE")) {
                    tv_setting_sex.setText("女");
                } else {
                    tv_setting_sex.setText("");
                }
            }
            // A null URL falls back to the bundled ic_head image; an empty string is still passed
            // to Glide.
            if (mUserInfo.getHeadPortraitUrl() != null) {
                Glide.with(mContext).load(mUserInfo.getHeadPortraitUrl()).into(img_head);
            } else {
                Glide.with(mContext).load(R.drawable.ic_head).into(img_head);
            }
            // The raw phone set above is replaced by Util.secrecyString's result whenever the
            // phone is non-empty.
            if (!TextUtils.isEmpty(mUserInfo.getPhone())) {
                tv_setting_phone.setText(Util.secrecyString(mUserInfo.getPhone()));
            }
        }
             // Runs whether or not mUserInfo is present. When the flag is false the three rows are
             // hidden; when it is true they are shown, but with empty text.
             if(!SPFUtils.getLinkMan(this)){
                 ll_area.setVisibility(View.GONE);
                 ll_industry.setVisibility(View.GONE);
                 ll_duty.setVisibility(View.GONE);
             }else {
                 ll_area.setVisibility(View.VISIBLE);
                 ll_industry.setVisibility(View.VISIBLE);
                 ll_duty.setVisibility(View.VISIBLE);
                 tv_setting_area.setText("");
                 tv_setting_industry.setText("");
                 tv_setting_duty.setText("");
            }



    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_personal_information) {
            Intent intent=new Intent(this, PersonalInformationEditActivity.class);
            // "mUserInfo" is the key PersonalInformationEditActivity reads in its initData.
            intent.putExtra("mUserInfo",mUserInfo);
            startActivity(intent);
        }
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_personal_information;
    }

}
