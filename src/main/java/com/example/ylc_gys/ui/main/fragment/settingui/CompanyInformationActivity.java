/*
 * Shows a read-only view of the logged-in supplier's company record. initView reads the UserInfo
 * extra "userInfo", binds the text and radio views and disables the radio buttons. initData then
 * uses that UserInfo's company id to GET the record with the stored login token, parses it with
 * fastjson into CompanyBean and fills the views, so initView must run first. The parsed modelBean
 * is shared with onClick, which opens the image screens for the first file of the business or
 * apply file lists. Taps do nothing until a response has been parsed.
 */
package com.example.ylc_gys.ui.main.fragment.settingui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.ylc_gys.R;
import com.example.ylc_gys.base.BaseToolBarActivity;
import com.example.ylc_gys.ui.login.bean.UserInfo;
import com.example.ylc_gys.ui.main.fragment.bean.CompanyBean;
import com.example.ylc_gys.utils.Constant;
import com.example.ylc_gys.utils.SPFUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class CompanyInformationActivity extends BaseToolBarActivity implements View.OnClickListener {
    /**
     * Parsed server response; null until onResponse runs, and onClick returns early while it or
     * its model is null.
     */
    private CompanyBean modelBean;
    private TextView tv_setting_company_name;//公司名称
    private TextView tv_setting_company_code;//公司代号
    private TextView edit_setting_company_principal;//公司负责人
    private TextView tv_setting_company_nature;//公司性质
    private TextView tv_setting_company_account_name;//开户名称
    private TextView edit_setting_company_bank;//银行名称
    private TextView edit_setting_company_bank_account;//银行帐号
    private TextView edit_setting_company_tax;//纳税人识别号
    private TextView tv_registered_capital;//注册资本
    private TextView et_project_remark;// 备注
    private TextView tv_setting_company_danwei;//请选择单位
    private RadioButton rb_report_yes;//是供货商报备
    private RadioButton rb_report_no;//不是供货商报备
    private RadioButton rb_factory_yes;//是原始进口货源
    private RadioButton rb_factory_no;//不是原始进口货源
    private RadioGroup rg_report_radioGroup;//供货商报备
    private RadioGroup rg_factory_radioGroup;//原始货源工厂
    private LinearLayout ll_enterprise_profile;//点击企业简介
    private LinearLayout ll_data_sheet;//点击资料表
    private LinearLayout tv_setting_company_address;//请选择地址
    private TextView tv_setting_company_province_address;//请选择省份地址
    private TextView tv_setting_company_city_address;//请选择城市地址
    private TextView edit_setting_company_detailed_address;//详细地址
    /**
     * Set from the HTTP status in validateReponse on every response.
     */
    private boolean isSuccessful;
    /**
     * Name-to-id maps for the loaded province and city; each receives at most one entry per
     * response.
     */
    private HashMap<String, Integer> provinceMap = new HashMap<>();
    private HashMap<String, Integer> cityMap = new HashMap<>();
    private UserInfo userInfo;
    /**
     * Request codes passed to startActivityForResult when opening the two image screens.
     */
    private static final int TEXT_Y_CASE = 220;
    private static final int TEXT_R_CASE = 320;
    /**
     * First file path of each list; stays empty when that list is empty, and the empty string is
     * then sent as the extra.
     */
    private String yimgPath = "";
    private String rimgPath = "";

    @Override
    protected void initView() {
        setTopTitle("公司信息");
        // Must be present: initData reads its company id to build the request URL.
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        tv_registered_capital = (TextView) findViewById(R.id.tv_registered_capital);
        tv_setting_company_danwei = (TextView) findViewById(R.id.tv_setting_company_danwei);
        tv_setting_company_name = (TextView) findViewById(R.id.tv_setting_company_name);
        tv_setting_company_code = (TextView) findViewById(R.id.tv_setting_company_code);
        edit_setting_company_principal = (TextView) findViewById(R.id.edit_setting_company_principal);
        tv_setting_company_address = (LinearLayout) findViewById(R.id.tv_setting_company_address);
        tv_setting_company_province_address = (TextView) findViewById(R.id.tv_setting_company_province_address);
        tv_setting_company_city_address = (TextView) findViewById(R.id.tv_setting_company_city_address);
        edit_setting_company_detailed_address = (TextView) findViewById(R.id.edit_setting_company_detailed_address);
        tv_setting_company_nature = (TextView) findViewById(R.id.tv_setting_company_nature);
        tv_setting_company_account_name = (TextView) findViewById(R.id.tv_setting_company_account_name);
        edit_setting_company_bank = (TextView) findViewById(R.id.edit_setting_company_bank);
        edit_setting_company_bank_account = (TextView) findViewById(R.id.edit_setting_company_bank_account);
        edit_setting_company_tax = (TextView) findViewById(R.id.edit_setting_company_tax);
        rb_report_yes = (RadioButton) findViewById(R.id.rb_report_yes);
        rb_report_no = (RadioButton) findViewById(R.id.rb_report_no);
        rg_report_radioGroup = (RadioGroup) findViewById(R.id.rg_report_radioGroup);
        rb_factory_yes = (RadioButton) findViewById(R.id.rb_factory_yes);
        rb_factory_no = (RadioButton) findViewById(R.id.rb_factory_no);
        rg_factory_radioGroup = (RadioGroup) findViewById(R.id.rg_factory_radioGroup);
        et_project_remark = (TextView) findViewById(R.id.et_project_remark);
        ll_enterprise_profile = (LinearLayout) findViewById(R.id.ll_enterprise_profile);
        ll_data_sheet = (LinearLayout) findViewById(R.id.ll_data_sheet);
        ll_enterprise_profile.setOnClickListener(this);
        ll_data_sheet.setOnClickListener(this);
        //不能点击选择
        for (int i = 0; i < rg_report_radioGroup.getChildCount(); i++) {
            rg_report_radioGroup.getChildAt(i).setEnabled(false);
        }
        for (int i = 0; i < rg_factory_radioGroup.getChildCount(); i++) {
            rg_factory_radioGroup.getChildAt(i).setEnabled(false);
        }

    }

    @Override
    protected void initData() {
        // GET Constant.IP + /api/supplier/company/{companyId}; the Authorization header is the
        // literal "bearer" followed by the token stored under LOGIN_TOKEN, or by nothing when no
        // token is stored.
        OkHttpUtils.get().url(Constant.IP + "/api/supplier/company/" + userInfo.getCompanyId())
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .addHeader("Authorization", "bearer" + SPFUtils.getSpf(CompanyInformationActivity.this).getString("LOGIN_TOKEN", ""))
                .build().execute(new StringCallback() {
            @Override
            public boolean validateReponse(Response response, int id) {
                // The library treats a false return as a failure and routes the call to onError
                // instead of onResponse.
                isSuccessful = response.isSuccessful();
                return response.isSuccessful();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a toast is shown; modelBean stays null, so the two clickable rows do
                // nothing.
                Toast.makeText(CompanyInformationActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The null checks cover an empty body and a body without a model object; in either
                // case no view is changed.
                modelBean = JSON.parseObject(response, CompanyBean.class);
                if (modelBean != null && modelBean.getModel() != null) {
                    tv_setting_company_name.setText(modelBean.getModel().getName());
                    tv_setting_company_code.setText(modelBean.getModel().getCompanyNo());
                    edit_setting_company_principal.setText(modelBean.getModel().getManager());
                    edit_setting_company_detailed_address.setText(modelBean.getModel().getDetailAddress());
                    tv_setting_company_account_name.setText(modelBean.getModel().getBankUserName());
                    edit_setting_company_bank.setText(modelBean.getModel().getOpenBankName());
                    edit_setting_company_bank_account.setText(modelBean.getModel().getPubBankAccount());
                    edit_setting_company_tax.setText(modelBean.getModel().getTaxNumber());
                    et_project_remark.setText(modelBean.getModel().getRemark());
                    // Appends the unit 万元 to the value, e.g. a capital of 500 is shown as 500万元.
                    tv_registered_capital.setText(modelBean.getModel().getRegisteredCapital() + "万元");

                    // Without a province only the city label is set to 请选择; with one, both names
                    // are shown and each name is stored with its id in the maps.
                    if (modelBean.getModel().getProvince() == null) {
                        tv_setting_company_city_address.setText("请选择");
                    } else {
                        tv_setting_company_province_address.setText(modelBean.getModel().getProvince().getName());
                        tv_setting_company_city_address.setText(modelBean.getModel().getCity().getName());
                        provinceMap.put(modelBean.getModel().getProvince().getName(), modelBean.getModel().getProvince().getId());
                        cityMap.put(modelBean.getModel().getCity().getName(), modelBean.getModel().getCity().getId());
                    }
                    // The placeholder is shown when the category model is missing or its name is
                    // empty.
                    if (modelBean.getModel().getCategoryModel() == null || TextUtils.isEmpty(modelBean.getModel().getCategoryModel().getName())) {
                        tv_setting_company_danwei.setText("请选择");
                    } else {
                        tv_setting_company_danwei.setText(modelBean.getModel().getCategoryModel().getName());
                    }
                    // Matched with contains, so e.g. a value holding GENERAL_TAXPAYER shows 一般纳税人;
                    // a non-empty value matching neither leaves the layout's text.
                    if (TextUtils.isEmpty(modelBean.getModel().getTaxpayerNature())) {
                        tv_setting_company_nature.setText("请选择");
                    } else {
                        if (modelBean.getModel().getTaxpayerNature().contains("GENERAL_TAXPAYER")) {
                            tv_setting_company_nature.setText("一般纳税人");
                        } else if (modelBean.getModel().getTaxpayerNature().contains("SMALL_SCALE_TAXPAYER")) {
                            tv_setting_company_nature.setText("小规模纳税人");
                        }

                    }
                    // Exactly one button of each group is checked, so the disabled groups show a
                    // yes or a no.
                    if (modelBean.getModel().isSupplyReport()) {
                        rb_report_yes.setChecked(true);
                    } else {
                        rb_report_no.setChecked(true);
                    }
                    if (modelBean.getModel().isOriginalFactory()) {
                        rb_factory_yes.setChecked(true);
                    } else {
                        rb_factory_no.setChecked(true);
                    }

                }

            }
        });

    }


    @Override
    public void onClick(View view) {
        // Guards against taps before the request finishes or after it failed.
        if (modelBean == null || modelBean.getModel() == null) {
            return;
        }
        switch (view.getId()) {
            //点击营业执照
            case R.id.ll_enterprise_profile:
                // Only the first file is passed; with an empty list the path keeps its previous
                // value, initially the empty string.
                if (modelBean.getModel().getBusinessImgFileList().size() != 0) {
                    yimgPath =
                            modelBean.getModel()
                                    .getBusinessImgFileList().get(0).getHttpFilePath();
                }
                startActivityForResult(new Intent(
                        CompanyInformationActivity.this,
                        EnterpriseProfileActivity.class).putExtra("czp", yimgPath),
                        TEXT_Y_CASE);
                break;
            //点击入仓单
            case R.id.ll_data_sheet:
                // Same rule as above, for the apply file list and the Cdata extra.
                if (modelBean.getModel().getApplyFileList().size() != 0) {
                    rimgPath =
                            modelBean.getModel()
                                    .getApplyFileList().get(0).getHttpFilePath();
                }
                startActivityForResult(new Intent(
                        CompanyInformationActivity.this,
                        WarehousingSheetActivity.class).putExtra("Cdata", rimgPath),
                        TEXT_R_CASE);
                break;
        }
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_company_information;
    }
}
