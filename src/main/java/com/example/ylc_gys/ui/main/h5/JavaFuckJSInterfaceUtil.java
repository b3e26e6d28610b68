/*
 * Bridge object whose @JavascriptInterface methods a WebView page can call. It hands the page the
 * stored login token and the ip and company id given to the constructor. It also lets the page
 * rename or hide the right-hand title button, close the activity or open the dialer. Calls arrive
 * on the WebView's bridge thread, so the view change is moved to the UI thread.
 */
package com.example.ylc_gys.ui.main.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.example.ylc_gys.utils.SPFUtils;

public class JavaFuckJSInterfaceUtil {
    private Activity activity;
    private String ip;
    private String companyId;
    private TextView txt_right;
    private String titleBtnName;
    /**
     * Static, so the last name any page set is shared by every instance and can be read without
     * one.
     */
    public static String BtnName;//保存网页设置的导航栏按钮名称


    public JavaFuckJSInterfaceUtil(Activity activity, String ip, String companyId) {
        this.activity = activity;
        this.ip = ip;
        this.companyId = companyId;
    }
    public JavaFuckJSInterfaceUtil(Activity activity, String ip,String companyId,TextView txt_right) {
        this.activity = activity;
        this.ip = ip;
        this.companyId = companyId;
        this.txt_right = txt_right;
    }

    @JavascriptInterface
    public void setNavBarBtnName(final String btnName) {
        this.BtnName = btnName;//读取网页设置的导航栏按钮名称
        Log.e("cq", "BtnName:" + BtnName+"-------titleBtnName:"+btnName);
        //网页在JavaBridge线程调用，界面在主线程改
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty name hides and clears the button; "+" also hides it but keeps the text
                // "+"; any other name is shown as its label.
                if(btnName.equals("")){
                    txt_right.setVisibility(View.GONE);
                    txt_right.setText("");
                }else if(btnName.equals("+")){
                    txt_right.setVisibility(View.GONE);
                    txt_right.setText("+");
                }else {
                    txt_right.setVisibility(View.VISIBLE);
                    txt_right.setText(btnName);
                }
            }
        });
    }

    @JavascriptInterface
    public String getToken() {
        // Returns an empty string when no token has been stored.
        return SPFUtils.getSpf(activity).getString("LOGIN_TOKEN", "");
    }

    //提供当前服务器ip给网页
    @JavascriptInterface
    public String getIP() {
        return ip;
    }

    @JavascriptInterface
    public String getCompanyId() {
        return companyId;
    }

    @JavascriptInterface
    public void openActivity(String uid) {
        Handler mHandler = new Handler();

        mHandler.post(new Runnable() {

            public void run() {

            }
        });
    }

    @JavascriptInterface
    public void closeActivity() {
        // Handler() binds to the calling thread's Looper, so finish runs later from that thread's
        // message queue rather than inline.
        Handler mHandler = new Handler();

        mHandler.post(new Runnable() {

            public void run() {
                activity.finish();
            }
        });
    }

    //拨打电话
    @JavascriptInterface
    public void makePhoneCall(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        activity.startActivity(intent);
    }

}
