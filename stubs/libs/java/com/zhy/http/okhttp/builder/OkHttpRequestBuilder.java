// Small stand-in for the com.zhy:okhttputils library, written for this project: only what the app calls.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

/**
 * 功能: 请求构建基类, 记下地址和请求头
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

    protected String url;
    protected Request.Builder requestBuilder = new Request.Builder();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String value) {
        requestBuilder.addHeader(key, value);
        return (T) this;
    }

    public RequestCall build() {
        return new RequestCall(createRequest());
    }

    protected abstract Request createRequest();
}
