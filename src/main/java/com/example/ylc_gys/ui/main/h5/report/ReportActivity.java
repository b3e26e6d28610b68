/*
 * Opens the report page in BaseH5Activity, titled from R.string.reported_confirmation, at
 * Constant.IP plus H5UrlUtil.REPORT_URL.
 */
package com.example.ylc_gys.ui.main.h5.report;

import com.example.ylc_gys.R;
import com.example.ylc_gys.ui.main.h5.BaseH5Activity;
import com.example.ylc_gys.ui.main.h5.H5UrlUtil;

/**
 * 功能: 进展报告
 */
public class ReportActivity extends BaseH5Activity {

    @Override
    protected int getH5Title() {
        return R.string.reported_confirmation;
    }

    @Override
    protected String getH5Path() {
        return H5UrlUtil.REPORT_URL;
    }
}
