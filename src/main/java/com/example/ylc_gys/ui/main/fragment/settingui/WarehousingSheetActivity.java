/*
 * Reuses EnterpriseProfileActivity's upload screen. It changes only the extra keys for the
 * editable and read-only paths and the sheet name shown.
 */
package com.example.ylc_gys.ui.main.fragment.settingui;

/**
 * 功能: 上传入库资料表(与营业执照界面相同，extra键为"data"，只读查看为"Cdata")
 */
public class WarehousingSheetActivity extends EnterpriseProfileActivity {

    @Override
    protected String getPathKey() {
        return "data";
    }

    @Override
    protected String getViewPathKey() {
        return "Cdata";
    }

    @Override
    protected String getSheetName() {
        return "入库资料表";
    }
}
