/*
 * Changes the user's password after a phone verification code has been sent. Tapping the code link
 * opens a full-screen dialog whose WebView loads a sliding captcha page from the server. The page
 * reports back through a JavaScript bridge, and on success its token is posted to request an SMS
 * code, after which a 60-second countdown relabels the link. Submitting validates the form, posts
 * it as JSON through ProHttpUtil, and on success opens the login screen and finishes both this
 * activity and MainActivity. The phone, user id and company number arrive as intent extras and are
 * sent as received.
 */
package com.example.ylc_gys.ui.main.fragment.settingui;

import android.app.Dialog;
import android.content.Intent;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.ylc_gys.R;
import com.example.ylc_gys.base.BaseToolBarActivity;
import com.example.ylc_gys.ui.login.LoginActivity;
import com.example.ylc_gys.ui.main.MainActivity;
import com.example.ylc_gys.utils.Constant;
import com.example.ylc_gys.utils.HttpClientUtils.ProHttpUtil;
import com.example.ylc_gys.utils.call.ModeCallback;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 描述：修改密码
 */
public class ChangePwdActivity extends BaseToolBarActivity implements View.OnClickListener {

    /**
     * The root layout, tapped on blank space to hide the soft keyboard.
     */
    private LinearLayout ll_layout;
    //手机号
    private TextView mEditResetPhone;
    //验证码
    private EditText mEditResetCode;
    //获取验证码
    private TextView mTvResetCode;
    //原密码
    private EditText mEditOldPwd;
    //新密码
    private EditText mEditResetPwd;
    //确认密码
    private EditText mEditResetQrpwd;
    //完成
    private Button mBtnResetSubmit;
    //手机号
    private String phone;
    //是否成功
    private boolean isSuccessful;
    //对话框
    private Dialog mCameraDialog;
    /**
     * Read from the intent extras and sent with the change request as userId and companyNo.
     */
    private String id;
    private String companyNo;
    //倒计时
    private CountDownTimer downTimer;

    @Override
    protected int getContentView() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void initView() {
        setTopTitle("修改密码");
    }

    @Override
    protected void initData() {
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        mEditResetPhone = (TextView) findViewById(R.id.edit_reset_phone);
        mEditResetCode = (EditText) findViewById(R.id.edit_reset_code);
        mTvResetCode = (TextView) findViewById(R.id.tv_reset_code);
        mEditOldPwd = (EditText) findViewById(R.id.edit_old_pwd);
        mEditResetPwd = (EditText) findViewById(R.id.edit_new_pwd);
        mEditResetQrpwd = (EditText) findViewById(R.id.edit_reset_new_qrpwd);
        mBtnResetSubmit = (Button) findViewById(R.id.btn_reset_submit);

        mBtnResetSubmit.setOnClickListener(this);
        mTvResetCode.setOnClickListener(this);

        //点击隐藏键盘
        ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
            }
        });

        // The phone extra is shown in the non-editable phone view, sent as username on submit, and
        // sent as mobilePhone when requesting a code.
        phone = getIntent().getStringExtra("phone");
        id = getIntent().getStringExtra("id");
        companyNo = getIntent().getStringExtra("companyNo");
        mEditResetPhone.setText(phone);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reset_code:
                setDialog();
                // Stops further taps from opening another dialog. A bridge callback, a failed code
                // request or the countdown's finish makes the link clickable again.
                mTvResetCode.setClickable(false);
                break;
            case R.id.btn_reset_submit:
                submit();
                break;
        }
    }

    /**
     * Checks run in a fixed order: code, old password, new password, confirmation, then a match
     * check. The first failure shows a toast and returns, so no request is sent.
     */
    private void submit() {
        // validate
        String Code = mEditResetCode.getText().toString().trim();
        if (TextUtils.isEmpty(Code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only codes shorter than 6 characters are rejected here. For example "12345" is refused,
        // while "123456" passes.
        if (Code.length() < 6) {
            Toast.makeText(this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        String Oldpwd = mEditOldPwd.getText().toString().trim();
        if (TextUtils.isEmpty(Oldpwd)) {
            Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
            return;
        }

        String pwd = mEditResetPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "请设置新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        String qrpwd = mEditResetQrpwd.getText().toString().trim();
        if (TextUtils.isEmpty(qrpwd)) {
            Toast.makeText(this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both values are already trimmed, so "abc " and "abc" count as equal.
        if (!qrpwd.equals(pwd)) {
            Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // The keys are the field names sent in the request body. fastjson turns the map into the
        // JSON string.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId",id);
        map.put("username",phone);
        map.put("oldPassword", Oldpwd);
        map.put("companyNo",companyNo);
        map.put("newPassword", pwd);
        map.put("confirmPassword", qrpwd);
        map.put("verificationCode", Code);
        final String json = JSON.toJSONString(map);
        ProHttpUtil.changePwd(mContext,json).enqueue(new ModeCallback() {
            @Override
            protected void onOk(String result) {
                // The result callbacks post their UI work with runOnUiThread before touching
                // toasts or starting activities.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "修改密码成功", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(ChangePwdActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        // Also finishes the main screen through its static instance, so it does
                        // not stay beneath the login screen.
                        MainActivity.maininstance.finish();

                    }
                });
            }

            @Override
            protected void onError(final String errorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    //对话框
    private void setDialog() {
        // A new dialog and WebView are built on every tap of the code link.
        mCameraDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_webview_layout, null);

        final WebView webview = (WebView) root.findViewById(R.id.webview);
        WebSettings mSettings = webview.getSettings();

        webview.setBackgroundColor(Color.TRANSPARENT); //设置webview      背景色
        //将布局添加到Dialog中
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // 获取窗口属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // 新位置Y坐标
        lp.y = 0;
        // The window is centred at offset 0,0 and sized to the full display width and height.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        lp.height = getResources().getDisplayMetrics().heightPixels;
        lp.alpha = 9f;
        // 设置窗口属性
        dialogWindow.setAttributes(lp);

        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setVerticalScrollBarEnabled(false);
        mSettings.setJavaScriptEnabled(true);//支持js脚本
        //启用DOM存储
        mSettings.setDomStorageEnabled(true);
        //设置可以访问文件
        mSettings.setAllowFileAccess(true);
        //设置可以支持缩放
        mSettings.setSupportZoom(true);
        //设置出现缩放工具
        mSettings.setBuiltInZoomControls(true);
        //设置缓存模式
        mSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //启用数据库
        mSettings.setDatabaseEnabled(true);
        //为了适应webview的界面
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        //UTF-8字符集
        mSettings.setDefaultTextEncodingName("UTF-8");
        mSettings.setAllowContentAccess(true);
        mSettings.setAllowFileAccessFromFileURLs(false);
        mSettings.setAllowUniversalAccessFromFileURLs(false);
        // Exposes testJsInterface to page scripts under the name testInterface. The captcha page
        // calls captchaClose, setVisibility or captchaSuccess on it.
        webview.addJavascriptInterface(new testJsInterface(), "testInterface");
        //系统默认会通过手机浏览器打开网页，为了能够直接通过WebView显示网页，则必须设置
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs under Constant.IP plus a slash are loaded into this WebView. Because
                // true is always returned, other URLs are not loaded at all.
                if (url.startsWith(Constant.IP + "/")) {
                    view.loadUrl(url);//只在WebView里加载服务器自己的页面
                }
                return true;
            }
        });
        // Opens the captcha route on the server. The dialog appears at once, while the page loads.
        webview.loadUrl(Constant.IP + "/index#/slidingCaptcha");// WebView加载web资源
        mCameraDialog.show();

    }

    //回调
    class testJsInterface {
        /**
         * JavascriptInterface methods are called on a WebView background thread, so each one posts
         * its dialog and view changes to the UI thread.
         */
        @JavascriptInterface
        public void captchaClose() {
            ChangePwdActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCameraDialog.dismiss();
                    mTvResetCode.setClickable(true);
                }
            });
        }

        /**
         * Does the same as captchaClose: it dismisses the dialog and re-enables the code link.
         */
        @JavascriptInterface
        public void setVisibility() {
            ChangePwdActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCameraDialog.dismiss();
                    mTvResetCode.setClickable(true);
                }
            });
        }

        /**
         * The string the page passes in becomes the captcha field of the code request in getCode.
         */
        @JavascriptInterface
        public void captchaSuccess(final String msg) {
            ChangePwdActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCameraDialog.dismiss();
                    mTvResetCode.setClickable(true);
                    getCode(msg);
                }
            });
        }
    }

    //获取验证码
    private void getCode(String msg) {
        // The request body holds the phone, a fixed use type and the captcha token from the page.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobilePhone", phone);
            jsonObject.put("useType", "ANDROID_RESET_PWD");
            jsonObject.put("captcha", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Gson serialises the object into the JSON text that is posted as the request body.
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
                        Toast.makeText(ChangePwdActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                        mTvResetCode.setClickable(true);
                    }

                    @Override
                    public boolean validateReponse(Response response, int id) {
                        // Records the HTTP outcome so that onResponse can also require a
                        // successful status before starting the countdown.
                        isSuccessful = response.isSuccessful();
                        return response.isSuccessful();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jo = JSONObject.parseObject(response);
                        // The body is parsed with fastjson. An errorCode of "0" counts as success.
                        // Any other code shows the server's errorMessage, and the link keeps its
                        // current state.
                        if (TextUtils.equals("0",jo.getString("errorCode"))) {//0代表成功
                            if (isSuccessful) {
                                mTvResetCode.setClickable(true);
                                doCountDown();
                            }
                        } else {
                            Toast.makeText(ChangePwdActivity.this, jo.getString("errorMessage"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //倒计时
    private void doCountDown() {
        // Runs for 60000 ms and ticks every 1000 ms. For example, 45300 ms left gives 45 and shows
        // "45秒".
        downTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick sets clickable back to false, because getCode re-enabled the link just
                // before starting the timer.
                mTvResetCode.setClickable(false);
                mTvResetCode.setText((int) (millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                // Restores the original label and lets the user request a code again.
                mTvResetCode.setText("发送验证码");
                mTvResetCode.setClickable(true);
            }
        };
        downTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps its ticks from updating the link after the activity is
        // destroyed.
        if (downTimer != null) {
            downTimer.cancel();
        }
        super.onDestroy();
    }


}
