/*
 * Screen that shows the business opportunity list page in a WebView and ties it to the native
 * title bar. initData finds the views, configures WebView settings, registers a JavaScript bridge
 * named SettingAndroid and installs the clients. Only then does it load Constant.IP +
 * OPPORTUNITY_URL, so the bridge exists when the page runs. The page can rename the right button,
 * and tapping it calls back into the page. Once loading reaches 100%, a PaxWebChromeClient takes
 * over titles and image uploads, with picker results forwarded from onActivityResult.
 */
package com.example.ylc_gys.ui.main.h5.businessinformation;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.example.ylc_gys.base.BaseToolBarActivity;
import com.example.ylc_gys.ui.main.h5.H5UrlUtil;
import com.example.ylc_gys.ui.main.h5.PaxWebChromeClient;
import com.example.ylc_gys.utils.Constant;
import com.example.ylc_gys.utils.SPFUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商机信息界面
 */
public class BusinessInformationActivity extends BaseToolBarActivity implements View.OnClickListener{

    private ImageView img_left;
    private ImageView iv_add;
    private TextView txt_right;
    private TextView txt_title;
    private WebView mWebView;
    /**
     * Rebuilt on each getCurrentUser call; only that method writes it.
     */
    private JSONObject json;
    private Activity activity;
    /**
     * Last name the page sent through setNavBarBtnName; its value is handed to PaxWebChromeClient
     * when loading reaches 100%, so later changes do not reach that client.
     */
    private String BtnName;
    /**
     * Null until the first page load reaches 100% progress.
     */
    private PaxWebChromeClient paxWebChromeClient;
    @Override
    protected int getContentView() {
        return R.layout.activity_business_information;
    }
    @Override
    protected void initView() {
        setTopTitle("商机信息");
        setRightText("我的收藏");
    }
    @Override
    protected void initData() {
        activity = this;
        img_left = findViewByIdImpl(R.id.img_left);
        iv_add = findViewByIdImpl(R.id.iv_add);
        txt_right = findViewByIdImpl(R.id.txt_right);
        txt_title = findViewByIdImpl(R.id.txt_title);
        mWebView = findViewById(R.id.h5_webview);
        // Keeps the keyboard hidden on entry and resizes the layout when it opens, so page inputs
        // stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        iv_add.setVisibility(View.GONE);
        txt_right.setVisibility(View.VISIBLE);
        showNext();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initSetting();
        iv_add.setOnClickListener(this);
        img_left.setOnClickListener(this);
        txt_right.setVisibility(View.VISIBLE);
        txt_right.setOnClickListener(this);
        // Methods of this anonymous object are callable from page JavaScript as
        // SettingAndroid.methodName and run on the WebView's bridge thread, not the UI thread.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getCurrentUser() {
                // Returns a JSON object string with the keys id and admin, read from SPFUtils on
                // every call so it reflects the current login.
                json = new JSONObject();
                json.put("id",SPFUtils.getId(activity));
                json.put("admin",SPFUtils.getAdmin(activity));
                return json.toString();
            }

            //通过下面方法将token值传到webview(h5)
            @JavascriptInterface
            public String getToken() {
                // Empty string when no token is stored.
                return SPFUtils.getSpf(activity).getString("LOGIN_TOKEN", "");
            }
            //通过下面方法将公司id传到webview(h5)
            @JavascriptInterface
            public String getCompanyId() {
                // Reads the company id from SPFUtils on each call.
                return SPFUtils.getCompanyId(activity);
            }

            @JavascriptInterface
            public void setNavBarBtnName(final String titleBtnName){
                BtnName = titleBtnName;//读取网页设置的导航栏按钮名称
                Log.e("cq", "BtnName:" + BtnName+"-------titleBtnName:"+titleBtnName);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(titleBtnName.equals("")){
                            txt_right.setVisibility(View.GONE);
                            iv_add.setVisibility(View.GONE);
                            txt_right.setText("");
                        }else if(titleBtnName.equals("+")){
                            txt_right.setVisibility(View.GONE);
                            iv_add.setVisibility(View.GONE);
                            txt_right.setText("+");
                        }else {
                            iv_add.setVisibility(View.GONE);
                            txt_right.setVisibility(View.VISIBLE);
                            txt_right.setText(titleBtnName);
                        }
                    }
                });
            }


            @JavascriptInterface
            public void makePhoneCall(String phoneNumber) {
                // Opens the dialer with the number filled in, without placing the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }
            //提供当前服务器ip给网页
            @JavascriptInterface
            public String getIP() {
                // Same base prefix as the URL loaded below.
                return Constant.IP;
            }

        }, "SettingAndroid");  //设置javascript调用Android方法,名称是这个
        setWebChromeClient();
        // Loads Constant.IP followed by /app#/pages/project/businessInfo/projectList.
        mWebView.loadUrl(Constant.IP + H5UrlUtil.OPPORTUNITY_URL);

    }
    private void setWebChromeClient() {
        // Only this client's onProgressChanged triggers the swap, and PaxWebChromeClient does not
        // override it, so the swap happens once, the first time progress reaches 100; titles or
        // file choosers before then get default handling.
        mWebView.setWebChromeClient(new WebChromeClient() {
            //覆盖WebChromeClient的onProgressChanged方法
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    paxWebChromeClient = new PaxWebChromeClient(activity, txt_title,txt_right,iv_add,BtnName);
                    mWebView.setWebChromeClient(paxWebChromeClient);
                }
            }
        });
        // Both overrides only call super; having a WebViewClient at all keeps links loading inside
        // this WebView instead of an external browser.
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
        WebSettings webSetting = mWebView.getSettings();

        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);//js打开新窗口

        mWebView.setVerticalScrollBarEnabled(false);  //不显示右侧滚动条

        webSetting.setJavaScriptEnabled(true); //支持js脚本
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT); //设置缓存模式
        // File access is on, but file-scheme pages may not read other files or other origins, as
        // the last two settings below set.
        webSetting.setAllowFileAccess(true);  //设置可以访问文件
        webSetting.setSupportZoom(true); //支持缩放
        webSetting.setBuiltInZoomControls(true);  //设置内置的缩放控件
        webSetting.setDomStorageEnabled(true);  //开启DOM(document object model)
        webSetting.setDatabaseEnabled(true);
        webSetting.setUseWideViewPort(true); //设置此属性，可任意比例缩放
        webSetting.setLoadWithOverviewMode(true);   //和setUseWideViewPort(true)一起解决网页自适应问题
        webSetting.setDefaultTextEncodingName("UTF-8");  //编码

        //文件访问相关的安全设置
        webSetting.setAllowContentAccess(true);//启用或禁用WebView访问content URLs
        webSetting.setAllowFileAccessFromFileURLs(false);//是否允许在通过file方案载入的上下文中执行的Javascript访问其他的file源
        webSetting.setAllowUniversalAccessFromFileURLs(false);//是否允许在通过file 方案加载的上下文中执行的Javascript 访问其他的源，包括http 等源
    }

    // 返回键优先在网页内后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only with no history left does the activity handle
        // it.
        if(keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()){
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 103) {
            // An empty result, as when the dialog is interrupted, shows nothing; otherwise one
            // toast appears if any permission was denied.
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
    //调用activity接口，同样的走paxWebChromeClient 自己的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the picker result so the page's upload callback gets answered; it goes through
        // paxWebChromeClient, which is set only once loading reaches 100%.
        paxWebChromeClient.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                // The title back arrow mirrors the back key: step back in the page, or close the
                // screen when there is nothing to go back to.
                if(mWebView.canGoBack()){
                    mWebView.goBack();
                }else{
                    finish();
                }
                break;
            case R.id.txt_right:
                // Runs the page's global navigationBarButtonTap function, so the page decides what
                // the right button does.
                mWebView.loadUrl("javascript:navigationBarButtonTap()");
                break;

        }
    }
}
