/*
 * Exercises the news list and the news detail page. openMore logs in, clicks "more" on the home
 * tab and builds MoreConsultationActivity from the captured Intent. The list test publishes
 * records to the test server between pulls to check that refresh and load-more read the server
 * again. The detail test opens the fourth row, calls the page's JavaScript bridge through js and
 * checks the visible effects, then checks back-key history handling and the close button.
 */
package com.example.ylc_gys;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.example.ylc_gys.ui.main.MainActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.ConsultingDetailsActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.MoreConsultationActivity;
import com.example.ylc_gys.ui.main.h5.H5UrlUtil;
import com.example.ylc_gys.utils.Constant;
import com.example.ylc_gys.utils.SPFUtils;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 平台资讯：更多列表（下拉刷新、上拉加载更多都重新读取）与资讯详情的 H5 页面
 */
public class NewsTest extends AppTest {

    /**
     * Every test that uses this starts with a fresh login, so the list begins from the server's
     * default data.
     */
    private static MoreConsultationActivity openMore() throws Exception {
        MainActivity main = loginAs("100001", "13800000001", "Passw0rd1");
        click(main, R.id.tv_consulting_more);
        return start(MoreConsultationActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void moreListShowsAllReleasedAndReloads() throws Exception {
        MoreConsultationActivity more = openMore();
        final RecyclerView list = more.findViewById(R.id.refresh_recycle);
        // Polls until exactly these four titles appear in this order, which pins both the content
        // and the ordering.
        waitFor(() -> texts(list, R.id.tv_content).equals(Arrays.asList("云采购平台上线供应商移动端",
                "2019年第二季度优秀供应商名单", "关于规范开票登记流程的说明", "建材行业解决方案发布会回顾")));
        assertEquals("平台资讯", text(more, R.id.txt_title));

        server.publish("news", "{\"id\": \"p0006\", \"title\": \"供应商大会通知\", \"releaseStatus\": \"HAVE_RELEASE\","
                + " \"readNumber\": 3, \"pressReleaseDate\": \"2019-07-01 08:00:00\"}");
        // A pull of 1 is a downward refresh. The new item p0006 is the newest, so the count goes
        // from 4 to 5 with it first.
        pull(more.findViewById(R.id.refreshLayout), 1);
        waitFor(() -> list.getAdapter().getItemCount() == 5 && texts(list, R.id.tv_content).get(0).equals("供应商大会通知"));

        // This body has no title, but row 1 later shows a title that is not in it, so that check
        // depends on the server's existing record for this id.
        server.publish("news", "{\"id\": \"p0005\", \"releaseStatus\": \"HAVE_RELEASE\", \"pressReleaseDate\": \"2019-06-06 12:00:00\"}");
        // Scrolls to the last row and idles so the layout sits at the end before the upward pull
        // (-1) asks for more.
        list.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        pull(more.findViewById(R.id.refreshLayout), -1);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // Scrolls back to the top so that row 1 is laid out and its text can be read.
        list.scrollToPosition(0);
        waitFor(() -> texts(list, R.id.tv_content).get(1).equals("下半年集中采购计划（待发布）"));
    }

    /** 登录已失效，服务端回的是错误而没有 rows：列表空着，界面不崩 */
    @Test
    public void moreListWithAnErrorAnswerStaysEmpty() throws Exception {
        MainActivity main = loginAs("100001", "13800000001", "Passw0rd1");
        // Restarting the server after login makes the stored session stale, so the list request
        // gets an error answer without rows.
        restartServer();
        click(main, R.id.tv_consulting_more);
        MoreConsultationActivity more = start(MoreConsultationActivity.class, shadowOf(main).getNextStartedActivity());
        // An empty list gives no condition to poll for, so the test idles for a fixed time before
        // checking that the count is still 0.
        idleTwoSeconds();
        assertEquals(0, ((RecyclerView) more.findViewById(R.id.refresh_recycle)).getAdapter().getItemCount());
    }

    @Test
    public void newsItemOpensItsPageWithTheBridge() throws Exception {
        MoreConsultationActivity more = openMore();
        final RecyclerView list = more.findViewById(R.id.refresh_recycle);
        waitFor(() -> list.getChildCount() == 4);
        // Child 3 is the fourth row, and the expected URL ends in p0004, which ties row order to
        // record id.
        list.getChildAt(3).performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        ConsultingDetailsActivity detail = start(ConsultingDetailsActivity.class, intent);
        WebView web = detail.findViewById(R.id.h5_webview);
        // The page URL is the server address, then the consulting path, then the item id, joined
        // with no separator.
        assertEquals(Constant.IP + H5UrlUtil.CONSUITING_URL + "p0004", shadowOf(web).getLastLoadedUrl());
        assertEquals("资讯详情", text(detail, R.id.txt_h5_title));

        assertEquals(SPFUtils.getSpf(detail).getString("LOGIN_TOKEN", ""), js(web, "getToken"));
        assertEquals("c0001", js(web, "getCompanyId"));
        assertEquals(server.url(), js(web, "getIP"));
        // Compares parsed objects, so key order and spacing in the bridge's JSON do not matter.
        assertEquals(JSON.parseObject("{\"id\": \"u0001\", \"admin\": true}"), JSON.parseObject((String) js(web, "getCurrentUser")));
        // The name "+" must switch the nav bar to the add icon and hide the text button.
        js(web, "setNavBarBtnName", "+");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_h5_add).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.txt_h5_right).getVisibility());
        js(web, "makePhoneCall", "13800000001");
        assertEquals("tel:13800000001", shadowOf(detail).getNextStartedActivity().getDataString());

        // Two history entries let the WebView go back, so the back key must call goBack once and
        // keep the activity open.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(Constant.IP + "/app#/pages/info/news/other");
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(detail.isFinishing());
        // The left icon closes the page even though history is still left.
        click(detail, R.id.img_h5_left);
        assertTrue(detail.isFinishing());
    }
}
