/*
 * Runs the login screen. The login button checks that the company number, account and password are
 * non-empty after trimming, then opens a full-screen dialog whose WebView loads the sliding
 * captcha page. That page calls back through the testInterface bridge: captchaClose only dismisses
 * the dialog, while captchaSuccess dismisses it and asks HttpUtils.getToken for a token using the
 * saved credentials and the captcha key. HttpUtils reports back through the OkListener methods,
 * which show toasts. The register and forgot-password links each open their own activity.
 */
package com.example.ylc_gys.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

import com.example.ylc_gys.R;
import com.example.ylc_gys.utils.Constant;
import com.example.ylc_gys.utils.HttpUtils;

/**
 * 功能: 登录(企业编号、账号、密码，滑动验证码通过后请求Token)
 */
public class LoginActivity extends AppCompatActivity implements HttpUtils.OkListener, View.OnClickListener {

    /**
     * Static field assigned in onCreate to the most recently created instance, so other classes
     * can reach this screen.
     */
    public static LoginActivity instance;
    private EditText edit_login_company, edit_login_account, edit_login_pwd;
    private Button btn_login;
    private TextView tv_login_register, tv_login_forget;
    private Dialog mCameraDialog;
    /**
     * Filled on each login click and read later by captchaSuccess, so the token request uses the
     * values as they were when the dialog opened.
     */
    private String companyNo, account, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        instance = this;
        edit_login_company = (EditText) findViewById(R.id.edit_login_company);
        edit_login_account = (EditText) findViewById(R.id.edit_login_account);
        edit_login_pwd = (EditText) findViewById(R.id.edit_login_pwd);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_login_register = (TextView) findViewById(R.id.tv_login_register);
        tv_login_forget = (TextView) findViewById(R.id.tv_login_forget);

        btn_login.setOnClickListener(this);
        tv_login_register.setOnClickListener(this);
        tv_login_forget.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Trimming makes input of only spaces count as empty. The checks stop at the first
                // missing field, so a blank company number shows only that toast.
                companyNo = edit_login_company.getText().toString().trim();
                account = edit_login_account.getText().toString().trim();
                password = edit_login_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(companyNo)) {
                    Toast.makeText(this, "请输入企业编号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The click itself sends nothing; the token request starts only from the captcha's
                // success callback.
                setDialog();
                break;
            case R.id.tv_login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_login_forget:
                startActivity(new Intent(this, ResetPwdActivity.class));
                break;
        }
    }

    /**
     * 滑动验证码对话框
     */
    private void setDialog() {
        // A new dialog and WebView are built on every valid click, and mCameraDialog points at the
        // latest one, which is the one the JavaScript callbacks dismiss.
        mCameraDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_webview_layout, null);
        WebView webView = (WebView) root.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        mCameraDialog.setContentView(root);

        webView.setBackgroundColor(Color.TRANSPARENT);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // Width and height are set to the screen's pixel size, so the captcha page fills the
        // display.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = getResources().getDisplayMetrics().heightPixels;
        dialogWindow.setAttributes(lp);

        webView.setVerticalScrollBarEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Scripts and DOM storage are on for the captcha page, while pages loaded from file URLs
        // get no access to other files or other origins.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Exposes a testJsInterface object to the page's JavaScript under the name testInterface;
        // only its @JavascriptInterface methods can be called from the page.
        webView.addJavascriptInterface(new testJsInterface(), "testInterface");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links that start with Constant.IP followed by a slash load in this same WebView.
                // Returning true for every URL means that any other link is not opened at all.
                if (url.startsWith(Constant.IP + "/")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        //加载滑动验证码
        webView.loadUrl(Constant.IP + "/index#/slidingCaptcha");
        // The dialog is shown after loading has started, so the page appears as soon as it
        // renders.
        mCameraDialog.show();
    }

    /**
     * js回调
     */
    class testJsInterface {
        @JavascriptInterface
        public void captchaClose() {
            // WebView calls bridge methods on a background thread, so the dialog work is posted to
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCameraDialog.dismiss();
                }
            });
        }

        /**
         * 验证通过，用key登录
         */
        @JavascriptInterface
        public void captchaSuccess(final String key) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCameraDialog.dismiss();
                    // A fresh HttpUtils is created for each success, with this activity as its
                    // listener, so the login, loginFail and connectFail callbacks land here.
                    HttpUtils httpUtils = new HttpUtils();
                    httpUtils.setOkListener(LoginActivity.this);
                    httpUtils.getToken(account, password, companyNo, LoginActivity.this, key);
                }
            });
        }
    }

    @Override
    public void login(String url) {
        //登录成功后的跳转由HttpUtils完成
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loginFail() {
        // Called by HttpUtils when the token request is rejected.
        Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void connectFail(String s) {
        // Shows whatever message HttpUtils passes for a connection failure.
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }
}
