/*
 * Tests the home tab after login: the banner, the notice marquee and the first three news items,
 * with a news detail link and the "more" link. Other tests cover pull-to-refresh after the server
 * publishes new notices and news or after the login expires, and the entry gate for companies that
 * are unperfected or still under audit. The server's published data and the login state carry over
 * between the steps of each test.
 */
package com.example.ylc_gys;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.example.ylc_gys.ui.main.MainActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.ConsultingDetailsActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.MoreConsultationActivity;
import com.example.ylc_gys.ui.main.h5.H5UrlUtil;
import com.example.ylc_gys.utils.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 首页：轮播图、已发布公告滚动条、前三条资讯（点开详情、更多）、下拉刷新、功能入口按公司状态放行
 */
public class HomeTest extends AppTest {

    @Test
    public void homeShowsBannerMarqueeAndFirstThreeNews() throws Exception {
        final MainActivity main = loginAs("100001", "13800000001", "Passw0rd1");
        final RecyclerView news = main.findViewById(R.id.recycler_consulting_view);
        // The banner's first child is its ViewPager, and that pager's first page is the image
        // checked below.
        final ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // A GlideBitmapDrawable on the first banner page means Glide has finished loading the
        // banner image.
        waitFor(() -> news.getChildCount() == 3 && main.findViewById(R.id.ll_marquee).getVisibility() == View.VISIBLE
                && ((ImageView) banner.getChildAt(0)).getDrawable() instanceof GlideBitmapDrawable);
        // 最新的一条是未发布的放假通知草稿：显示的是最新已发布的公告及其类型
        assertEquals("系统公告:平台将于本周六 22:00 至 24:00 进行系统升级维护", text(main, R.id.tv_marquee).trim());
        // News items run from the most recent release date, and each row has its title, time and
        // read count.
        assertEquals(Arrays.asList("云采购平台上线供应商移动端", "2019年第二季度优秀供应商名单", "关于规范开票登记流程的说明"),
                texts(news, R.id.tv_content));
        assertEquals(Arrays.asList("2019-06-05 09:00 AM", "2019-05-28 03:30 PM", "2019-05-15 10:00 AM"), texts(news, R.id.tv_time));
        assertEquals(Arrays.asList("128次阅读", "86次阅读", "45次阅读"), texts(news, R.id.tv_browse_number));

        news.getChildAt(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        WebView page = start(ConsultingDetailsActivity.class, detail).findViewById(R.id.h5_webview);
        // The detail page URL is the news base path plus the item's id: row 1 is p0002.
        assertEquals(Constant.IP + H5UrlUtil.CONSUITING_URL + "p0002", shadowOf(page).getLastLoadedUrl());

        click(main, R.id.tv_consulting_more);
        assertEquals(MoreConsultationActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullRefreshesAndHidesMarqueeWhenNoNoticeIsReleased() throws Exception {
        final MainActivity main = loginAs("100001", "13800000001", "Passw0rd1");
        final RecyclerView news = main.findViewById(R.id.recycler_consulting_view);
        waitFor(() -> news.getChildCount() == 3 && main.findViewById(R.id.ll_marquee).getVisibility() == View.VISIBLE);

        // Both published notices have release status NOT_RELEASE, so no released notice is left
        // and the marquee must be hidden.
        server.publish("notices", "{\"id\": \"n0001\", \"releaseStatus\": \"NOT_RELEASE\"}");
        server.publish("notices", "{\"id\": \"n0002\", \"releaseStatus\": \"NOT_RELEASE\"}");
        // The new released item has a later pressReleaseDate than the others, so after the refresh
        // it heads the list and the previous third item drops out of the three shown.
        server.publish("news", "{\"id\": \"p0006\", \"title\": \"供应商大会通知\", \"releaseStatus\": \"HAVE_RELEASE\","
                + " \"readNumber\": 3, \"pressReleaseDate\": \"2019-07-01 08:00:00\"}");
        pull(main.findViewById(R.id.refreshLayout), 1);
        waitFor(() -> main.findViewById(R.id.ll_marquee).getVisibility() == View.GONE
                && texts(news, R.id.tv_content).equals(Arrays.asList("供应商大会通知", "云采购平台上线供应商移动端", "2019年第二季度优秀供应商名单")));
    }

    /** 登录已失效，资讯查询回的是错误而没有 rows：下拉刷新后首页不崩，资讯列表空着 */
    @Test
    public void refreshWithAnExpiredLogin() throws Exception {
        final MainActivity main = loginAs("100001", "13800000001", "Passw0rd1");
        final RecyclerView news = main.findViewById(R.id.recycler_consulting_view);
        // The list must be loaded before the restart, so the zero count below comes from the
        // refresh.
        waitFor(() -> news.getChildCount() == 3);
        restartServer();
        pull(main.findViewById(R.id.refreshLayout), 1);
        idleTwoSeconds();
        // After the failed refresh the adapter holds no items; it does not keep the earlier three.
        assertEquals(0, news.getAdapter().getItemCount());
    }

    @Test
    public void functionEntriesNeedPerfectedAndAuditedCompany() throws Exception {
        // Company 100002 is not perfected and company 100003 is perfected but still under audit,
        // and each gets its own toast.
        tapFirstEntry("100002", "13900000002", "Passw0rd2", "请完善公司信息");
        tapFirstEntry("100003", "13700000003", "Passw0rd3", "信息审核中");
    }

    private static void tapFirstEntry(String company, String account, String password, final String toast) throws Exception {
        MainActivity main = loginAs(company, account, password);
        final View entry = ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0);
        // Earlier toasts are cleared so one left from login cannot satisfy the wait.
        ShadowToast.reset();
        // 公司信息到达前点击不起作用
        waitFor(() -> entry.performClick() && toast.equals(ShadowToast.getTextOfLatestToast()));
        // A blocked entry shows only the toast and starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
