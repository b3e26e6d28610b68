/*
 * Opens the delivery-notice page in BaseH5Activity, titled from R.string.delivery_notice, at
 * Constant.IP plus H5UrlUtil.DELIVERYNOTICE_URL.
 */
package com.example.ylc_gys.ui.main.h5.deliverynotice;

import com.example.ylc_gys.R;
import com.example.ylc_gys.ui.main.h5.BaseH5Activity;
import com.example.ylc_gys.ui.main.h5.H5UrlUtil;

/**
 * 功能: 发货通知
 */
public class DeliveryNoticeActivity extends BaseH5Activity {

    @Override
    protected int getH5Title() {
        return R.string.delivery_notice;
    }

    @Override
    protected String getH5Path() {
        return H5UrlUtil.DELIVERYNOTICE_URL;
    }
}
