/*
 * Shows one announcement taken from the intent extra rowsBean, with its creation time formatted as
 * yyyy-MM-dd HH:mm:ss and its content text.
 */
package com.example.ylc_gys.ui.main.fragment.settingui;

import android.app.Activity;
import android.widget.TextView;

import com.example.ylc_gys.R;
import com.example.ylc_gys.base.BaseToolBarActivity;
import com.example.ylc_gys.ui.main.fragment.bean.ContactsBean;
import com.example.ylc_gys.utils.DateUtil;

public class ConsultingActivity extends BaseToolBarActivity {

    private Activity activity;
    private ContactsBean.RowsBean rows;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_context;

    @Override
    protected void initView() {
        setTopTitle("公告详情");
    }

    @Override
    protected void initData() {
        // The views are bound here rather than in initView, and this needs the extra to be
        // serializable.
        rows = (ContactsBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_context = (TextView) findViewById(R.id.tv_context);
        activity = this;
        // If the extra is missing, both text views keep their layout text.
        if (rows != null) {
            tv_time.setText(DateUtil.getDateToString(rows.getCreationDate(), "yyyy-MM-dd HH:mm:ss"));
            tv_context.setText(rows.getContent());
        }
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_consulting;
    }

}
