/*
 * A form for completing the user's profile (name, sex, duty, industry and area), with the phone
 * number shown from the UserInfo passed in under "mUserInfo". Tapping the background hides the
 * keyboard. The submit button runs submit, which checks the required fields in order and shows a
 * toast for the first empty one.
 */
package com.example.ylc_gys.ui.main.fragment.settingui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ylc_gys.R;
import com.example.ylc_gys.base.BaseToolBarActivity;
import com.example.ylc_gys.ui.login.bean.UserInfo;

public class PersonalInformationEditActivity extends BaseToolBarActivity implements View.OnClickListener {
    private RadioButton rb_man, rb_woman;
    private RadioGroup rg_sex;
    private ImageView img_head;
    private LinearLayout ll_layout, ll_head;
    private TextView tv_setting_phone;
    private LinearLayout ll_duty;
    private LinearLayout ll_industry;
    private LinearLayout ll_area;
    private EditText edit_setting_duty;
    private TextView tv_setting_edit_industry;
    private EditText edit_setting_area;
    private Button btn_personal_information_submit;
    private EditText edit_setting_name;
    private UserInfo mUserInfo;

    @Override
    protected void initView() {
        setTopTitle("完善个人信息");
        rb_man = (RadioButton) findViewById(R.id.rb_man);
        rb_woman = (RadioButton) findViewById(R.id.rb_woman);
        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        img_head = (ImageView) findViewById(R.id.img_head);
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        ll_duty = (LinearLayout) findViewById(R.id.ll_duty);
        ll_industry = (LinearLayout) findViewById(R.id.ll_industry);
        ll_area = (LinearLayout) findViewById(R.id.ll_area);
        edit_setting_name = (EditText) findViewById(R.id.edit_setting_name);
        tv_setting_phone = (TextView) findViewById(R.id.tv_setting_phone);
        edit_setting_duty = (EditText) findViewById(R.id.edit_setting_duty);
        tv_setting_edit_industry = (TextView) findViewById(R.id.tv_setting_edit_industry);
        edit_setting_area = (EditText) findViewById(R.id.edit_setting_area);
        btn_personal_information_submit = (Button) findViewById(R.id.btn_personal_information_submit);

        // All three views send their clicks to this activity's onClick, which acts on the submit
        // button's id.
        ll_head.setOnClickListener(this);
        tv_setting_edit_industry.setOnClickListener(this);
        btn_personal_information_submit.setOnClickListener(this);
        // Tapping the outer layout dismisses the soft keyboard, so the user can leave an edit
        // field without pressing back.
        ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
            }
        });
    }

    @Override
    protected void initData() {
        mUserInfo= (UserInfo) getIntent().getSerializableExtra("mUserInfo");
        if(mUserInfo!=null){
            // Only the phone number is prefilled, and it sits in a TextView, so the user cannot
            // edit it on this screen.
            tv_setting_phone.setText(mUserInfo.getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_personal_information_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Fields are checked in screen order (name, duty, industry, area), and the chain stops at
        // the first empty one, so each tap shows only one toast; trim() makes whitespace-only
        // input count as empty.
        if (TextUtils.isEmpty(edit_setting_name.getText().toString().trim())){
            Toast.makeText(this,"请输入名字",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(edit_setting_duty.getText().toString().trim())){
            Toast.makeText(this,"请输入职务",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(tv_setting_edit_industry.getText().toString().trim())){
            Toast.makeText(this,"请选择负责行业",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(edit_setting_area.getText().toString().trim())){
            Toast.makeText(this,"请输入负责区域",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing beyond the base class onCreate.
        super.onCreate(savedInstanceState);

        }


    @Override
    protected int getContentView() {
        return R.layout.activity_edit_personal_information;
    }




}
