/*
 * Shows the settings page for the logged-in user. onCreateView inflates the layout and wires the
 * clickable rows. Each onResume fetches the current user, and inside that callback fetches the
 * user's company, then fills in the name, phone, avatar, completion status and cooperation badge.
 * The two results are kept in userInfo and modelBean, which onClick reads later, so the
 * company-information and change-password rows do nothing until both requests have succeeded. Both
 * requests send the LOGIN_TOKEN saved in shared preferences, prefixed with "bearer", as the
 * Authorization header.
 */
package com.example.ylc_gys.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.ylc_gys.R;
import com.example.ylc_gys.ui.login.LoginActivity;
import com.example.ylc_gys.ui.login.bean.UserInfo;
import com.example.ylc_gys.ui.main.fragment.bean.CompanyBean;
import com.example.ylc_gys.ui.main.fragment.settingui.AboutActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.ChangePwdActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.CompanyInformationActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.CompanyInformationEditActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.PersonalInformationActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.UserGuideActivity;
import com.example.ylc_gys.utils.AppVersion;
import com.example.ylc_gys.utils.Constant;
import com.example.ylc_gys.utils.SPFUtils;
import com.example.ylc_gys.utils.Util;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class SettingFragment extends Fragment implements View.OnClickListener {

    private View view;
    private TextView tv_perfect, tv_about, tv_branch_guide, tv_change_pwd, tv_perfect_status, tv_phone, tv_name, tv_zhanlue, tv_about_code;
    private Button btn_logout;
    private int auditStatus;
    private ImageView iv_head, img_huangguan;
    private RelativeLayout rl_personal;
    /**
     * Current user parsed from the first request in initDate. It is null until that reply arrives
     * and is replaced on every onResume.
     */
    private UserInfo userInfo;
    /**
     * Holds the HTTP success flag of the latest current-user response, written in validateReponse.
     */
    private boolean isSuccessful;
    /**
     * Company record from the nested second request. The company and change-password branches of
     * onClick stop early while it, or its model, is null.
     */
    private CompanyBean modelBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        // initView looks up children inside view, so it must run after the inflate above.
        initView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreateView refreshes the header each time the fragment
        // comes back to the foreground, for example after the user returns from the personal or
        // company screens opened in onClick.
        initDate();
    }

    private void initDate() {
        // Two chained GET requests: the current user first, then that user's company by companyId.
        // The company request is only sent when the user reply parses to a non-null object.
        OkHttpUtils.get()
                .url(Constant.IP + "/api/sys/user/currentuser")
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .addHeader("Authorization", "bearer" + SPFUtils.getSpf(getActivity()).getString("LOGIN_TOKEN", ""))
                .build().execute(new StringCallback() {
            @Override
            public boolean validateReponse(Response response, int id) {
                isSuccessful = response.isSuccessful();
                return response.isSuccessful();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(view.getContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply can arrive after the fragment has been detached. Returning here avoids
                // using a null getActivity() for the token lookup and for Glide below.
                if (getActivity() == null) {
                    return;
                }
                userInfo = JSON.parseObject(response, UserInfo.class);
                if (userInfo != null) {
                    tv_name.setText(userInfo.getRealname());
                    // The phone text goes through Util.secrecyString before display rather than
                    // being shown as received.
                    tv_phone.setText(Util.secrecyString(userInfo.getPhone()));

                    // Nested inside the first callback because the URL needs companyId from the
                    // parsed user.
                    OkHttpUtils.get()
                            .url(Constant.IP + "/api/supplier/company/" + userInfo.getCompanyId())
                            .addHeader("Content-Type", "application/json; charset=utf-8")
                            .addHeader("Authorization", "bearer" + SPFUtils.getSpf(getActivity()).getString("LOGIN_TOKEN", ""))
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(view.getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (getActivity() == null) {
                                return;
                            }
                            modelBean = JSON.parseObject(response, CompanyBean.class);
                            // Both the bean and its model must be present. Otherwise the status,
                            // avatar and badge keep whatever they showed before.
                            if (modelBean != null && modelBean.getModel() != null) {
                                // The company counts as complete when either field equals 1. For
                                // example, auditStatus 0 with perfectDegree 1 gives the first
                                // label. onClick repeats this exact test to choose between the
                                // view and edit screens, so the two must change together.
                                if (modelBean.getModel().getAuditStatus() == 1 || modelBean.getModel().getPerfectDegree() == 1) {
                                    tv_perfect_status.setText("已完善");
                                } else {
                                    tv_perfect_status.setText("未完善");
                                }
                                //获取头像
                                if (userInfo.getHeadPortraitUrl() != null) {
                                    // The avatar is only loaded once the company request has
                                    // succeeded. A null URL falls back to the bundled ic_head
                                    // drawable.
                                    Glide.with(getActivity()).load(userInfo.getHeadPortraitUrl()).into(iv_head);
                                } else {
                                    Glide.with(getActivity()).load(R.drawable.ic_head).into(iv_head);
                                }

                                //是否为战略合作
                                if (modelBean.getModel().getCooperationType() == 1) {
                                    // cooperationType 1 shows the crown and sets the text, and 0
                                    // hides the crown. Any other value leaves both untouched, and
                                    // 0 does not reset tv_zhanlue's text.
                                    img_huangguan.setVisibility(View.VISIBLE);
                                    tv_zhanlue.setText("战略");
                                } else if (modelBean.getModel().getCooperationType() == 0) {
                                    img_huangguan.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }
        });
    }


    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name. An id of 0 means it was not
        // found, and 0 is returned.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private void initView() {
        rl_personal = view.findViewById(R.id.rl_personal);
        tv_perfect_status = view.findViewById(R.id.tv_perfect_status);
        tv_name = view.findViewById(R.id.tv_name);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_zhanlue = view.findViewById(R.id.tv_zhanlue);
        tv_about = view.findViewById(R.id.tv_about);
        tv_about_code = view.findViewById(R.id.tv_about_code);
        tv_perfect = view.findViewById(R.id.tv_perfect);
        tv_change_pwd = view.findViewById(R.id.tv_change_pwd);
        tv_branch_guide = view.findViewById(R.id.tv_branch_guide);
        btn_logout = view.findViewById(R.id.btn_logout);
        iv_head = view.findViewById(R.id.iv_head);
        img_huangguan = view.findViewById(R.id.img_huangguan);

        // Six views share this fragment as their click listener, and onClick tells them apart by
        // view id.
        tv_perfect.setOnClickListener(this);
        rl_personal.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        tv_branch_guide.setOnClickListener(this);
        tv_change_pwd.setOnClickListener(this);
        btn_logout.setOnClickListener(this);

        // Shows the installed version name prefixed with "V". It is set once here, not on every
        // resume.
        tv_about_code.setText("V" + AppVersion.getAppVersionName(getActivity()));

    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_perfect:                //公司信息
                // Tapping before the company data has loaded does nothing.
                if (modelBean == null || modelBean.getModel() == null) {
                    break;
                }
                // Same completeness test as in initDate. A complete company opens the read-only
                // screen with userInfo, and an incomplete one opens the editor with the whole
                // modelBean.
                if (modelBean.getModel().getAuditStatus() == 1 || modelBean.getModel().getPerfectDegree() == 1) {
                    intent = new Intent(getActivity(), CompanyInformationActivity.class);
                    intent.putExtra("userInfo", userInfo);
                    startActivity(intent);
                } else {          //未完善时进入编辑
                    intent = new Intent(getActivity(), CompanyInformationEditActivity.class);
                    intent.putExtra("modelBean", modelBean);
                    startActivity(intent);
                }

                break;
            case R.id.rl_personal:            // 个人信息
                // This row has no null check, so userInfo is passed as-is even if the first
                // request has not finished.
                intent = new Intent(getActivity(), PersonalInformationActivity.class);
                intent.putExtra("userInfo", userInfo);
                startActivity(intent);
                break;
            case R.id.tv_about:                //关于我们
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.tv_change_pwd:    //修改密码
                // The password screen needs the phone and id from the user and companyNo from the
                // company, so it waits for both requests.
                if (userInfo == null || modelBean == null || modelBean.getModel() == null) {
                    break;
                }
                intent = new Intent(getActivity(), ChangePwdActivity.class);
                intent.putExtra("phone", userInfo.getPhone());
                intent.putExtra("id", userInfo.getId());
                intent.putExtra("companyNo", modelBean.getModel().getCompanyNo());
                startActivity(intent);
                break;
            case R.id.tv_branch_guide:     //使用指南
                startActivity(new Intent(getActivity(), UserGuideActivity.class));
                break;
            case R.id.btn_logout:              //退出登录
                // Opens the login screen, then finishes the host activity so Back does not return
                // to it.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                break;
        }
    }
}
