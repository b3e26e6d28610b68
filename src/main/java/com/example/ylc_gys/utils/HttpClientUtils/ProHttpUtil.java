package com.example.ylc_gys.utils.HttpClientUtils;

import android.content.Context;

import com.example.ylc_gys.utils.Constant;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 功能: 业务接口请求
 */
public class ProHttpUtil {
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final String SELECT_URL = "/api/sys/selectData";

    /**
     * 按条件查询列表（资讯等）
     *
     * @param context 上下文
     * @param json    查询条件，如 {"field": [...],"value": [...]}
     * @param path    接口路径
     */
    public static Call queryConsultation(Context context, String json, String path) {
        return HttpClientUtils.newCall(HttpClientUtils.newRequest(context, path)
                .post(RequestBody.create(JSON_TYPE, json)).build());
    }

    /**
     * 修改密码
     *
     * @param context 上下文
     * @param json    用户ID、原密码、新密码、验证码等
     */
    public static Call changePwd(Context context, String json) {
        return HttpClientUtils.newCall(HttpClientUtils.newRequest(context, Constant.UPDATE_URL)
                .post(RequestBody.create(JSON_TYPE, json)).build());
    }

    /**
     * 查询下拉数据
     *
     * @param context 上下文
     * @param json    如 {"selectDataType": ["SUPPLIER_CATEGORY"]}
     */
    public static Call queryNature(Context context, String json) {
        return HttpClientUtils.newCall(HttpClientUtils.newRequest(context, SELECT_URL)
                .post(RequestBody.create(JSON_TYPE, json)).build());
    }

    /**
     * 查询纳税人性质下拉数据
     *
     * @param context 上下文
     */
    public static Call queryNature(Context context) {
        return queryNature(context, "{\"selectDataType\": [\"TAXPAYER_NATURE\"]}");
    }

    /**
     * 提交公司信息
     *
     * @param context 上下文
     * @param json    公司信息
     * @param id      公司信息ID
     */
    public static Call queryCompanyInfo(Context context, String json, String id) {
        return HttpClientUtils.newCall(HttpClientUtils.newRequest(context, Constant.COMPANY_URL + id)
                .put(RequestBody.create(JSON_TYPE, json)).build());
    }
}
