/*
 * Opens the material-price page in BaseH5Activity, titled from R.string.material_price, at
 * Constant.IP plus H5UrlUtil.MATERIALOFFER_URL.
 */
package com.example.ylc_gys.ui.main.h5.materialoffer;

import com.example.ylc_gys.R;
import com.example.ylc_gys.ui.main.h5.BaseH5Activity;
import com.example.ylc_gys.ui.main.h5.H5UrlUtil;

/**
 * 功能: 物料报价
 */
public class MaterialOfferActivity extends BaseH5Activity {

    @Override
    protected int getH5Title() {
        return R.string.material_price;
    }

    @Override
    protected String getH5Path() {
        return H5UrlUtil.MATERIALOFFER_URL;
    }
}
