/*
 * Shows the list of published platform news and opens a detail screen for a tapped item. initData
 * posts one query for rows whose releaseStatus is HAVE_RELEASE, then on the UI thread swaps the
 * parsed rows into consultingRowsList, the list the adapter was built with. Pull-to-refresh and
 * load-more both clear that list and rerun the same full query, so there is no paging.
 */
package com.example.ylc_gys.ui.main.fragment.settingui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.example.ylc_gys.R;
import com.example.ylc_gys.base.BaseToolBarActivity;
import com.example.ylc_gys.ui.main.fragment.adapter.MoreConsultingAdapter;
import com.example.ylc_gys.ui.main.fragment.bean.ConsultingBean;
import com.example.ylc_gys.utils.HttpClientUtils.ProHttpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MoreConsultationActivity extends BaseToolBarActivity implements OnRefreshListener, OnLoadMoreListener {

    private MoreConsultingAdapter consultingAdapter;
    private RecyclerView refresh_recycle;
    private SmartRefreshLayout refreshLayout;
    /**
     * Passed to the adapter at construction and only ever changed in place with clear and addAll,
     * each change followed by notifyDataSetChanged.
     */
    private List<ConsultingBean.RowsBean> consultingRowsList=new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_more_consultation;
    }

    @Override
    protected void initView() {
        setTopTitle("平台资讯");

        refreshLayout = findViewById(R.id.refreshLayout);
        consultingAdapter = new MoreConsultingAdapter(consultingRowsList, this);
        refresh_recycle = findViewById(R.id.refresh_recycle);
        refresh_recycle.setHasFixedSize(true);
        refresh_recycle.setNestedScrollingEnabled(false);
        // A one-column grid, which lays out like a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this,1);
        refresh_recycle.setLayoutManager(layoutManager);
        refresh_recycle.setAdapter(consultingAdapter);
        consultingAdapter.setOnMyItemClickListener(new MoreConsultingAdapter.OnMyItemClickListener() {
            @Override
            public void myClick(View v, int position) {
                    Intent intent=new Intent(MoreConsultationActivity.this,ConsultingDetailsActivity.class);
                    // position indexes consultingRowsList directly, so the list and what the
                    // adapter shows must stay in step; the item's id travels under the "id" extra.
                    intent.putExtra("id",consultingRowsList.get(position).getId());
                    startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        consultingAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // The request body filters on field releaseStatus with value HAVE_RELEASE against the
        // supplier press-release query path.
        Call call = ProHttpUtil.queryConsultation(this,"{\"field\": [\"releaseStatus\"],\"value\": [\"HAVE_RELEASE\"]}","/api/supplier/pressRelease/query");
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MoreConsultationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MoreConsultationActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread; the body can be read only once, so it is
                // read here as a string and parsed later on the UI thread.
                final String json = response.body().string();
                MoreConsultationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        JSONArray rows = jsonObject.getJSONArray("rows");
                        // A response without a rows array leaves the current list as it is.
                        if (rows == null) {
                            return;
                        }
                        Type type = new TypeReference<List<ConsultingBean.RowsBean>>(){}.getType();

                        List<ConsultingBean.RowsBean> list = JSON.parseObject(rows.toString(),type);
                        // Each answer replaces the list, so overlapping queries leave no duplicates.
                        consultingRowsList.clear();
                        consultingRowsList.addAll(list);
                        refreshLayout.finishLoadMore(true);
                        consultingAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The list is emptied and shown empty at once; initData refills it only when its
        // asynchronous answer arrives, after finishRefresh has already run.
        consultingRowsList.clear();
        initData();
        consultingAdapter.notifyDataSetChanged();
        refreshLayout.finishRefresh(true);

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Works the same as refresh: the full query runs again, so load-more reloads the list
        // instead of appending a further page.
        consultingRowsList.clear();
        initData();
        consultingAdapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore(true);
    }

}
