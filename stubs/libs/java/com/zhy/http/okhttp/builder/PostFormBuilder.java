// Small stand-in for the com.zhy:okhttputils library, written for this project: only what the app calls.
package com.zhy.http.okhttp.builder;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 功能: 表单 POST 请求构建, 参数按表单提交
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private FormBody.Builder formBuilder = new FormBody.Builder();

    public PostFormBuilder addParams(String key, String value) {
        formBuilder.add(key, value);
        return this;
    }

    @Override
    protected Request createRequest() {
        return requestBuilder.url(url).post(formBuilder.build()).build();
    }
}
