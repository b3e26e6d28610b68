/*
 * Runs the login chain against the server. getToken posts the credentials and stores the returned
 * access token, then calls getUserInfo. getUserInfo saves the user's fields in preferences, starts
 * getLinkMan and opens MainActivity. Transport errors reach the caller through
 * OkListener.connectFail on the UI thread, so setOkListener must be called before getToken. The
 * context passed in must be an Activity, because it is cast for runOnUiThread and for the
 * transition animation.
 */
package com.example.ylc_gys.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.ylc_gys.R;
import com.example.ylc_gys.bean.TokenInfo;
import com.example.ylc_gys.ui.login.bean.UserInfo;
import com.example.ylc_gys.ui.main.MainActivity;
import com.example.ylc_gys.ui.main.fragment.bean.LinkManBean;
import com.example.ylc_gys.utils.HttpClientUtils.HttpClientUtils;
import com.example.ylc_gys.utils.call.ModeCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能: 网络请求类
 */
public class HttpUtils {
    private OkListener okListener;
    /**
     * Shared by both request callbacks: each validateReponse writes the HTTP status here before
     * its onResponse runs, and getToken's onResponse reads it.
     */
    private boolean isSuccessful;

    /**
     * Callback for the screen that drives login; in this class only connectFail is invoked.
     */
    public interface OkListener {
        void login(String url);

        void loginFail();

        void connectFail(String s);
    }

    /**
     * 设置回调
     *
     * @param listener
     */
    public void setOkListener(OkListener listener) {
        this.okListener = listener;
    }

    /**
     * 获取HashMap
     *
     * @return HashMap
     */
    public static HashMap<String, String> getIP() {
        // Maps the keys "1" to "3" to fixed server base addresses; a new map is built on each
        // call, so callers may change it freely.
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "http://192.168.1.178:28080");
        map.put("2", "http://192.168.1.160:28080");
        map.put("3", "http://192.168.1.187:28080");
        return map;
    }

    /**
     * 请求Token值
     *
     * @param account    账号
     * @param password   密码
     * @param companyNo  公司代码
     * @param context    上下文
     * @param validation 验证码
     */
    public void getToken(String account, final String password, String companyNo, final Context context, String validation) {

        // Password-grant request to the token endpoint. Each value passes through String.valueOf,
        // so a null argument is sent as the text "null" rather than failing.
        OkHttpUtils.post()
                .url(Constant.IP + Constant.URL)
                .addParams("grant_type", "password")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_secret", "YOUR_CLIENT_SECRET")
                .addParams("username", String.valueOf(account))
                .addParams("password", String.valueOf(password))
                .addParams("companyNo", String.valueOf(companyNo))
                .addParams("captcha", String.valueOf(validation))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures such as a timeout or refused connection are reported
                        // through the fixed connection message.
                        fail(context);
                    }

                    @Override
                    public boolean validateReponse(Response response, int id) {
                        // Stores the status so onResponse can check it.
                        isSuccessful = response.isSuccessful();
                        return response.isSuccessful();
                    }

                    @Override
                    public void onResponse(String response, int id) {


                        try {
                            JSONObject jsonObject = JSONObject.parseObject(response);
                            // A body without an errorCode field counts as success and goes on to
                            // token parsing. Any other body has its errorMessage shown as a toast,
                            // and the chain stops there.
                            if (TextUtils.equals(null, jsonObject.getString("errorCode"))) {
                                if (isSuccessful) {
                                    TokenInfo tokenInfo = JSON.parseObject(response, TokenInfo.class);
                                    if (tokenInfo != null) {

                                        SharedPreferences spf = SPFUtils.getSpf(context);
                                        SharedPreferences.Editor edit = spf.edit();
                                        // Stored under the same key as Constant.TOKEN, in the file
                                        // opened by SPFUtils.getSpf. commit writes synchronously,
                                        // so the token is saved before the user-info request
                                        // starts.
                                        edit.putString("LOGIN_TOKEN", tokenInfo.getAccess_token());
                                        edit.commit();

                                        getUserInfo(tokenInfo.getAccess_token(), context);

                                    } else {
                                        Toast.makeText(context, "系统异常", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            } else {
                                Toast.makeText(context, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {

                            // Parse failures, such as a body that is not JSON, are only printed,
                            // and the user sees no message.
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 获取用户信息
     *
     * @param token   Token值
     * @param context 上下文
     */
    private void getUserInfo(String token, final Context context) {

        OkHttpUtils.get()
                .url(Constant.IP + Constant.USER_URL)
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .addHeader("Authorization", "bearer" + token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        fail(context);
                    }

                    @Override
                    public boolean validateReponse(Response response, int id) {
                        isSuccessful = response.isSuccessful();
                        return response.isSuccessful();
                    }

                    @Override
                    public void onResponse(String response, final int id) {
                        // When parsing yields null, for example on an empty body, nothing is
                        // stored and MainActivity is not opened.
                        UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
                        if (userInfo != null) {
                            SharedPreferences spf = SPFUtils.getSpf(context);
                            SharedPreferences.Editor edit = spf.edit();
                            // Company id and user id are written twice. SPFUtils stores them under
                            // "companyId" and "Id", and the editor below stores them under
                            // "companyId" and "userId". The phone is stored only by the editor.
                            SPFUtils.putCompanyId(context, userInfo.getCompanyId());
                            SPFUtils.putAdmin(context, userInfo.isAdmin());
                            SPFUtils.putId(context, userInfo.getId());
                            edit.putString("userId", userInfo.getId());
                            edit.putString("phone", userInfo.getPhone());
                            edit.putString("companyId", userInfo.getCompanyId());
                            edit.apply();

                            // The linkman request runs asynchronously, so MainActivity can open
                            // before the linkman flag is written.
                            getLinkMan(userInfo, context);

                            Intent intent = new Intent(context, MainActivity.class);
                            context.startActivity(intent);
                            //页面跳转左滑效果
                            ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        }

                    }
                });

    }

    /**
     * 获取联系人
     *
     * @param userInfo 用户信息
     */
    private void getLinkMan(UserInfo userInfo, final Context context) {

        HttpClientUtils.getCall(context, Constant.LINKMAN_URL + userInfo.getId())

                .enqueue(new ModeCallback() {
                    @Override
                    protected void onOk(String result) {
                        LinkManBean linkManBean = JSON.parseObject(result, LinkManBean.class);

                        if (linkManBean != null) {
                            // A missing bean, a missing model or a model with a null id records
                            // false; only a model with an id records true.
                            if (linkManBean.getModel()!=null){
                                if (linkManBean.getModel().getId() == null) {
                                    SPFUtils.putLinkMan(context, false);
                                } else {
                                    SPFUtils.putLinkMan(context, true);
                                }
                            }else {
                                SPFUtils.putLinkMan(context, false);

                            }
                        } else {
                            SPFUtils.putLinkMan(context, false);
                        }
                    }


                    @Override
                    protected void onError(String result) {
                        // A failed linkman request also records false, so later reads treat it as
                        // having no contact.
                        SPFUtils.putLinkMan(context, false);
                    }
                });


    }

    /**
     * 请求失败
     *
     * @param context  上下文
     * @param errorMsg 错误消息
     */
    private void fail(final Context context, final String errorMsg) {
        // Empty or null messages are dropped. Otherwise the message is passed to the listener on
        // the UI thread.
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                okListener.connectFail(errorMsg);
            }
        });

    }

    /**
     * 请求失败
     *
     * @param context 上下文
     */
    private void fail(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Used by both request chains for every transport error, with the same fixed text.
                okListener.connectFail("该地址错误或无法连接，请重试！");
            }
        });

    }
}
