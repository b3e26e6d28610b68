/*
 * Registers a supplier account from a company name, a phone number, an SMS code and a password
 * typed twice. Tapping the get-code label checks the phone, locks the label and opens a
 * full-screen dialog whose WebView shows a slider captcha page. The page reports back through a
 * JavaScript bridge, and on success the captcha key and stored phone are posted to request an SMS
 * code, after which a 60-second countdown runs on the label. The register button checks every
 * field locally, posts them as JSON, and closes the screen when the reply's errorCode is "0".
 */
package com.example.ylc_gys.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.ylc_gys.R;
import com.example.ylc_gys.base.BaseToolBarActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.SecretAgreementActivity;
import com.example.ylc_gys.utils.Constant;
import com.example.ylc_gys.utils.Util;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * @describe 注册
 */

public class RegisterActivity extends BaseToolBarActivity implements View.OnClickListener {

    /**
     * Built anew on each setDialog call; the bridge callbacks dismiss it, so they depend on
     * setDialog having run first.
     */
    private Dialog mCameraDialog;
    private RelativeLayout rl_layout;
    private EditText edit_register_name, edit_register_phone, edit_register_code,
            edit_register_pwd, edit_register_qrpwd;
    private TextView tv_register_getcode;
    private TextView login_tv_agreement;
    private Button btn_register;

    /**
     * Captured when the get-code label is tapped; getCode sends this value, so edits to the phone
     * field after the tap do not change the SMS request.
     */
    private String phone;
    /**
     * Written by validateReponse before onResponse reads it; both the SMS request and the register
     * request share this one flag.
     */
    private boolean isSuccessful;
    /**
     * Kept so onDestroy can cancel it; stays null until the first SMS code request succeeds.
     */
    private CountDownTimer timer;

    @Override
    protected void initView() {
        setTopTitle("注册");
    }

    @Override
    protected void initData() {
        // Views are looked up here rather than in initView; the get-code label and register button
        // both route to this activity's onClick, while the agreement link and background use their
        // own listeners.
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        edit_register_name = (EditText) findViewById(R.id.edit_register_name);
        edit_register_phone = (EditText) findViewById(R.id.edit_register_phone);
        edit_register_code = (EditText) findViewById(R.id.edit_register_code);
        edit_register_pwd = (EditText) findViewById(R.id.edit_register_pwd);
        edit_register_qrpwd = (EditText) findViewById(R.id.edit_register_qrpwd);

        tv_register_getcode = (TextView) findViewById(R.id.tv_register_getcode);
        login_tv_agreement = (TextView) findViewById(R.id.login_tv_agreement);
        btn_register = (Button) findViewById(R.id.btn_register);

        tv_register_getcode.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        login_tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //协议
                Intent intent = new Intent(RegisterActivity.this, SecretAgreementActivity.class);
                startActivity(intent);
            }
        });
        // Tapping the empty background dismisses the soft keyboard.
        rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏键盘
                hideSoftKeyboard();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //获取验证码
            case R.id.tv_register_getcode:
                hideSoftKeyboard();
                phone = edit_register_phone.getText().toString().trim();
                // Empty input is checked before format so each case gets its own message, e.g. ""
                // asks for a number while "123" fails isMobileNO and shows the invalid-number
                // toast.
                if (!TextUtils.isEmpty(phone)) {
                    if (Util.isMobileNO(phone)) {
                        // The label is locked before the dialog opens so repeated taps cannot
                        // stack dialogs; the bridge callbacks or a failed request unlock it.
                        tv_register_getcode.setClickable(false);
                        setDialog();
                    } else {
                        Toast.makeText(mContext, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "请先输入手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_register:
                submit();
                break;
        }
    }

    /**
     * 验证码对话框
     */
    private void setDialog() {
        mCameraDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_webview_layout, null);
        WebView webView = (WebView) root.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        mCameraDialog.setContentView(root);

        webView.setBackgroundColor(Color.TRANSPARENT);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // Width and height take the full screen pixel size, so the dialog window covers the whole
        // display.
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        lp.height = getResources().getDisplayMetrics().heightPixels; // 高度
        lp.alpha = 9.0f; // 透明度
        dialogWindow.setAttributes(lp);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webSettings.setJavaScriptEnabled(true);
        //支持DomStorage
        webSettings.setDomStorageEnabled(true);
        //允许webView对文件的操作
        webSettings.setAllowFileAccess(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        //通用设置
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        //其他
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Exposes the bridge to page scripts under the name testInterface; only its
        // @JavascriptInterface methods are callable from JavaScript.
        webView.addJavascriptInterface(new testJsInterface(), "testInterface");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs under the Constant.IP base stay in this WebView; returning true for every
                // URL means any other link is simply not loaded.
                if (url.startsWith(Constant.IP + "/")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        //加载图文验证码
        webView.loadUrl(Constant.IP + "/index#/slidingCaptcha");
        mCameraDialog.show();

    }

    /**
     * js回调
     */
    class testJsInterface {
        /**
         * 关闭验证码对话框
         */
        @JavascriptInterface
        public void captchaClose() {
            //js回调需要用该类
            runOnUiThread(new Runnable() {
                // Bridge methods are invoked on a WebView background thread, so the dialog and
                // label are touched only inside runOnUiThread; captchaClose closes the dialog and
                // unlocks the label without requesting a code.
                @Override
                public void run() {
                    mCameraDialog.dismiss();
                    tv_register_getcode.setClickable(true);
                }
            });
        }

        @JavascriptInterface
        public void setVisibility() {
            //js回调需要用该类
            runOnUiThread(new Runnable() {
                // setVisibility does exactly what captchaClose does, so the page can close the
                // dialog through either name.
                @Override
                public void run() {
                    mCameraDialog.dismiss();
                    tv_register_getcode.setClickable(true);
                }
            });
        }

        /**
         * 验证通过获取key
         *
         * @param key
         */
        @JavascriptInterface
        public void captchaSuccess(final String key) {
            //js回调需要用该类
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is dismissed before the request starts; the key the page passes
                    // in becomes the captcha field of the SMS request.
                    mCameraDialog.dismiss();
                    tv_register_getcode.setClickable(true);
                    //执行网络请求，获取验证码
                    getCode(key);
                }
            });
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(String key) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Uses the phone stored at tap time, a fixed use type and the captcha key.
            jsonObject.put("mobilePhone", phone);
            jsonObject.put("useType", "ANDROID_REGISTER");
            jsonObject.put("captcha", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // fastjson's JSONObject is a Map, so Gson serialises it as a plain JSON object of these
        // three entries.
        String json = new Gson().toJson(jsonObject);
        OkHttpUtils
                .postString()
                .url(Constant.IP + "/phoneCaptcha/getPhoneCaptcha")
                .mediaType(MediaType.parse("application/json"))
                .content(json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Reached on network failure or a rejected response; the label is unlocked
                        // so the user can start again.
                        Toast.makeText(RegisterActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                        tv_register_getcode.setClickable(true);
                    }

                    @Override
                    public boolean validateReponse(Response response, int id) {
                        // Records the HTTP status result so onResponse can require both a 2xx
                        // reply and a zero errorCode.
                        isSuccessful = response.isSuccessful();
                        return response.isSuccessful();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        String errorCode = jsonObject.getString("errorCode");//错误标识
                        // TextUtils.equals returns false for a missing errorCode, so a reply
                        // without that key shows errorMessage instead of starting the countdown.
                        if (TextUtils.equals("0", errorCode)) {
                            if (isSuccessful) {
                                //倒计时
                                tv_register_getcode.setClickable(true);
                                // The label is unlocked here, but the first tick of the countdown
                                // locks it again for the full minute.
                                doCountDown();
                            }
                        } else {
                            String errorMessage = jsonObject.getString("errorMessage");
                            Toast.makeText(RegisterActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * 倒计时
     */
    private void doCountDown() {
        // Runs 60000 ms in 1000 ms ticks; the cast happens before the division, so 42500 ms
        // remaining becomes 42500 / 1000 = 42 and the label reads 42 seconds.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Relocking on each tick keeps the label unclickable for the whole countdown.
                tv_register_getcode.setClickable(false);
                tv_register_getcode.setText(((int) millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                // Restores the original label text and lets the user request a new code.
                tv_register_getcode.setText("发送验证码");
                tv_register_getcode.setClickable(true);
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // The timer is null when no code was ever requested; cancelling stops ticks from updating
        // the views of a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 注册提交
     */
    private void submit() {
        // Checks run in screen order and stop at the first failure with a toast, so only one
        // problem is reported per tap.
        String comName = edit_register_name.getText().toString().trim();
        if (TextUtils.isEmpty(comName)) {
            Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
            return;
        }
        // Read again here into a local that hides the field, so registration sends whatever number
        // the field holds now, not the one captured for the SMS request.
        String phone = edit_register_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Util.isMobileNO(phone)) {
            Toast.makeText(mContext, "请输入正确手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = edit_register_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a minimum is enforced: "12345" is rejected, while a seven-character code passes.
        if (code.length() < 6) {
            Toast.makeText(this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        String pwd = edit_register_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "请设置登录密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Passwords shorter than 8 characters after trimming are rejected; there is no upper
        // limit.
        if (pwd.length() < 8) {
            Toast.makeText(this, "请设置8位登录密码", Toast.LENGTH_SHORT).show();
            return;
        }
        String qrpwd = edit_register_qrpwd.getText().toString().trim();
        if (TextUtils.isEmpty(qrpwd)) {
            Toast.makeText(this, "请再次输入登录密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both entries are trimmed before comparison, so they must match exactly apart from
        // leading and trailing spaces.
        if (!qrpwd.equals(pwd)) {
            Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyName", comName);
            jsonObject.put("mobilePhone", phone);
            jsonObject.put("verificationCode", code);
            jsonObject.put("registerType", "ANDROID");
            jsonObject.put("password", pwd);
            jsonObject.put("confirmPassword", qrpwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Serialised the same way as in getCode, sending all six fields as one JSON object.
        String json = new Gson().toJson(jsonObject);
        OkHttpUtils
                .postString()
                .url(Constant.IP + "/supplier/register/saveRegister")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public boolean validateReponse(Response response, int id) {
                        isSuccessful = response.isSuccessful();
                        return response.isSuccessful();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(response);
                            String errorCode = jsonObject.getString("errorCode");
                            // Success needs errorCode "0" and a 2xx status; the activity then
                            // finishes and returns to the previous screen.
                            if (TextUtils.equals("0", errorCode)) {
                                if (isSuccessful) {
                                    Log.e("cq", response);
                                    Toast.makeText(mContext, "注册成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            } else {
                                String errorMessage = jsonObject.getString("errorMessage");
                                Toast.makeText(RegisterActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Shown when the request fails or its response is rejected; the form keeps
                        // its contents so the user can retry.
                        Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    protected int getContentView() {
        // Supplies the layout whose views initData looks up.
        return R.layout.activity_register;
    }
}
