/*
 * Shows the supplier notice list inside a pull-to-refresh layout. initData fetches the notices
 * with the stored login token and keeps only rows whose releaseStatus is HAVE_RELEASE. It writes
 * those rows into contactsList, the list the adapter was built over, and then notifies the
 * adapter. Tapping a row opens ConsultingActivity with that row as an extra. Refresh and load-more
 * both clear the list and repeat the same request.
 */
package com.example.ylc_gys.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.example.ylc_gys.R;
import com.example.ylc_gys.ui.main.fragment.adapter.ContactsAdapter;
import com.example.ylc_gys.ui.main.fragment.bean.ContactsBean;
import com.example.ylc_gys.ui.main.fragment.settingui.ConsultingActivity;
import com.example.ylc_gys.utils.Constant;
import com.example.ylc_gys.utils.SPFUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * A simple {@link Fragment} subclass.
 */
public class ContactsFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener {

    private View view;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView refresh_recycle;
    private ContactsAdapter contactsAdapter;
    /**
     * Shared between this fragment and ContactsAdapter; each change here is followed by
     * notifyDataSetChanged so positions in click callbacks match the rows on screen.
     */
    private List<ContactsBean.RowsBean> contactsList = new ArrayList<>();

    public ContactsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_contacts, container, false);
        initView();
        initData();
        return view;
    }

    /**
     * Clearing first means the list is empty until the asynchronous response arrives, and stays
     * empty if the request fails or returns no rows.
     */
    private void initData() {
        contactsList.clear();
        OkHttpUtils.get()
                .url(Constant.IP + "/api/supplier/notice")
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .addHeader("Authorization", "bearer" + SPFUtils.getSpf(getActivity()).getString("LOGIN_TOKEN", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(view.getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        JSONObject obj = JSONObject.parseObject(json);
                        JSONArray rows = obj.getJSONArray("rows");
                        // A response without a rows array returns early, leaving the list as
                        // initData cleared it.
                        if (rows == null) {
                            return;
                        }
                        Type listType = new TypeReference<List<ContactsBean.RowsBean>>() {
                        }.getType();
                        List<ContactsBean.RowsBean> list = JSON.parseObject(rows.toString(), listType);
                        // Cleared again here so that overlapping requests from refresh and
                        // load-more do not stack their results.
                        contactsList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            // Only released notices are kept; for example, three rows of which one
                            // is HAVE_RELEASE leave a single entry.
                            if (list.get(i).getReleaseStatus().equals("HAVE_RELEASE")) {
                                contactsList.add(list.get(i));
                            }
                        }
                        refreshLayout.finishLoadMore(true);
                        contactsAdapter.notifyDataSetChanged();
                    }
                });

    }

    private void initView() {
        refresh_recycle = view.findViewById(R.id.refresh_recycle);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        contactsAdapter = new ContactsAdapter(contactsList, getActivity());
        refresh_recycle.setHasFixedSize(true);
        refresh_recycle.setNestedScrollingEnabled(false);

        // A grid with one span behaves as a single-column list.
        refresh_recycle.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        refresh_recycle.setAdapter(contactsAdapter);
        contactsAdapter.setOnMyItemClickListener(new ContactsAdapter.OnMyItemClickListener() {
            @Override
            public void myClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ConsultingActivity.class);
                // Passes the whole row object as the rowsBean extra, so ConsultingActivity
                // receives the same data the list shows.
                intent.putExtra("rowsBean", contactsList.get(position));
                startActivity(intent);
            }
        });
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        contactsAdapter.notifyDataSetChanged();

    }

    //获取状态栏高度
    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the system resource is not found, and in that case the
        // method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Clears and re-requests, then ends the load-more indicator at once; the new rows arrive
        // later through the onResponse callback.
        contactsList.clear();
        initData();
        contactsAdapter.notifyDataSetChanged();
        refreshlayout.finishLoadMore(true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Same reload as load-more, but it ends the refresh indicator instead, again before the
        // response has arrived.
        contactsList.clear();
        initData();
        contactsAdapter.notifyDataSetChanged();
        refreshlayout.finishRefresh(true);
    }
}
