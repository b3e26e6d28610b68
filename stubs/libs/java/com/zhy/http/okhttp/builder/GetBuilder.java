// Small stand-in for the com.zhy:okhttputils library, written for this project: only what the app calls.
package com.zhy.http.okhttp.builder;

import okhttp3.Request;

/**
 * 功能: GET 请求构建
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    protected Request createRequest() {
        return requestBuilder.url(url).get().build();
    }
}
