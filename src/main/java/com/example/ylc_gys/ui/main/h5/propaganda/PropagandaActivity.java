/*
 * Opens the propaganda page in BaseH5Activity, titled from R.string.company_propaganda, at
 * Constant.IP plus H5UrlUtil.PROPAGANDA_URL.
 */
package com.example.ylc_gys.ui.main.h5.propaganda;

import com.example.ylc_gys.R;
import com.example.ylc_gys.ui.main.h5.BaseH5Activity;
import com.example.ylc_gys.ui.main.h5.H5UrlUtil;

/**
 * 功能: 促销宣传
 */
public class PropagandaActivity extends BaseH5Activity {

    @Override
    protected int getH5Title() {
        return R.string.company_propaganda;
    }

    @Override
    protected String getH5Path() {
        return H5UrlUtil.PROPAGANDA_URL;
    }
}
