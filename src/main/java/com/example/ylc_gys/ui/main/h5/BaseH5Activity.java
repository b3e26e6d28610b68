/*
 * Shared host for the web-based feature screens: a subclass supplies only a title resource and a
 * path, and this class loads Constant.IP plus that path in a portrait WebView with JavaScript and
 * DOM storage enabled. Before loading, it registers a JavaFuckJSInterfaceUtil as SettingAndroid,
 * holding the company id and the right toolbar text. It also installs a temporary chrome client
 * that, once loading reaches 100, hands over to a PaxWebChromeClient wired to the title, right
 * button and add icon. The back key and the left icon both step back through web history before
 * closing, and the right text calls the page's navigationBarButtonTap.
 */
package com.example.ylc_gys.ui.main.h5;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ylc_gys.R;
import com.example.ylc_gys.base.BaseToolBarActivity;
import com.example.ylc_gys.utils.Constant;
import com.example.ylc_gys.utils.SPFUtils;

/**
 * 功能: H5功能界面的基类，子类只给出标题和H5UrlUtil里的路径
 */
public abstract class BaseH5Activity extends BaseToolBarActivity implements View.OnClickListener {

    private ImageView img_left;
    private ImageView iv_add;
    private TextView txt_right;
    private TextView txt_title;
    private WebView mWebView;
    /**
     * This stays null until the first load reaches 100 and the temporary chrome client replaces
     * itself with this one.
     */
    private PaxWebChromeClient paxWebChromeClient;

    /**
     * 标题的字符串资源
     */
    protected abstract int getH5Title();

    /**
     * H5页面路径(H5UrlUtil)
     */
    protected abstract String getH5Path();

    @Override
    protected int getContentView() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initView() {
        // getH5Title returns a resource id, so getString resolves it to the displayed title.
        setTopTitle(getString(getH5Title()));
    }

    @Override
    protected void initData() {
        img_left = findViewByIdImpl(R.id.img_left);
        iv_add = findViewByIdImpl(R.id.iv_add);
        txt_right = findViewByIdImpl(R.id.txt_right);
        txt_title = findViewByIdImpl(R.id.txt_title);
        mWebView = findViewByIdImpl(R.id.h5_webview);
        // The keyboard starts hidden, and when it opens the window resizes so web inputs stay
        // above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Hidden at first; the add icon is handed to PaxWebChromeClient later.
        iv_add.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Settings are applied, and the bridge and clients installed, before loadUrl so that the
        // first page already runs with JavaScript on and can see SettingAndroid.
        initSetting();
        img_left.setOnClickListener(this);
        txt_right.setOnClickListener(this);
        //网页调用的Android方法
        mWebView.addJavascriptInterface(new JavaFuckJSInterfaceUtil(this, Constant.IP,
                SPFUtils.getCompanyId(this), txt_right), "SettingAndroid");
        setWebChromeClient();
        mWebView.loadUrl(Constant.IP + getH5Path());
    }

    private void setWebChromeClient() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress can report 100 repeatedly, but after the swap this anonymous client no
                // longer receives callbacks. As a result, PaxWebChromeClient is built once, with
                // the value JavaFuckJSInterfaceUtil.BtnName holds at that moment.
                if (newProgress == 100) {
                    paxWebChromeClient = new PaxWebChromeClient(BaseH5Activity.this, txt_title, txt_right, iv_add, JavaFuckJSInterfaceUtil.BtnName);
                    mWebView.setWebChromeClient(paxWebChromeClient);
                }
            }
        });
        // Any WebViewClient makes link navigation load inside this WebView instead of being handed
        // to an external browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    private void initSetting() {
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);//js打开新窗口
        mWebView.setVerticalScrollBarEnabled(false);  //不显示右侧滚动条
        webSetting.setJavaScriptEnabled(true); //支持js脚本
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT); //设置缓存模式
        webSetting.setAllowFileAccess(true);  //设置可以访问文件
        webSetting.setSupportZoom(true); //支持缩放
        webSetting.setBuiltInZoomControls(true);  //设置内置的缩放控件
        webSetting.setDomStorageEnabled(true);  //开启DOM
        webSetting.setDatabaseEnabled(true);
        webSetting.setUseWideViewPort(true); //设置此属性，可任意比例缩放
        webSetting.setLoadWithOverviewMode(true);   //网页自适应
        webSetting.setDefaultTextEncodingName("UTF-8");  //编码
        webSetting.setAllowContentAccess(true);
        // File URLs may open local files but may not read other files or cross-origin content.
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
    }

    // 返回键优先在网页内后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only consumes the key while there is web history; otherwise the default handling
        // takes over and closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //选择文件的结果交给paxWebChromeClient
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // File-chooser results go to the client installed after loading, so this relies on
        // paxWebChromeClient having been assigned.
        paxWebChromeClient.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                // The toolbar back icon mirrors the hardware back key: it steps back in history
                // first and closes the screen only at the start.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.txt_right:
                // Runs the function in the currently loaded page; the page must define
                // navigationBarButtonTap or nothing happens.
                mWebView.loadUrl("javascript:navigationBarButtonTap()");
                break;
        }
    }
}
