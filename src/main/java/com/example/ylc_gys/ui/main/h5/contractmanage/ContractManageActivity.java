/*
 * Opens the contract-management page in BaseH5Activity, titled from R.string.contract_management,
 * at Constant.IP plus H5UrlUtil.CONTRACMANAGE_URL.
 */
package com.example.ylc_gys.ui.main.h5.contractmanage;

import com.example.ylc_gys.R;
import com.example.ylc_gys.ui.main.h5.BaseH5Activity;
import com.example.ylc_gys.ui.main.h5.H5UrlUtil;

/**
 * 功能: 合同管理
 */
public class ContractManageActivity extends BaseH5Activity {

    @Override
    protected int getH5Title() {
        return R.string.contract_management;
    }

    @Override
    protected String getH5Path() {
        return H5UrlUtil.CONTRACMANAGE_URL;
    }
}
