// Small stand-in for the com.zhy:okhttputils library, written for this project: only what the app calls.
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 功能: 字符串 POST 请求构建, 按给定类型提交正文
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");
    private String content;

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    protected Request createRequest() {
        return requestBuilder.url(url).post(RequestBody.create(mediaType, content)).build();
    }
}
