/*
 * Opens the company-employee page in BaseH5Activity, titled from R.string.company_employees, at
 * Constant.IP plus H5UrlUtil.EMPLOYEE_URL.
 */
package com.example.ylc_gys.ui.main.h5.employee;

import com.example.ylc_gys.R;
import com.example.ylc_gys.ui.main.h5.BaseH5Activity;
import com.example.ylc_gys.ui.main.h5.H5UrlUtil;

/**
 * 功能: 联系人
 */
public class EmployeeActivity extends BaseH5Activity {

    @Override
    protected int getH5Title() {
        return R.string.company_employees;
    }

    @Override
    protected String getH5Path() {
        return H5UrlUtil.EMPLOYEE_URL;
    }
}
