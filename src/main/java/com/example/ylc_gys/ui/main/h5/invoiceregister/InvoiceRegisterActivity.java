/*
 * Opens the invoice-register page in BaseH5Activity, titled from R.string.invoice_register, at
 * Constant.IP plus H5UrlUtil.INVOICEREGISTER_URL.
 */
package com.example.ylc_gys.ui.main.h5.invoiceregister;

import com.example.ylc_gys.R;
import com.example.ylc_gys.ui.main.h5.BaseH5Activity;
import com.example.ylc_gys.ui.main.h5.H5UrlUtil;

/**
 * 功能: 开票登记
 */
public class InvoiceRegisterActivity extends BaseH5Activity {

    @Override
    protected int getH5Title() {
        return R.string.invoice_register;
    }

    @Override
    protected String getH5Path() {
        return H5UrlUtil.INVOICEREGISTER_URL;
    }
}
