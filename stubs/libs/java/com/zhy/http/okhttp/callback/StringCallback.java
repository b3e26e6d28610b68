// Small stand-in for the com.zhy:okhttputils library, written for this project: only what the app calls.
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能: 字符串结果回调; validateReponse 与 parseNetworkResponse 在后台线程, onError 与 onResponse 在主线程
 */
public abstract class StringCallback {

    /** 响应是否可用, 不可用时走 onError */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
