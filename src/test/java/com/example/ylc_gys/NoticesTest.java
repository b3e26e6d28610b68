/*
 * Checks the notices tab: only released notices are listed, newest first, and pull-down and
 * pull-up both reload from the server. After two seeded notices, the first test publishes a new
 * one, refreshes, releases a draft, loads more, then opens it. The second test seeds twenty more
 * and scrolls to check that recycled rows keep both timeline segments.
 */
package com.example.ylc_gys;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;

import com.example.ylc_gys.ui.main.MainActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.ConsultingActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 公告页：只列已发布公告、最新在前，下拉刷新与上拉加载更多取服务端最新；点开公告详情
 */
public class NoticesTest extends AppTest {

    /**
     * N1 and N2 are the two notices the server lists by default; they appear newest first.
     */
    private static final String N1 = "平台将于本周六 22:00 至 24:00 进行系统升级维护";
    private static final String N2 = "请各供应商及时完善公司信息并上传营业执照";

    @Test
    public void noticesTabListsReleasedReloadsAndOpensDetail() throws Exception {
        final MainActivity main = loginAs("100001", "13800000001", "Passw0rd1");
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("公告");
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = main.findViewById(R.id.refresh_recycle);
        waitFor(() -> texts(list, R.id.accept_station_tv).equals(Arrays.asList(N1, N2)));
        // The dates confirm the descending order: 2019-06-01 comes before 2019-05-20.
        assertEquals(Arrays.asList("2019-06-01 09:00:00", "2019-05-20 10:30:00"), texts(list, R.id.accept_time_tv));

        server.publish("notices", "{\"id\": \"n0004\", \"noticeTypeLabel\": \"系统公告\", \"releaseStatus\": \"HAVE_RELEASE\","
                + " \"content\": \"七月起启用新版合同模板\", \"creationDate\": \"2019-07-01 08:00:00\"}");
        // A downward refresh picks up n0004, dated 2019-07-01, which then leads the list.
        pull(main.findViewById(R.id.refreshLayout), 1);
        waitFor(() -> texts(list, R.id.accept_station_tv).equals(Arrays.asList("七月起启用新版合同模板", N1, N2)));

        // Marks n0003 released. After load-more, its 2019-06-03 date puts it between 07-01 and
        // 06-01, giving four rows in that order.
        server.publish("notices", "{\"id\": \"n0003\", \"releaseStatus\": \"HAVE_RELEASE\"}");
        pull(main.findViewById(R.id.refreshLayout), -1);
        waitFor(() -> texts(list, R.id.accept_station_tv).equals(Arrays.asList("七月起启用新版合同模板", "端午节放假安排（草稿）", N1, N2)));

        // Row 1 is now n0003, so the detail must show its time and content.
        list.getChildAt(1).performClick();
        ConsultingActivity detail = start(ConsultingActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("公告详情", text(detail, R.id.txt_title));
        assertEquals("2019-06-03 16:00:00", text(detail, R.id.tv_time));
        assertEquals("端午节放假安排（草稿）", text(detail, R.id.tv_context));
    }

    /** 长列表上下滚动：复用到中间各条的行，上下两条时间线都显示 */
    @Test
    public void recycledRowsKeepTheirTimeline() throws Exception {
        // Days 10 to 29 publish 20 notices with ids n1010 to n1029; with the two defaults the list
        // holds 22. Two-digit days keep each date well formed.
        for (int day = 10; day < 30; day++) {
            server.publish("notices", "{\"id\": \"n10" + day + "\", \"releaseStatus\": \"HAVE_RELEASE\", \"content\": \"公告" + day
                    + "\", \"creationDate\": \"2019-07-" + day + " 08:00:00\"}");
        }
        MainActivity main = loginAs("100001", "13800000001", "Passw0rd1");
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("公告");
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = main.findViewById(R.id.refresh_recycle);
        waitFor(() -> list.getAdapter().getItemCount() == 22 && list.getChildCount() > 0);
        for (int step = 0; step < 80; step++) {
            // Forty 40 px steps down and then forty back up, so rows are recycled in both
            // directions.
            list.scrollBy(0, step < 40 ? 40 : -40);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                int position = list.getChildAdapterPosition(row);
                // Only positions 1 to 20 are checked; the first (0) and last (21) rows are left
                // out of this assertion.
                if (position > 0 && position < 21) {
                    assertEquals(View.VISIBLE, row.findViewById(R.id.time_line_view1).getVisibility());
                    assertEquals(View.VISIBLE, row.findViewById(R.id.time_line_view2).getVisibility());
                }
            }
        }
    }
}
