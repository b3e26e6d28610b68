/*
 * Runs the forgot-password screen: the user fills in an enterprise code, phone, SMS code and a new
 * password twice, and submit validates them in order and posts them as JSON to the server. Tapping
 * the send-code label first checks the phone, then opens a full-screen dialog whose WebView shows
 * a slider captcha page. That page calls back through testJsInterface, and on success getCode asks
 * the server for an SMS code, then doCountDown locks the label for 60 seconds. Both requests share
 * isSuccessful, which each callback's validateReponse sets and its onResponse reads.
 */
package com.example.ylc_gys.ui.login;

import android.app.Dialog;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.ylc_gys.R;
import com.example.ylc_gys.base.BaseToolBarActivity;
import com.example.ylc_gys.utils.Constant;
import com.example.ylc_gys.utils.Util;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 忘记密码控制器
 */

public class ResetPwdActivity extends BaseToolBarActivity implements View.OnClickListener {

    private EditText edit_reset_enterprisecode;
    private EditText edit_reset_phone;
    private EditText edit_reset_code;
    private EditText edit_reset_pwd;
    private EditText edit_reset_qrpwd;
    private TextView tv_reset_code;
    private Button btn_reset_submit;
    private LinearLayout ll_layout;

    /**
     * Both the submit request and the SMS request write this one field, so its value belongs to
     * whichever of them last reached validateReponse.
     */
    private boolean isSuccessful;//最近一次请求的HTTP响应是否成功
    /**
     * A new Dialog is created on each setDialog call, and the JS callbacks dismiss whichever one
     * is stored here.
     */
    private Dialog mCameraDialog;//滑动验证码弹窗
    /**
     * Stays null until an SMS request succeeds; onDestroy cancels it so ticks no longer update the
     * label once the activity is gone.
     */
    private CountDownTimer countDownTimer;//验证码倒计时

    @Override
    protected int getContentView() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initView() {
        setTopTitle("忘记密码");
    }

    @Override
    protected void initData() {
        ll_layout = findViewById(R.id.ll_layout);
        edit_reset_enterprisecode = findViewById(R.id.edit_reset_enterprisecode);
        edit_reset_phone = findViewById(R.id.edit_reset_phone);
        edit_reset_code = findViewById(R.id.edit_reset_code);
        edit_reset_pwd = findViewById(R.id.edit_reset_pwd);
        edit_reset_qrpwd = findViewById(R.id.edit_reset_qrpwd);
        btn_reset_submit = findViewById(R.id.btn_reset_submit);
        tv_reset_code = findViewById(R.id.tv_reset_code);

        // The send-code label and the submit button share this activity's onClick, which tells
        // them apart by view id.
        tv_reset_code.setOnClickListener(this);
        btn_reset_submit.setOnClickListener(this);

        ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击屏幕，收起键盘
                hideSoftKeyboard();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset_submit:
                //重置密码提交
                submit();

                break;
            case R.id.tv_reset_code:
                //发送验证码
                String phone = edit_reset_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)){
                    if (Util.isMobileNO(phone)) {
                        // Disabled so a second tap cannot open another captcha dialog; each JS
                        // callback re-enables it, and so does a failed SMS request.
                        tv_reset_code.setClickable(false);
                        setDialog();
                    } else {
                        Toast.makeText(mContext, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "请先输入手机号", Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }
    
   /**
     * 重置密码提交
     */
    private void submit() {

        // Fields are checked in form order, and the first failing check shows a toast and returns
        // without sending anything.
        String resetEnterprisecode = edit_reset_enterprisecode.getText().toString().trim();
        if (TextUtils.isEmpty(resetEnterprisecode)){
            Toast.makeText(ResetPwdActivity.this, "请输入企业编号", Toast.LENGTH_SHORT).show();
            return;
        } else if (resetEnterprisecode.length() < 6){
            Toast.makeText(ResetPwdActivity.this, "请输入6位企业编号", Toast.LENGTH_SHORT).show();
            return;
        }

        String resetPhone = edit_reset_phone.getText().toString().trim();
        if (TextUtils.isEmpty(resetPhone)){
            Toast.makeText(ResetPwdActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        } else if (!Util.isMobileNO(resetPhone)) {
            Toast.makeText(mContext, "请输入正确手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        String resetCode = edit_reset_code.getText().toString().trim();
        if (TextUtils.isEmpty(resetCode)){
            Toast.makeText(ResetPwdActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        } else if (resetCode.length() < 6){
            Toast.makeText(ResetPwdActivity.this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        String resetPwd = edit_reset_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(resetPwd)){
            Toast.makeText(ResetPwdActivity.this, "请设置登录密码", Toast.LENGTH_SHORT).show();
            return;
        } else if (resetPwd.length() < 8){
            Toast.makeText(ResetPwdActivity.this, "请设置8位登录密码", Toast.LENGTH_SHORT).show();
            return;
        }

        String resetQrpwd = edit_reset_qrpwd.getText().toString().trim();
        if (TextUtils.isEmpty(resetQrpwd)){
            Toast.makeText(ResetPwdActivity.this, "请再次输入登录密码", Toast.LENGTH_SHORT).show();
            return;
        } else if (!resetQrpwd.equals(resetPwd)){
            Toast.makeText(ResetPwdActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        // The body is built only from values that passed every check above.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyNo", resetEnterprisecode);
            jsonObject.put("username", resetPhone);
            jsonObject.put("verificationCode", resetCode);
            jsonObject.put("newPassword", resetPwd);
            jsonObject.put("confirmPassword", resetQrpwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The fastjson object is serialized with Gson and sent as the raw JSON body of a POST.
        String toJson = new Gson().toJson(jsonObject);
        OkHttpUtils.postString()
                .url(Constant.IP + "/sys/user/forgetPassword")
                .mediaType(MediaType.parse("application/json"))
                .content(toJson)
                .build().execute(new StringCallback() {
            @Override
            public boolean validateReponse(Response response, int id) {
                // Records the HTTP status for onResponse, which needs it alongside the server's
                // errorCode.
                isSuccessful = response.isSuccessful();
                return response.isSuccessful();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(ResetPwdActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                // Success needs errorCode "0" and a successful HTTP status; with "0" but the flag
                // false, nothing is shown and the screen stays open. Any other errorCode shows the
                // server's errorMessage.
                if (TextUtils.equals("0", jsonObject.getString("errorCode"))){
                    if (isSuccessful){
                        Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }else {
                    Toast.makeText(ResetPwdActivity.this, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 滑动条验证码
     */
    private void setDialog() {
        // Builds the slider-captcha dialog, sized to the whole display, around a WebView.
        mCameraDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_webview_layout, null);

        //初始化视图
        WebView mWebview = root.findViewById(R.id.webview);
        WebSettings mWebSettings = mWebview.getSettings();
        //设置背景
        mWebview.setBackgroundColor(Color.TRANSPARENT);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        //宽度充满屏幕
        lp.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //高度充满全屏
        lp.height = getResources().getDisplayMetrics().heightPixels;
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);

        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //取消滚动条
        mWebview.setVerticalScrollBarEnabled(false);
        //支持js
        mWebSettings.setJavaScriptEnabled(true);
        //存储
        mWebSettings.setDomStorageEnabled(true);
        //设置是否允许访问文件数据
        mWebSettings.setAllowFileAccess(true);
        //支持缩放
        mWebSettings.setSupportZoom(true);
        //内置缩放控件
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setDatabaseEnabled(true);
        //打开页面时， 自适应屏幕
        mWebSettings.setUseWideViewPort(true);
        //true将图片调整到适合webview的大小
        mWebSettings.setLoadWithOverviewMode(true);
        //设置编码格式
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        //允许WebView访问内容提供者
        mWebSettings.setAllowContentAccess(true);
        //禁止通过File协议加载的JS访问其他文件或来源
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);

        // The page reaches the Java methods of testJsInterface under the name testInterface, to
        // close the dialog or hand back its captcha result.
        mWebview.addJavascriptInterface(new testJsInterface(), "testInterface");
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs that begin with Constant.IP + "/" are loaded in this WebView.
                // Returning true for every URL means any other link is dropped instead of opened.
                if (url.startsWith(Constant.IP + "/")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        //载入webview的url
        String url = Constant.IP + "/index#/slidingCaptcha";
        mWebview.loadUrl(url);
        // The dialog is shown at once, while the page is still loading into it.
        mCameraDialog.show();
    }

    /**
     * Methods marked with JavascriptInterface are called on a WebView thread rather than the main
     * thread, so each one posts its view changes through runOnUiThread.
     */
    class testJsInterface {
        /**
         * JavaScript调用，关闭弹窗
         */
        @JavascriptInterface
        public void captchaClose() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCameraDialog.dismiss();
                    tv_reset_code.setClickable(true);
                }
            });
        }
        /**
         * JavaScript调用，关闭弹窗
         */
        @JavascriptInterface
        public void setVisibility() {
            // Does exactly what captchaClose does: dismiss the dialog and re-enable the label.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCameraDialog.dismiss();
                    tv_reset_code.setClickable(true);
                }
            });
        }

        /**
         * Js调用安卓方法返回key值,
         * 并关闭弹窗、获取验证码
         * @param captcha 验证码
         */
        @JavascriptInterface
        public void captchaSuccess(final String captcha) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCameraDialog.dismiss();
                    tv_reset_code.setClickable(true);
                    // The SMS request is sent only after the page reports a passed slider, and it
                    // carries the value the page returned.
                    getCode(captcha);

                }
            });
        }
    }

    /**
     * 获取短信验证码
     * @param captcha 滑动条验证码
     */
    private void getCode(String captcha) {
        // The phone field is read again here instead of reusing the value that onClick checked.
        String phone = edit_reset_phone.getText().toString().trim();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobilePhone", phone);
            // The use type is a fixed literal, so every SMS request from this screen sends the
            // same value.
            jsonObject.put("useType", "ANDROID_FORGET_PWD");
            jsonObject.put("captcha", captcha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String toJson = new Gson().toJson(jsonObject);
        OkHttpUtils.postString()
                .url(Constant.IP + "/phoneCaptcha/getPhoneCaptcha")
                .mediaType(MediaType.parse("application/json"))
                .content(toJson)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ResetPwdActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                        // Re-enabled on a network or HTTP failure so the user can start the
                        // captcha again.
                        tv_reset_code.setClickable(true);

                    }

                    @Override
                    public boolean validateReponse(Response response, int id) {
                        isSuccessful = response.isSuccessful();
                        return response.isSuccessful();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        // Uses the same two-part success check as submit; only a full success
                        // starts the countdown.
                        if (TextUtils.equals("0", jsonObject.getString("errorCode"))){
                            if (isSuccessful){
                                // Enabled here, but the countdown's first tick disables it again
                                // at once.
                                tv_reset_code.setClickable(true);
                                doCountDown();

                            }

                        }else {
                            Toast.makeText(ResetPwdActivity.this, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 倒计时
     */
    private void doCountDown() {
        // Runs for 60000 ms with a tick every 1000 ms. Each tick shows whole seconds by integer
        // division, so 45800 ms left shows "45秒", and it keeps the label unclickable.
        countDownTimer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_reset_code.setClickable(false);
                tv_reset_code.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Once the countdown ends, the label's text and clickability are put back so
                // another code can be requested.
                tv_reset_code.setText("发送验证码");
                tv_reset_code.setClickable(true);


            }

        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Stops any countdown still running so its callbacks do not touch views after destroy.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

}
