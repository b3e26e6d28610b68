/*
 * Builds OkHttp calls against Constant.IP, carrying the saved token in the Authorization header.
 * newRequest and newCall are package-private so ProHttpUtil in the same package reuses them, while
 * getCall and multiUpFile are the public entry points. Calls come back unexecuted, and the caller
 * decides whether to enqueue or execute them.
 */
package com.example.ylc_gys.utils.HttpClientUtils;

import android.content.Context;

import com.example.ylc_gys.utils.Constant;
import com.example.ylc_gys.utils.SPFUtils;
import com.example.ylc_gys.utils.Util;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 功能: 带登录Token的OkHttp请求
 */
public class HttpClientUtils {
    public static final String UPLOAD_URL = "/api/sys/file/upload";

    /**
     * One client is shared by every call, so OkHttp's connection pool and dispatcher threads are
     * reused across requests.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * 服务器地址 + path，请求头带上保存的Token
     */
    static Request.Builder newRequest(Context context, String path) {
        // The header is "bearer" joined to the stored token with no space: a token abc gives
        // "bearerabc", and with no saved token the header is just "bearer".
        return new Request.Builder()
                .url(Constant.IP + path)
                .addHeader("Authorization", "bearer" + SPFUtils.getSpf(context).getString(Constant.TOKEN, ""));
    }

    static Call newCall(Request request) {
        return okHttpClient.newCall(request);
    }

    /**
     * GET 请求
     *
     * @param context 上下文
     * @param path    接口路径
     */
    public static Call getCall(Context context, String path) {
        return newCall(newRequest(context, path).get().build());
    }

    /**
     * 上传文件（multipart，表单字段 file）
     *
     * @param context 上下文
     * @param paths   本地文件路径
     */
    public static Call multiUpFile(Context context, List<String> paths) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String path : paths) {
            File file = new File(path);
            // Every file goes under the same form field name "file", with its MIME type taken from
            // Util.getMimeType(path).
            builder.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse(Util.getMimeType(path)), file));
        }
        // With an empty paths list, no part is added and MultipartBody's build throws
        // IllegalStateException before any call exists.
        return newCall(newRequest(context, UPLOAD_URL).post(builder.build()).build());
    }
}
