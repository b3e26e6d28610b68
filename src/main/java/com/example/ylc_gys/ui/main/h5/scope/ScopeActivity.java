/*
 * Opens the business-scope page in BaseH5Activity, titled from R.string.scope_business, at
 * Constant.IP plus H5UrlUtil.SCOPE_URL.
 */
package com.example.ylc_gys.ui.main.h5.scope;

import com.example.ylc_gys.R;
import com.example.ylc_gys.ui.main.h5.BaseH5Activity;
import com.example.ylc_gys.ui.main.h5.H5UrlUtil;

/**
 * 功能: 经营范围
 */
public class ScopeActivity extends BaseH5Activity {

    @Override
    protected int getH5Title() {
        return R.string.scope_business;
    }

    @Override
    protected String getH5Path() {
        return H5UrlUtil.SCOPE_URL;
    }
}
