/*
 * Turns an OkHttp callback into onOk(body) or onError(message). onFailure maps any IOException to
 * one fixed message, while onResponse reads the body, checks the HTTP status and errorCode, and
 * then calls one of the two.
 */
package com.example.ylc_gys.utils.call;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 功能: 网络请求回调，成功时交出响应内容，失败时交出错误信息
 * <p>
 * 成功：HTTP 2xx 且 errorCode 为 "0" 或没有 errorCode；否则按失败处理，错误信息取 errorMessage。
 * 两个方法都在 OkHttp 的线程上调用，操作界面需自行切回主线程。
 */
public abstract class ModeCallback implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
        // Every transport failure yields the same text; the exception itself is discarded.
        onError("网络连接失败，请重试！");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads the whole body once and closes it, so result is the only copy available
        // afterwards.
        String result = response.body().string();
        // Only a body starting with "{" is parsed. An array or plain text gives null, so a 2xx
        // with "[1,2]" counts as success, and a malformed body that starts with "{" makes
        // parseObject throw, so neither onOk nor onError runs.
        JSONObject jsonObject = result.trim().startsWith("{") ? JSON.parseObject(result) : null;
        String errorCode = jsonObject == null ? null : jsonObject.getString("errorCode");
        if (response.isSuccessful() && (errorCode == null || TextUtils.equals("0", errorCode))) {
            onOk(result);
            return;
        }
        String errorMessage = jsonObject == null ? null : jsonObject.getString("errorMessage");
        // With no errorMessage the status code is reported; for example, a 500 with an empty body
        // gives "请求失败（500）".
        onError(TextUtils.isEmpty(errorMessage) ? "请求失败（" + response.code() + "）" : errorMessage);
    }

    /**
     * 请求成功
     *
     * @param result 响应内容
     */
    protected abstract void onOk(String result);

    /**
     * 请求失败
     *
     * @param errorMessage 错误信息
     */
    protected abstract void onError(String errorMessage);
}
