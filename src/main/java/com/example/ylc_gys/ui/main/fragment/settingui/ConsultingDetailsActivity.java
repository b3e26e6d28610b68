/*
 * Hosts a WebView page for one news item chosen by the intent extra id, under a custom title bar
 * with a back arrow, a text button and a plus icon. onCreate runs initView, then initSetting, then
 * initData, so the WebView is configured before initData registers the bridge and loads the URL.
 * The page reaches native code through the SettingAndroid object, which supplies the stored user
 * id, admin flag, token, company id and server address, and lets the page set the right-hand
 * control. Taps on that control call the page's navigationBarButtonTap, and back presses walk the
 * WebView history before closing the activity.
 */
package com.example.ylc_gys.ui.main.fragment.settingui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.ylc_gys.R;
import com.example.ylc_gys.ui.main.h5.PaxWebChromeClient;
import com.example.ylc_gys.utils.Constant;
import com.example.ylc_gys.utils.SPFUtils;

import java.util.ArrayList;
import java.util.List;

public class ConsultingDetailsActivity extends Activity implements View.OnClickListener {

    private Activity activity;
    private WebView mWebView;
    private ImageView img_left;
    private ImageView iv_add;
    private TextView txt_title;
    private TextView txt_right;
    private JSONObject json;
    private PaxWebChromeClient paxWebChromeClient;
    /**
     * Last label sent by the page through setNavBarBtnName; handed to PaxWebChromeClient when
     * loading first reaches 100.
     */
    private String BtnName;
    /**
     * News id appended to the loaded URL; if the extra is missing it is null and becomes the text
     * "null" in the URL.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee);
        initView();
        initSetting();
        initData();
    }

    private void initView() {
        activity = this;
        img_left = (ImageView) findViewById(R.id.img_h5_left);
        iv_add = (ImageView) findViewById(R.id.iv_h5_add);
        txt_right = (TextView) findViewById(R.id.txt_h5_right);
        txt_title = (TextView) findViewById(R.id.txt_h5_title);
        mWebView = (WebView) findViewById(R.id.h5_webview);
        txt_title.setText("资讯详情");
        id = getIntent().getStringExtra("id");
        // The layout resizes when the keyboard opens, and the keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //界面固定为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void initData() {
        iv_add.setOnClickListener(this);
        img_left.setOnClickListener(this);
        txt_right.setVisibility(View.VISIBLE);
        txt_right.setOnClickListener(this);

        // 供H5页面调用的原生接口
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getCurrentUser() {
                // A new object is built on each call, so the page always receives the currently
                // stored id and admin values.
                json = new JSONObject();
                json.put("id", SPFUtils.getId(activity));
                json.put("admin", SPFUtils.getAdmin(activity));

                return json.toString();
            }

            @JavascriptInterface
            public String getToken() {
                return SPFUtils.getSpf(activity).getString("LOGIN_TOKEN", "");
            }

            @JavascriptInterface
            public String getCompanyId() {
                return SPFUtils.getCompanyId(activity);
            }

            @JavascriptInterface
            public void setNavBarBtnName(final String titleBtnName) {
                BtnName = titleBtnName;
                Log.e("cq", "BtnName:" + BtnName + "-------titleBtnName:" + titleBtnName);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (titleBtnName.equals("")) {
                            txt_right.setVisibility(View.INVISIBLE);
                            iv_add.setVisibility(View.GONE);
                        } else if (titleBtnName.equals("+")) {
                            txt_right.setVisibility(View.GONE);
                            iv_add.setVisibility(View.VISIBLE);
                        } else {
                            txt_right.setVisibility(View.VISIBLE);//只显示title名称
                            iv_add.setVisibility(View.GONE);
                            txt_right.setText(titleBtnName);
                        }
                    }
                });

            }

            @JavascriptInterface
            public void makePhoneCall(String phoneNumber) {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }

            @JavascriptInterface
            public String getIP() {
                return Constant.IP;
            }
        }, "SettingAndroid");

        // The bridge is added before loadUrl, so it is already present in the page that this call
        // loads.
        setWebChromeClient();
        mWebView.loadUrl(Constant.IP + "/app#/pages/info/news/newsDetailView?id=" + id);
    }

    private void setWebChromeClient() {
        // A temporary client waits for progress 100 and then replaces itself with
        // PaxWebChromeClient built from the title views and current BtnName; until then
        // paxWebChromeClient is null.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    paxWebChromeClient = new PaxWebChromeClient(activity, txt_title, txt_right, iv_add, BtnName);
                    mWebView.setWebChromeClient(paxWebChromeClient);
                }
            }
        });
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to an external browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(mWebView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

        });
    }

    private void initSetting() {
        WebSettings settings = mWebView.getSettings();
        //允许JS自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //去掉滚动边框
        mWebView.setVerticalScrollBarEnabled(false);
        // 启用JavaScript
        settings.setJavaScriptEnabled(true);
        // 默认缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持文件读取
        settings.setAllowFileAccess(true);
        // Enables zoom, DOM and database storage, and a wide viewport with overview mode, which
        // fits the page to the screen width.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //设置编码格式
        settings.setDefaultTextEncodingName("UTF-8");
        //允许访问content URL
        settings.setAllowContentAccess(true);
        //禁止通过file url加载的Javascript读取其他的本地文件
        settings.setAllowFileAccessFromFileURLs(false);
        //禁止通过file url加载的Javascript读取全部资源(包括文件,http,https)
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes back one history entry while there is one; otherwise the default back
        // handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 103 is checked: each permission whose result is not granted is
        // collected, and a single toast is shown if any was denied.
        if (requestCode == 103) {
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permission);
                    }
                }
                if (!deniedPermissions.isEmpty()) {
                    Toast.makeText(activity, "请前往权限管理开启相机和相册相关权限", Toast.LENGTH_SHORT).show();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to paxWebChromeClient, which is assigned only after the page
        // first reaches 100 percent progress.
        paxWebChromeClient.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_h5_left:
                // The back arrow behaves like the back key: history first, then finish.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.txt_h5_right:
                // Both right-hand controls run the same page function through a javascript: URL.
                mWebView.loadUrl("javascript:navigationBarButtonTap()");
                break;
            case R.id.iv_h5_add:
                mWebView.loadUrl("javascript:navigationBarButtonTap()");
                break;
        }
    }
}
