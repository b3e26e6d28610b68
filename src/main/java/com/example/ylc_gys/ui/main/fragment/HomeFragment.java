/*
 * Builds the home tab: a banner, a scrolling strip with the first released notice, a five-column
 * grid of ten feature shortcuts, and a list of released consultations. initView starts three
 * independent requests. One loads the company record into modelBean. One loads consultations into
 * consultingRowsList. One, inside initBanner, loads notices for the strip, alongside the view and
 * adapter setup. Grid taps are gated on modelBean, so they do nothing until the company response
 * has been parsed. Pull-to-refresh re-runs initView in full, which re-requests everything and
 * rebuilds both adapters.
 */
package com.example.ylc_gys.ui.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.example.ylc_gys.R;
import com.example.ylc_gys.ui.main.fragment.adapter.ConsultingAdapter;
import com.example.ylc_gys.ui.main.fragment.adapter.HomeAdapter;
import com.example.ylc_gys.ui.main.fragment.bean.CompanyBean;
import com.example.ylc_gys.ui.main.fragment.bean.ConsultingBean;
import com.example.ylc_gys.ui.main.fragment.bean.MarqueeBean;
import com.example.ylc_gys.ui.main.fragment.settingui.ConsultingDetailsActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.MoreConsultationActivity;
import com.example.ylc_gys.ui.main.h5.HomeBean;
import com.example.ylc_gys.ui.main.h5.businessinformation.BusinessInformationActivity;
import com.example.ylc_gys.ui.main.h5.contractmanage.ContractManageActivity;
import com.example.ylc_gys.ui.main.h5.deliverynotice.DeliveryNoticeActivity;
import com.example.ylc_gys.ui.main.h5.employee.EmployeeActivity;
import com.example.ylc_gys.ui.main.h5.invoiceregister.InvoiceRegisterActivity;
import com.example.ylc_gys.ui.main.h5.materialoffer.MaterialOfferActivity;
import com.example.ylc_gys.ui.main.h5.propaganda.PropagandaActivity;
import com.example.ylc_gys.ui.main.h5.report.ReportActivity;
import com.example.ylc_gys.ui.main.h5.scope.ScopeActivity;
import com.example.ylc_gys.ui.main.h5.solution.SolutionActivity;
import com.example.ylc_gys.utils.Constant;
import com.example.ylc_gys.utils.GlideImageLoader;
import com.example.ylc_gys.utils.HttpClientUtils.ProHttpUtil;
import com.example.ylc_gys.utils.SPFUtils;
import com.example.ylc_gys.widget.MarqueeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeFragment extends Fragment implements OnRefreshListener {

    private View view;
    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    private List<HomeBean> list = new ArrayList<>();
    /**
     * Ten shortcut entries, each pairing a target activity intent with a label string and an icon;
     * they are recreated on every initView.
     */
    private HomeBean homeBean1;
    private HomeBean homeBean2;
    private HomeBean homeBean3;
    private HomeBean homeBean4;
    private HomeBean homeBean5;
    private HomeBean homeBean6;
    private HomeBean homeBean7;
    private HomeBean homeBean8;
    private HomeBean homeBean9;
    private HomeBean homeBean10;
    /**
     * Company record parsed on the UI thread from the company request; it stays null until that
     * response arrives or when no company id is stored.
     */
    CompanyBean modelBean;
    private SmartRefreshLayout refreshLayout;
    /**
     * Rebuilt from each notice response; only its first element is displayed.
     */
    List<MarqueeBean.RowsBean> listMarquee;
    private int isShow;
    private LinearLayout ll_marquee;

    private RecyclerView recycler_consulting_view;
    private List<ConsultingBean.RowsBean> consultingRowsList = new ArrayList<>();
    private ConsultingAdapter consultingAdapter;
    private TextView tv_consulting_more;
    private MarqueeView tv_marquee;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wechat, container, false);
        initView();
        return view;
    }


    /**
     * The order matters only for setup: initBanner creates consultingAdapter, which initZx's
     * response later notifies. Because the response is asynchronous, it arrives after initBanner
     * has run.
     */
    private void initView() {
        initDate();
        initZx();
        initBanner();
    }

    /**
     * On API 21 and above this lays content out behind a transparent status bar. On API 19–20 it
     * sets the translucent status flag instead. Below API 19 it changes nothing.
     */
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * Besides the banner, this wires the refresh listener, the notice strip request, the shortcut
     * grid and the consultation list, so each refresh rebuilds all of them.
     */
    private void initBanner() {
        Banner banner = (Banner) view.findViewById(R.id.banner);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        tv_marquee = view.findViewById(R.id.tv_marquee);

        ll_marquee = view.findViewById(R.id.ll_marquee);
        tv_consulting_more = view.findViewById(R.id.tv_consulting_more);
        refreshLayout.setOnRefreshListener(this);
        tv_consulting_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MoreConsultationActivity.class);
                startActivity(intent);
            }
        });
        // The banner holds a single local drawable, so it shows one static image.
        List images = new ArrayList();
        images.add(R.drawable.ic_bg);
        banner.setImageLoader(new GlideImageLoader());//设置图片加载器
        banner.setImages(images);
        banner.start(); //banner设置方法全部调用完毕时最后调用
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });


        // Same notice endpoint and token header as the notice tab; here the result only feeds the
        // marquee strip.
        OkHttpUtils.get()
                .url(Constant.IP + "/api/supplier/notice")
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .addHeader("Authorization", "bearer" + SPFUtils.getSpf(getActivity()).getString("LOGIN_TOKEN", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MarqueeBean marqueeBean = JSON.parseObject(response, MarqueeBean.class);
                        // A null or empty rows list skips everything below, leaving the strip's
                        // visibility as it was.
                        if (marqueeBean != null && marqueeBean.getRows() != null && marqueeBean.getRows().size() != 0) {
                            List<MarqueeBean.RowsBean> rowsBeanList = marqueeBean.getRows();
                            if (rowsBeanList.size() != 0) {
                                listMarquee = new ArrayList<>();
                                for (int i = 0; i < rowsBeanList.size(); i++) {
                                    // Keeps only released notices; if none remain, the strip is
                                    // hidden below.
                                    if (rowsBeanList.get(i).getReleaseStatus().equals("HAVE_RELEASE")) {
                                        listMarquee.add(rowsBeanList.get(i));
                                    }
                                }
                                if (listMarquee.size() != 0) {
                                    ll_marquee.setVisibility(View.VISIBLE);
                                    String content = listMarquee.get(0).getContent();
                                    String fill;
                                    // Trailing spaces are appended after the text: content longer
                                    // than 14 characters gets the shorter run, so a 10-character
                                    // notice gets the longer padding. The displayed text is the
                                    // notice type label, a colon, the content, then the padding.
                                    if (content.length() > 14) {
                                        fill = "                                    ";
                                    } else {
                                        fill = "                                                               ";
                                    }
                                    tv_marquee.setText(listMarquee.get(0).getNoticeTypeLabel() + ":" + content + fill);
                                } else {
                                    ll_marquee.setVisibility(View.GONE);
                                }
                            } else {
                                ll_marquee.setVisibility(View.GONE);
                            }
                        }
                    }
                });

        adapter = new HomeAdapter(list, getActivity());
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // Five spans, so the ten shortcut entries form two rows of five.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        recyclerView.setAdapter(adapter);
        adapter.setOnMyItemClickListener(new HomeAdapter.OnMyItemClickListener() {
            @Override
            public void myClick(View view, int position) {
                // A tap opens a screen only when the company record has perfectDegree 1 and
                // auditStatus 1. Otherwise a toast is shown for whichever check fails, with
                // perfectDegree checked first. A null record or model ignores the tap silently.
                if (modelBean != null && modelBean.getModel() != null) {
                    if (modelBean.getModel().getPerfectDegree() == 1) {
                        if (modelBean.getModel().getAuditStatus() == 1) {
                            // A shortcut whose intent is null shows a toast instead of starting an
                            // activity.
                            if (list.get(position).getIntent() != null) {
                                getActivity().startActivity(list.get(position).getIntent());
                            } else {
                                Toast.makeText(getActivity(), "正在开发中", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "信息审核中", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "请完善公司信息", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        /******************************************************咨询列表***************************************************************************/
        consultingAdapter = new ConsultingAdapter(consultingRowsList, getActivity());
        recycler_consulting_view = view.findViewById(R.id.recycler_consulting_view);
        recycler_consulting_view.setHasFixedSize(true);
        recycler_consulting_view.setNestedScrollingEnabled(false);
        recycler_consulting_view.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recycler_consulting_view.setAdapter(consultingAdapter);
        consultingAdapter.setOnMyItemClickListener(new ConsultingAdapter.OnMyItemClickListener() {
            @Override
            public void myClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ConsultingDetailsActivity.class);
                // Only the row's id is passed as the id extra; the details screen works from that
                // id.
                intent.putExtra("id", consultingRowsList.get(position).getId());
                startActivity(intent);
            }
        });


        // Clearing prevents a refresh, which calls initView again, from appending a second set of
        // ten entries to the same list.
        list.clear();
        homeBean1 = new HomeBean(new Intent(getActivity(), BusinessInformationActivity.class), getString(R.string.business_information), R.drawable.ic_shangji);
        homeBean2 = new HomeBean(new Intent(getActivity(), ReportActivity.class), getString(R.string.reported_confirmation), R.drawable.ic_xiangmuqueren);
        homeBean3 = new HomeBean(new Intent(getActivity(), MaterialOfferActivity.class), getString(R.string.material_price), R.drawable.ic_baojia);
        homeBean4 = new HomeBean(new Intent(getActivity(), ContractManageActivity.class), getString(R.string.contract_management), R.drawable.ic_hetong);
        homeBean5 = new HomeBean(new Intent(getActivity(), DeliveryNoticeActivity.class), getString(R.string.delivery_notice), R.drawable.ic_fahuo);
        homeBean6 = new HomeBean(new Intent(getActivity(), InvoiceRegisterActivity.class), getString(R.string.invoice_register), R.drawable.ic_fapiao);
        homeBean7 = new HomeBean(new Intent(getActivity(), EmployeeActivity.class), getString(R.string.company_employees), R.drawable.ic_lianxiren);
        homeBean8 = new HomeBean(new Intent(getActivity(), PropagandaActivity.class), getString(R.string.company_propaganda), R.drawable.ic_xuanchuan);
        homeBean9 = new HomeBean(new Intent(getActivity(), SolutionActivity.class), getString(R.string.industry_solutions), R.drawable.ic_fangan);
        homeBean10 = new HomeBean(new Intent(getActivity(), ScopeActivity.class), getString(R.string.scope_business), R.drawable.ic_jingyingfanwei);
        // Insertion order fixes grid position: entries 1–5 fill the first row and 6–10 the second.
        list.add(homeBean1);
        list.add(homeBean2);
        list.add(homeBean3);
        list.add(homeBean4);
        list.add(homeBean5);

        list.add(homeBean6);
        list.add(homeBean7);
        list.add(homeBean8);
        list.add(homeBean9);
        list.add(homeBean10);


        // The shortcut list is filled synchronously, so this notify shows it at once. The
        // consultation notify only repaints whatever consultingRowsList currently holds.
        adapter.notifyDataSetChanged();
        consultingAdapter.notifyDataSetChanged();


    }

    /**
     * Sends the request only when a company id is stored; otherwise modelBean stays as it was and
     * grid taps keep being ignored.
     */
    private void initDate() {


        if (SPFUtils.getCompanyId(getActivity()) != null) {
            OkHttpUtils.get()
                    .url(Constant.IP + "/api/supplier/company/" + SPFUtils.getCompanyId(getActivity()))
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .addHeader("Authorization", "bearer" + SPFUtils.getSpf(getActivity()).getString("LOGIN_TOKEN", ""))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(view.getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(final String response, int id) {
                            // The callback can arrive after the fragment is detached; getActivity
                            // is then null and the response is dropped.
                            if (getActivity() == null) {
                                return;
                            }
                            // modelBean is assigned through runOnUiThread so grid click handling,
                            // which runs on the UI thread, reads it from that thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    modelBean = JSON.parseObject(response, CompanyBean.class);
                                }
                            });
                        }
                    });
        }
    }

    private void initZx() {

        consultingRowsList.clear();
        // Sends a query body that filters on releaseStatus HAVE_RELEASE, so the server returns
        // only released consultations.
        ProHttpUtil.queryConsultation(getActivity(), "{\"field\": [\"releaseStatus\"],\"value\": [\"HAVE_RELEASE\"]}",
                "/api/supplier/pressRelease/query").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // This OkHttp callback runs off the UI thread, so the body is read here and all
                // list and adapter work is moved onto the UI thread below.
                final String json = response.body().string();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        JSONObject obj = JSONObject.parseObject(json);
                        JSONArray rows = obj.getJSONArray("rows");
                        if (rows == null) {
                            return;
                        }
                        Type listType = new TypeReference<List<ConsultingBean.RowsBean>>() {
                        }.getType();
                        // This local list shadows the shortcut field list inside run(); here it
                        // holds the parsed consultation rows.
                        List<ConsultingBean.RowsBean> list = JSON.parseObject(rows.toString(), listType);
                        // The rows replace the list contents rather than being appended, so
                        // repeated refreshes do not duplicate consultations.
                        consultingRowsList.clear();
                        consultingRowsList.addAll(list);

                        consultingAdapter.notifyDataSetChanged();


                    }
                });
            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();
        // When no consultations are loaded yet, a notify is posted 100 ms later on the main-thread
        // handler to redraw the list with whatever has arrived by then.
        if (consultingRowsList.size() == 0) {
            consultingRowsList.clear();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    consultingAdapter.notifyDataSetChanged();
                }
            }, 100);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Re-runs the whole setup, which restarts all three requests. The indicator is finished
        // immediately, before any response arrives.
        initView();
        refreshlayout.finishRefresh(true);
    }

}
