/*
 * Opens the solutions page in BaseH5Activity, titled from R.string.industry_solutions, at
 * Constant.IP plus H5UrlUtil.SOLUTION_URL.
 */
package com.example.ylc_gys.ui.main.h5.solution;

import com.example.ylc_gys.R;
import com.example.ylc_gys.ui.main.h5.BaseH5Activity;
import com.example.ylc_gys.ui.main.h5.H5UrlUtil;

/**
 * 功能: 解决方案
 */
public class SolutionActivity extends BaseH5Activity {

    @Override
    protected int getH5Title() {
        return R.string.industry_solutions;
    }

    @Override
    protected String getH5Path() {
        return H5UrlUtil.SOLUTION_URL;
    }
}
