/*
 * Lets the user review and edit the company record passed in through the intent, then send it back
 * to the server. initData fills the form from the CompanyBean and seeds the shared state: the
 * name-to-id maps, the Danwei* category fields, and the two file paths licensePath and photos.
 * onClick opens pickers whose options come from network lookups, and opens two child screens whose
 * results come back through onActivityResult. The submit step then runs a fixed chain, submit,
 * doUpload, doLiUpload and doSubmit, in that order. Each upload step sends a local file only when
 * its path is not already an "http" URL, and hands off to the next step on the UI thread.
 */
package com.example.ylc_gys.ui.main.fragment.settingui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.example.ylc_gys.R;
import com.example.ylc_gys.base.BaseToolBarActivity;
import com.example.ylc_gys.ui.main.fragment.bean.AirFileInfo;
import com.example.ylc_gys.ui.main.fragment.bean.CompanyBean;
import com.example.ylc_gys.ui.main.fragment.bean.FileListBean;
import com.example.ylc_gys.ui.main.fragment.bean.NatureTaxpayerBean;
import com.example.ylc_gys.ui.main.fragment.bean.UnitBean;
import com.example.ylc_gys.utils.Constant;
import com.example.ylc_gys.utils.HttpClientUtils.HttpClientUtils;
import com.example.ylc_gys.utils.HttpClientUtils.ProHttpUtil;
import com.example.ylc_gys.utils.LogUtil;
import com.example.ylc_gys.utils.SPFUtils;
import com.example.ylc_gys.widget.NatureInfo;
import com.example.ylc_gys.widget.SimpleIntIdInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * One onClick serves every clickable view and dispatches on the view id. Network callbacks run off
 * the main thread, which is why most of them hop back with runOnUiThread before touching views.
 */
public class CompanyInformationEditActivity extends BaseToolBarActivity implements View.OnClickListener {

    private TextView tv_setting_company_name;
    private TextView tv_setting_company_code;
    private EditText edit_setting_company_principal;
    private LinearLayout tv_setting_company_address;
    private EditText edit_setting_company_detailed_address;
    private TextView tv_setting_company_nature;
    private TextView tv_setting_company_danwei;
    private TextView tv_setting_company_province_address;
    private TextView tv_setting_company_city_address;
    /**
     * Maps a province display name to its id. It is seeded in initData from the loaded model and
     * filled further by getProvince, and is never cleared. doSubmit finds the id by looking up the
     * text currently shown, so a later entry with the same name replaces an earlier one.
     */
    private HashMap<String, Integer> provinceMap = new HashMap();
    /**
     * Same name-to-id role as provinceMap, but for cities. getCity clears it before each request,
     * so once a new province is picked it holds only that province's cities.
     */
    private HashMap<String, Integer> cityMap = new HashMap();
    /**
     * Filled with taxpayer-nature name to id pairs in getNature.
     */
    private HashMap<String, String> nature = new HashMap();
    /**
     * Filled with supplier-category name to id pairs when the category list loads.
     */
    private HashMap<String, String> danwei = new HashMap();
    private EditText tv_setting_company_account_name;
    private EditText edit_setting_company_bank;
    private EditText edit_setting_company_bank_account;
    private EditText edit_setting_company_tax;
    private RadioButton rb_report_yes;
    private RadioButton rb_report_no;
    private EditText et_registered_capital;
    private RadioGroup rg_report_radioGroup;
    private RadioButton rb_factory_yes;
    private RadioButton rb_factory_no;
    private RadioGroup rg_factory_radioGroup;
    private EditText et_project_remark;
    private LinearLayout ll_enterprise_profile;
    private LinearLayout ll_data_sheet;
    private Button btn_company_information_submit;
    /**
     * Record passed in through the intent extra "modelBean". It supplies the prefilled values, the
     * fallback file URLs and every identity and audit field that doSubmit sends back unchanged.
     */
    private CompanyBean modelBean;
    /**
     * Business license image. It holds either a remote URL taken from the model, or a value
     * returned by EnterpriseProfileActivity under "zp". doUpload sends the file only when this
     * value does not start with "http".
     */
    private String licensePath;//营业执照
    /**
     * Selected supplier category. All five fields are set together, either from the model's
     * categoryModel or from a dialog choice. doSubmit rebuilds a NatureInfo from them and sends
     * DanweiID as "category". They stay null when neither source provided a value.
     */
    private String Danweivalue, DanweiID, DanweiKey, DanweiName, DanweiLabel;//单位类型
    /**
     * Warehousing data sheet, with the same rules as licensePath. It is exchanged with
     * WarehousingSheetActivity under the "data" key and uploaded by doLiUpload when it is not an
     * "http" URL.
     */
    private String photos; //入库资料表
    /**
     * Last picked province and city names. doSubmit reads the TextViews instead of these.
     */
    private String provinceStr;
    private String cityStr;
    /**
     * Values handed to the two child activities as extras. They start as "" so the extra is set
     * even before a path is known.
     */
    private String yimgPath = "";
    private String rimgPath = "";
    @Override
    protected void initView() {

        setTopTitle("公司信息");

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_company_information_edit;
    }

    @Override
    protected void initData() {
        // The "status" extra is read here but its value is not kept.
        getIntent().getIntExtra("status", 0);
        // May be null. Every prefill below happens only when a record was passed.
        modelBean = (CompanyBean) getIntent().getSerializableExtra("modelBean");
        tv_setting_company_name = findViewById(R.id.tv_setting_company_name);
        tv_setting_company_code = findViewById(R.id.tv_setting_company_code);
        edit_setting_company_principal = findViewById(R.id.edit_setting_company_principal);
        tv_setting_company_address = findViewById(R.id.tv_setting_company_address);
        tv_setting_company_province_address = findViewById(R.id.tv_setting_company_province_address);
        tv_setting_company_city_address = findViewById(R.id.tv_setting_company_city_address);
        edit_setting_company_detailed_address = findViewById(R.id.edit_setting_company_detailed_address);
        tv_setting_company_nature = findViewById(R.id.tv_setting_company_nature);
        tv_setting_company_danwei = findViewById(R.id.tv_setting_company_danwei);
        tv_setting_company_account_name = findViewById(R.id.tv_setting_company_account_name);
        edit_setting_company_bank = findViewById(R.id.edit_setting_company_bank);
        et_registered_capital = findViewById(R.id.et_registered_capital);
        edit_setting_company_bank_account = findViewById(R.id.edit_setting_company_bank_account);
        edit_setting_company_tax = findViewById(R.id.edit_setting_company_tax);
        rb_report_yes = findViewById(R.id.rb_report_yes);
        rb_report_no = findViewById(R.id.rb_report_no);
        rg_report_radioGroup = findViewById(R.id.rg_report_radioGroup);
        rb_factory_yes = findViewById(R.id.rb_factory_yes);
        rb_factory_no = findViewById(R.id.rb_factory_no);
        rg_factory_radioGroup = findViewById(R.id.rg_factory_radioGroup);
        et_project_remark = findViewById(R.id.et_project_remark);
        ll_enterprise_profile = findViewById(R.id.ll_enterprise_profile);
        ll_data_sheet = findViewById(R.id.ll_data_sheet);
        btn_company_information_submit = findViewById(R.id.btn_company_information_submit);

        // Only these six views react to taps. The name and company code are shown but cannot be
        // edited.
        tv_setting_company_nature.setOnClickListener(this);
        tv_setting_company_danwei.setOnClickListener(this);
        ll_enterprise_profile.setOnClickListener(this);
        ll_data_sheet.setOnClickListener(this);
        tv_setting_company_address.setOnClickListener(this);
        btn_company_information_submit.setOnClickListener(this);
        if (modelBean != null) {
            tv_setting_company_name.setText(modelBean.getModel().getName());
            tv_setting_company_code.setText(modelBean.getModel().getCompanyNo());
            edit_setting_company_principal.setText(modelBean.getModel().getManager());
            edit_setting_company_detailed_address.setText(modelBean.getModel().getDetailAddress());
            tv_setting_company_account_name.setText(modelBean.getModel().getBankUserName());
            edit_setting_company_bank.setText(modelBean.getModel().getOpenBankName());
            edit_setting_company_bank_account.setText(modelBean.getModel().getPubBankAccount());
            edit_setting_company_tax.setText(modelBean.getModel().getTaxNumber());
            et_project_remark.setText(modelBean.getModel().getRemark());
            // Appending "" turns the stored capital value into text for the EditText.
            et_registered_capital.setText(modelBean.getModel().getRegisteredCapital() + "");
            // Without a province, only the city label gets the "please select" placeholder. With a
            // province, a city is read as well. Seeding both maps lets doSubmit resolve the ids
            // even if the user never opens the address picker.
            if (modelBean.getModel().getProvince() == null) {
                tv_setting_company_city_address.setText("请选择");
            } else {
                tv_setting_company_province_address.setText(modelBean.getModel().getProvince().getName());
                tv_setting_company_city_address.setText(modelBean.getModel().getCity().getName());
                provinceMap.put(modelBean.getModel().getProvince().getName(), modelBean.getModel().getProvince().getId());
                cityMap.put(modelBean.getModel().getCity().getName(), modelBean.getModel().getCity().getId());
            }


            // Copying the category into the Danwei* fields means submitting without re-picking
            // still sends the original category.
            NatureInfo categoryModel = modelBean.getModel().getCategoryModel();
            if (categoryModel == null || TextUtils.isEmpty(categoryModel.getName())) {
                tv_setting_company_danwei.setText("请选择");
            } else {
                tv_setting_company_danwei.setText(categoryModel.getName());
                Danweivalue = categoryModel.getValue();
                DanweiID = categoryModel.getId();
                DanweiKey = categoryModel.getKey();
                DanweiLabel = categoryModel.getLabel();
                DanweiName = categoryModel.getName();
            }
            // The model stores a code, and the form shows its label. For example,
            // "GENERAL_TAXPAYER" is shown as 一般纳税人, and doSubmit maps that label back to the same
            // code. The check uses contains, so the first branch wins whenever the stored code
            // includes "GENERAL_TAXPAYER".
            if (TextUtils.isEmpty(modelBean.getModel().getTaxpayerNature())) {
                tv_setting_company_nature.setText("请选择");
            } else {
                if (modelBean.getModel().getTaxpayerNature().contains("GENERAL_TAXPAYER")) {
                    tv_setting_company_nature.setText("一般纳税人");
                } else if (modelBean.getModel().getTaxpayerNature().contains("SMALL_SCALE_TAXPAYER")) {
                    tv_setting_company_nature.setText("小规模纳税人");
                }
            }


            // Exactly one radio button in each group is checked from the stored boolean, so both
            // groups always start with a selection.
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
            // Only the first file of each list is used. It becomes the starting value of
            // licensePath or photos, unless its URL is null.
            if (modelBean.getModel().getBusinessImgFileList().size() != 0) {
                if (modelBean.getModel().getBusinessImgFileList().get(0).getHttpFilePath() != null) {
                    licensePath = modelBean.getModel().getBusinessImgFileList().get(0).getHttpFilePath();
                }
            }
            if (modelBean.getModel().getApplyFileList().size() != 0) {
                if (modelBean.getModel().getApplyFileList().get(0).getHttpFilePath() != null) {
                    photos = modelBean.getModel().getApplyFileList().get(0).getHttpFilePath();
                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_company_information_submit:

                submit();
                break;
            // Prefers a path already chosen this session. Otherwise it falls back to the model's
            // first apply file and copies that into photos too. The chosen value goes out as the
            // "data" extra under R_CASE.
            case R.id.ll_data_sheet:
                if (photos != null) {
                    rimgPath = photos;
                } else {
                    if (modelBean.getModel() != null) {
                        if (modelBean.getModel().getApplyFileList().size() != 0) {
                            rimgPath = modelBean.getModel().getApplyFileList().get(0).getHttpFilePath();
                            photos = modelBean.getModel().getApplyFileList().get(0).getHttpFilePath();
                        } else {
                            rimgPath = photos;
                        }
                    }

                }
                startActivityForResult(new Intent(this, WarehousingSheetActivity.class).putExtra("data", rimgPath), R_CASE);
                break;
            // Same fallback as the data sheet, applied to the license image. The inner check
            // repeats the outer one, so only the model fallback can change the result. The value
            // goes out as "zp" under Y_CASE.
            case R.id.ll_enterprise_profile:
                if (licensePath != null) {
                    yimgPath = licensePath;
                } else {
                    if (licensePath != null) {
                        yimgPath = licensePath;
                    } else {
                        if (modelBean.getModel() != null) {
                            if (modelBean.getModel().getBusinessImgFileList().size() != 0) {
                                yimgPath = modelBean.getModel().getBusinessImgFileList().get(0).getHttpFilePath();
                                licensePath = modelBean.getModel().getBusinessImgFileList().get(0).getHttpFilePath();
                            } else {
                                yimgPath = licensePath;
                            }
                        }
                    }
                }

                startActivityForResult(new Intent(this, EnterpriseProfileActivity.class).putExtra("zp", yimgPath), Y_CASE);
                break;
            // Starts the two-step address picker. getProvince shows the provinces, and a choice
            // there calls getCity.
            case R.id.tv_setting_company_address:

                getProvince();
                break;

            // Requests the supplier categories with a JSON body that selects "SUPPLIER_CATEGORY".
            // The Callback runs on an OkHttp worker thread, so the dialog is built inside
            // runOnUiThread.
            case R.id.tv_setting_company_danwei:

                ProHttpUtil.queryNature(CompanyInformationEditActivity.this, "{\"selectDataType\": [\"SUPPLIER_CATEGORY\"]}").enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The response body can be read only once, so it is kept in s for both
                        // parses below.
                        String s = response.body().string();
                        Log.e("ccc", s);
                        UnitBean unitBean = JSON.parseObject(s, UnitBean.class);
                        UnitBean.ModelBean model = unitBean.getModel();
                        List<UnitBean.ModelBean.SupplierCategoryListBean> supplierCategoryList = model.getSupplierCategoryList();
                        // This call's result is discarded.
                        supplierCategoryList.get(0).getValue();

                        // The model is serialised with Gson and re-parsed with fastjson. This
                        // turns supplierCategoryList into a List of NatureInfo, the type the
                        // dialog and doSubmit work with.
                        JSONObject jsonObject = JSONObject.parseObject(new Gson().toJson(model));
                        JSONArray jsonArray = jsonObject.getJSONArray("supplierCategoryList");
                        Type type = new TypeReference<List<NatureInfo>>() {
                        }.getType();
                        final List<NatureInfo> list = JSON.parseObject(jsonArray.toString(), type);
                        // When the list is null or empty, no dialog appears and the current
                        // category stays as it is.
                        if (null != list && list.size() > 0) {
                            // labels and list share indexes, so the dialog position "which" picks
                            // the matching NatureInfo. For example, tapping the third row copies
                            // list.get(2) into the Danwei* fields.
                            final String[] labels = new String[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                labels[i] = list.get(i).getName();
                                danwei.put(list.get(i).getName(), list.get(i).getId());
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new AlertDialog.Builder(mContext)
                                            .setItems(labels, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Danweivalue = list.get(which).getValue();
                                                    DanweiID = list.get(which).getId();
                                                    DanweiKey = list.get(which).getKey();
                                                    DanweiLabel = list.get(which).getLabel();
                                                    DanweiName = list.get(which).getName();

                                                    tv_setting_company_danwei.setText(labels[which]);
                                                    LogUtil.e("cq" + labels[which] + "---" + Danweivalue);

                                                }
                                            })
                                            .show();
                                }
                            });
                        }


                    }
                });
                break;
            case R.id.tv_setting_company_nature:
                getNature();
                break;
        }
    }


    /**
     * Request codes that tell the two child-activity results apart in onActivityResult. They only
     * need to differ from each other.
     */
    private static final int Y_CASE = 200;
    private static final int R_CASE = 300;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK with extras is applied. A cancelled child screen leaves licensePath and
        // photos unchanged.
        if (resultCode == RESULT_OK) {
            if (intent != null && intent.getExtras() != null) {
                switch (requestCode) {
                    case R_CASE:
                        // The key read here matches the key sent in onClick, so each child screen
                        // returns its value the way it received it.
                        photos = intent.getStringExtra("data");
                        break;
                    case Y_CASE:
                        licensePath = intent.getStringExtra("zp");
                        break;
                }
            }


        }
    }

    /**
     * Checks the form in screen order. The first failing check shows its toast and returns, so
     * only one message appears per tap. The upload chain starts only when every check passes.
     */
    private void submit() {
        if (TextUtils.isEmpty(edit_setting_company_principal.getText().toString().trim())) {
            Toast.makeText(this, "请输入法定代表人", Toast.LENGTH_SHORT).show();
            return;
        }
        // The province and city checks share one message. Either empty label blocks submission.
        if (TextUtils.isEmpty(tv_setting_company_province_address.getText().toString().trim())) {
            Toast.makeText(this, "请选择公司地址", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tv_setting_company_city_address.getText().toString().trim())) {
            Toast.makeText(this, "请选择公司地址", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(edit_setting_company_detailed_address.getText().toString().trim())) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tv_setting_company_danwei.getText().toString().trim())) {
            Toast.makeText(this, "请选择单位类型", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only emptiness is checked here. The text is sent as typed in "registeredCapital".
        if (TextUtils.isEmpty(et_registered_capital.getText().toString().trim())) {
            Toast.makeText(this, "请输入注册资金", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tv_setting_company_nature.getText().toString().trim())) {
            Toast.makeText(this, "请选择纳税人性质", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tv_setting_company_account_name.getText().toString().trim())) {
            Toast.makeText(this, "请输入账户名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(edit_setting_company_bank.getText().toString().trim())) {
            Toast.makeText(this, "请输入开户银行", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(edit_setting_company_bank_account.getText().toString().trim())) {
            Toast.makeText(this, "请输入银行账号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(edit_setting_company_tax.getText().toString().trim())) {
            Toast.makeText(this, "请输入税号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_project_remark.getText().toString().trim())) {
            Toast.makeText(this, "请输入营业执照经营范围", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both file paths must be set, either from the model or from a child screen, before any
        // upload starts. doUpload and doLiUpload rely on that because they call startsWith on
        // them.
        if (TextUtils.isEmpty(licensePath)) {
            Toast.makeText(this, "请上传营业执照", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(licensePath)) {
            Toast.makeText(this, "请上传营业执照", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(photos)) {
            Toast.makeText(this, "请上传入库资料表", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(photos)) {
            Toast.makeText(this, "请上传入库资料表", Toast.LENGTH_SHORT).show();
            return;
        }
        doUpload();

    }

    /**
     * Loads the taxpayer-nature options and shows their names in a dialog. It follows the same
     * Gson-to-fastjson conversion as the category lookup, but reads "taxpayerNatureList".
     */
    private void getNature() {
        ProHttpUtil.queryNature(CompanyInformationEditActivity.this).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                NatureTaxpayerBean natureTaxpayerBean = JSON.parseObject(s, NatureTaxpayerBean.class);
                NatureTaxpayerBean.ModelBean model = natureTaxpayerBean.getModel();

                JSONObject jsonObject = JSONObject.parseObject(new Gson().toJson(model));
                JSONArray jsonArray = jsonObject.getJSONArray("taxpayerNatureList");
                Type type = new TypeReference<List<NatureInfo>>() {
                }.getType();
                final List<NatureInfo> list = JSON.parseObject(jsonArray.toString(), type);
                if (null != list && list.size() > 0) {
                    final String[] labels = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        labels[i] = list.get(i).getName();
                        nature.put(list.get(i).getName(), list.get(i).getId());
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(mContext)
                                    .setItems(labels, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Only the label is stored. doSubmit turns it back
                                            // into a code by matching the exact label text.
                                            tv_setting_company_nature.setText(labels[which]);

                                        }
                                    })
                                    .show();
                        }
                    });
                }

            }
        });
    }

    /**
     * Upload results that doSubmit sends as businessImgFileList and applyFileList. Each list is
     * cleared only when a new upload of its kind starts, so it holds at most one entry. Its
     * contents stay as they were when the file was already remote.
     */
    private List<AirFileInfo> mIdUpload = new ArrayList<>();
    private List<AirFileInfo> mLiUpload = new ArrayList<>();

    /**
     * Last parsed license upload result. doLiUpload parses into a local variable of the same name
     * instead.
     */
    private FileListBean.ModelBean fileListBean;

    /**
     * First link of the submit chain. A local license path such as one picked from storage is
     * uploaded. A path starting with "http" is skipped and the chain goes straight to doLiUpload.
     */
    private void doUpload() {
        List<String> picList = new ArrayList<>();

        if (!licensePath.startsWith("http")) {

            picList.add(licensePath);
        }

        if (picList.size() > 0) {
            mIdUpload.clear();

            // Uploads the one-entry list. The response comes back on a worker thread.
            HttpClientUtils.multiUpFile(mContext, picList).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CompanyInformationEditActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String res = response.body().string();
                    Log.e("zzzzz", res);

                    JSONObject jsonObject = JSONObject.parseObject(res);
                    // Moving on requires both errorCode "0" and an HTTP success. If errorCode is
                    // "0" but either the status or "model" fails, nothing is shown and the chain
                    // stops.
                    if (TextUtils.equals("0", jsonObject.getString("errorCode"))) {
                        if (response.isSuccessful()) {
                            JSONObject entity = jsonObject.getJSONObject("model");
                            if (entity != null) {

                                fileListBean = JSON.parseObject(entity.toString(), FileListBean.ModelBean.class);
                                // Wraps the uploaded file as an "ADD" operation of type
                                // "businessImgFile" by copying each field of the upload result
                                // into an AirFileBean.
                                AirFileInfo airFileInfo = new AirFileInfo();
                                airFileInfo.setOperate("ADD");
                                airFileInfo.setType("businessImgFile");
                                AirFileInfo.AirFileBean airFile = new AirFileInfo.AirFileBean();
                                airFile.setId(fileListBean.getId());
                                airFile.setCompanyId(fileListBean.getCompanyId());
                                airFile.setContentType(fileListBean.getContentType());
                                airFile.setCreationDate(fileListBean.getCreationDate());
                                airFile.setCreationId(fileListBean.getCreationId());
                                airFile.setCreationName(fileListBean.getCreationName());
                                airFile.setEnabled(fileListBean.isEnabled());
                                airFile.setFileName(fileListBean.getFileName());
                                airFile.setFilePath(fileListBean.getFilePath());
                                airFile.setFileSize(fileListBean.getFileSize());
                                airFile.setHttpFilePath(fileListBean.getHttpFilePath());
                                airFile.setModificationDate(fileListBean.getModificationDate());
                                airFile.setModificationId(fileListBean.getModificationId());
                                airFile.setModificationName(fileListBean.getModificationName());
                                airFile.setOrderNo(fileListBean.getOrderNo());

                                airFileInfo.setAirFile(airFile);
                                mIdUpload.add(airFileInfo);
                                // The next link starts on the UI thread. doLiUpload may itself go
                                // straight to doSubmit, which reads the views.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        doLiUpload();
                                    }
                                });
                            }
                        }


                    } else {
                        // Any errorCode other than "0" shows the server's errorMessage and ends
                        // the chain.
                        showUploadError(jsonObject.getString("errorMessage"));
                    }

                }
            });
        } else {
            // Nothing to upload, so the data sheet step runs directly in the current thread.
            doLiUpload();
        }
    }

    /**
     * Second link of the chain. It mirrors doUpload for the data sheet in photos, then calls
     * doSubmit after a successful upload, or right away when photos is already a remote URL.
     */
    private void doLiUpload() {
        List<String> picList = new ArrayList<>();

        if (!photos.startsWith("http")) {

            picList.add(photos);
        }

        if (picList.size() > 0) {
            mLiUpload.clear();

            HttpClientUtils.multiUpFile(mContext, picList).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CompanyInformationEditActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String res = response.body().string();
                    JSONObject jsonObject = JSONObject.parseObject(res);
                    if (TextUtils.equals("0", jsonObject.getString("errorCode"))) {
                        if (response.isSuccessful()) {
                            // The parse below reads "model" from this entity.
                            JSONObject entity = jsonObject.getJSONObject("model");

                            // This local result shadows the field of the same name and is used
                            // only for this entry.
                            FileListBean.ModelBean fileListBean = JSON.parseObject(entity.toString(), FileListBean.ModelBean.class);
                            AirFileInfo airFileInfo = new AirFileInfo();
                            airFileInfo.setOperate("ADD");
                            // "applyFile" marks this entry as the data sheet, where doUpload uses
                            // "businessImgFile" for the license.
                            airFileInfo.setType("applyFile");
                            AirFileInfo.AirFileBean airFile = new AirFileInfo.AirFileBean();
                            airFile.setId(fileListBean.getId());
                            airFile.setCompanyId(fileListBean.getCompanyId());
                            airFile.setContentType(fileListBean.getContentType());
                            airFile.setCreationDate(fileListBean.getCreationDate());
                            airFile.setCreationId(fileListBean.getCreationId());
                            airFile.setCreationName(fileListBean.getCreationName());
                            airFile.setEnabled(fileListBean.isEnabled());
                            airFile.setFileName(fileListBean.getFileName());
                            airFile.setFilePath(fileListBean.getFilePath());
                            airFile.setFileSize(fileListBean.getFileSize());
                            airFile.setHttpFilePath(fileListBean.getHttpFilePath());
                            airFile.setModificationId(fileListBean.getModificationId());
                            airFile.setModificationName(fileListBean.getModificationName());
                            airFile.setOrderNo(fileListBean.getOrderNo());
                            airFileInfo.setAirFile(airFile);
                            mLiUpload.add(airFileInfo);
                            // doSubmit is posted to the UI thread because it reads view text and
                            // shows toasts.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    doSubmit();
                                }
                            });

                        }

                    } else {
                        // A failed data sheet upload ends the chain, even if the license upload
                        // succeeded and filled mIdUpload.
                        showUploadError(jsonObject.getString("errorMessage"));
                    }


                }
            });
        } else {
            doSubmit();
        }
    }

    /**
     * Upload errors are reported from OkHttp worker threads, so the toast is posted to the UI
     * thread.
     */
    private void showUploadError(final String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CompanyInformationEditActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Last link of the chain. It builds the full request from three sources: identity and audit
     * fields copied from the loaded record, the two upload lists, and the current form values. The
     * map is posted as JSON together with the record id.
     */
    private void doSubmit() {

        HashMap paramsMap = new HashMap();
        // These values come from the loaded record unchanged, so the server receives the same
        // identity and creation details it sent.
        paramsMap.put("id", modelBean.getModel().getId());
        paramsMap.put("companyId", modelBean.getModel().getCompanyId());
        paramsMap.put("creationId", modelBean.getModel().getCreationId());
        paramsMap.put("creationName", modelBean.getModel().getCreationName());
        paramsMap.put("creationDate", modelBean.getModel().getCreationDate());
        paramsMap.put("modificationId", modelBean.getModel().getModificationId());
        paramsMap.put("modificationName", modelBean.getModel().getModificationName());
        paramsMap.put("orderNo", modelBean.getModel().getOrderNo());
        paramsMap.put("modelName", modelBean.getModelName());
        paramsMap.put("businessImgFileList", mIdUpload);
        paramsMap.put("applyFileList", mLiUpload);
        paramsMap.put("name", tv_setting_company_name.getText().toString().trim());
        paramsMap.put("companyNo", tv_setting_company_code.getText().toString().trim());
        paramsMap.put("manager", edit_setting_company_principal.getText().toString().trim());
        // Ids are found by the label currently shown. For example, a province picked from the list
        // resolves through the entry getProvince stored for that name. A label seeded in initData
        // resolves through the entry stored there.
        paramsMap.put("province", new SimpleIntIdInfo(provinceMap.get(tv_setting_company_province_address.getText().toString().trim()), tv_setting_company_province_address.getText().toString().trim()));
        paramsMap.put("city", new SimpleIntIdInfo(cityMap.get(tv_setting_company_city_address.getText().toString().trim()), tv_setting_company_city_address.getText().toString().trim()));
        paramsMap.put("detailAddress", edit_setting_company_detailed_address.getText().toString().trim());

        // Maps the shown label back to the server code. Any other text, such as the "please
        // select" placeholder, becomes "".
        String mType;
        if (tv_setting_company_nature.getText().toString().trim().equals("一般纳税人")) {
            mType = "GENERAL_TAXPAYER";
        } else if (tv_setting_company_nature.getText().toString().trim().equals("小规模纳税人")) {
            mType = "SMALL_SCALE_TAXPAYER";
        } else {
            mType = "";
        }
        // Built from the Danwei* fields, so it carries whichever category was loaded or picked
        // last.
        paramsMap.put("categoryModel", new NatureInfo(DanweiID, DanweiName, Danweivalue, DanweiLabel, DanweiKey));
        paramsMap.put("category", DanweiID);
        paramsMap.put("registeredCapital", et_registered_capital.getText().toString().trim());

        paramsMap.put("taxpayerNature", mType);
        // Taken from the loaded record, not from the picker. Only "taxpayerNature" reflects a new
        // choice.
        paramsMap.put("taxpayerNatureModel", modelBean.getModel().getTaxpayerNatureModel());
        paramsMap.put("bankUserName", tv_setting_company_account_name.getText().toString().trim());
        paramsMap.put("openBankName", edit_setting_company_bank.getText().toString().trim());
        paramsMap.put("pubBankAccount", edit_setting_company_bank_account.getText().toString().trim());
        paramsMap.put("taxNumber", edit_setting_company_tax.getText().toString().trim());
        // Each radio group is reduced to one boolean by reading its "yes" button.
        paramsMap.put("supplyReport", rb_report_yes.isChecked());
        paramsMap.put("originalFactory", rb_factory_yes.isChecked());
        paramsMap.put("remark", et_project_remark.getText().toString().trim());
        // These fields are not edited on this screen. They are copied back from the record when
        // its model is present.
        if (modelBean.getModel() != null) {
            paramsMap.put("code", modelBean.getModel().getCode());
            paramsMap.put("mobliePhone", modelBean.getModel().getMobliePhone());
            paramsMap.put("geocoder", modelBean.getModel().getGeocoder());
            paramsMap.put("cooperationType", modelBean.getModel().getCooperationType());
            paramsMap.put("cooperationTypeName", modelBean.getModel().getCooperationTypeName());
            paramsMap.put("registerId", modelBean.getModel().getRegisterId());

            paramsMap.put("perfectDegree", modelBean.getModel().getPerfectDegree());
            paramsMap.put("auditStatus", modelBean.getModel().getAuditStatus());
            paramsMap.put("auditDate", modelBean.getModel().getAuditDate());
            paramsMap.put("auditUserId", modelBean.getModel().getAuditUserId());
            paramsMap.put("auditUserName", modelBean.getModel().getAuditUserName());
        }


        // Sends the JSON map together with the record id to the company update call.
        ProHttpUtil.queryCompanyInfo(this, JSON.toJSONString(paramsMap), modelBean.getModel().getId()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CompanyInformationEditActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }


            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the worker thread. Parsing and toasts then happen inside
                // runOnUiThread.
                final String res = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSONObject.parseObject(res);
                        // errorCode "0" with an HTTP success shows the success toast and closes
                        // the screen. errorCode "0" with a failed status shows a system-error
                        // toast. Any other code shows the server's errorMessage.
                        if (TextUtils.equals("0", jsonObject.getString("errorCode"))) {
                            if (response.isSuccessful()) {
                                Toast.makeText(CompanyInformationEditActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(CompanyInformationEditActivity.this, "系统异常", Toast.LENGTH_SHORT).show();
                            }


                        } else {
                            Toast.makeText(CompanyInformationEditActivity.this, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts to the province list endpoint under Constant.IP. The request carries the LOGIN_TOKEN
     * value from shared preferences in the Authorization header, falling back to "" when none is
     * stored.
     */
    private void getProvince() {
        OkHttpUtils.post()
                .url(Constant.IP + "/api/district/getProvinceList")
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .addHeader("Authorization", "bearer" + SPFUtils.getSpf(this).getString("LOGIN_TOKEN", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        // Provinces arrive in the "entity" array and are parsed straight into
                        // SimpleIntIdInfo items with an id and a name.
                        JSONArray jsonArray = jsonObject.getJSONArray("entity");
                        Type type = new TypeReference<List<SimpleIntIdInfo>>() {
                        }.getType();
                        final List<SimpleIntIdInfo> list = JSON.parseObject(jsonArray.toString(), type);
                        if (null != list && list.size() > 0) {
                            final String[] labels = new String[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                labels[i] = list.get(i).getName();
                                // Entries are added and never removed, so names seeded in initData
                                // stay resolvable.
                                provinceMap.put(list.get(i).getName(), list.get(i).getId());
                            }
                            new AlertDialog.Builder(mContext)
                                    .setItems(labels, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            provinceStr = labels[which];
                                            tv_setting_company_province_address.setText(labels[which]);
                                            // Picking a province shows its label right away and
                                            // loads its cities by id. The city label keeps its old
                                            // text until a city is chosen.
                                            getCity(provinceMap.get(labels[which]));
                                        }
                                    })
                                    .show();

                        }

                    }
                });
    }

    /**
     * Loads the cities of one province and shows them in a picker. It clears cityMap first, so a
     * later lookup cannot resolve a city from the previous province.
     */
    private void getCity(int id) {
        cityMap.clear();
        OkHttpUtils.post()
                .url(Constant.IP + "/api/district/getCityListByProvinceId")
                .addParams("provinceId", String.valueOf(id))
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .addHeader("Authorization", "bearer" + SPFUtils.getSpf(this).getString("LOGIN_TOKEN", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("entity");
                        Type type = new TypeReference<List<SimpleIntIdInfo>>() {
                        }.getType();
                        final List<SimpleIntIdInfo> list = JSON.parseObject(jsonArray.toString(), type);
                        // The dialog appears only for a non-empty list. Otherwise the city label
                        // is left as it was.
                        if (list.size() > 0) {

                            final String[] labels = new String[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                labels[i] = list.get(i).getName();
                                cityMap.put(list.get(i).getName(), list.get(i).getId());
                            }
                            new AlertDialog.Builder(mContext)
                                    .setItems(labels, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Only the label changes. doSubmit finds the city id
                                            // through cityMap by this text.
                                            cityStr = labels[which];
                                            tv_setting_company_city_address.setText(labels[which]);
                                        }
                                    })
                                    .show();
                        }

                    }
                });
    }
}
