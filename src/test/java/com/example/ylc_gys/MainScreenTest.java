/*
 * Checks the main screen after login. TABS and FRAGMENTS line up by index, and selecting a tab
 * must create the matching fragment under that tag and paint only that tab's label black. The
 * other tests check the message list rows and the back-press quit tip, which is timed against the
 * Robolectric main looper clock.
 */
package com.example.ylc_gys;

import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ylc_gys.ui.main.MainActivity;
import com.example.ylc_gys.ui.main.fragment.ContactsFragment;
import com.example.ylc_gys.ui.main.fragment.HomeFragment;
import com.example.ylc_gys.ui.main.fragment.MessageFragment;
import com.example.ylc_gys.ui.main.fragment.SettingFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 主页：四个标签（首页、消息、公告、我的），切换时只有当前标签选中；返回键退出提示；消息页
 */
public class MainScreenTest extends AppTest {

    /**
     * Parallel arrays: the tag at index i must host the fragment class at index i. Reordering one
     * without the other breaks the first test.
     */
    private static final String[] TABS = {"首页", "消息", "公告", "我的"};
    private static final Class<?>[] FRAGMENTS = {HomeFragment.class, MessageFragment.class, ContactsFragment.class,
            SettingFragment.class};

    /** 标签指示器的文字颜色：选中黑色，未选中灰色 */
    private static int tabColor(FragmentTabHost host, String tag) {
        // Reaches the indicator view through the Robolectric shadows of the host and the tab spec.
        // The assertion on the label also catches a spec whose tag differs from the text it shows.
        TextView text = shadowOf(shadowOf(host).getSpecByTag(tag)).getIndicatorAsView().findViewById(R.id.tv_tab_text);
        assertEquals(tag, text.getText().toString());
        return text.getCurrentTextColor();
    }

    @Test
    public void switchingTabsChecksOnlyTheCurrentOne() throws Exception {
        MainActivity main = loginAs("100001", "13800000001", "Passw0rd1");
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        int gray = main.getResources().getColor(android.R.color.darker_gray);
        // Starts at the last tab so even the first iteration is a real switch away from the
        // default, and it ends back on the first tab.
        for (int i = 3; i >= 0; i--) {
            host.setCurrentTabByTag(TABS[i]);
            // Idling the main looper lets the pending fragment transaction commit before the
            // fragment manager is queried.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(FRAGMENTS[i].isInstance(main.getSupportFragmentManager().findFragmentByTag(TABS[i])));
            for (String tab : TABS) {
                // For example, at i = 1 only "消息" must be Color.BLACK and the other three must be
                // darker_gray. The tab name is the assertion message, so a failure names the tab.
                assertEquals(tab, tab.equals(TABS[i]) ? Color.BLACK : gray, tabColor(host, tab));
            }
        }
    }

    @Test
    public void messagesTabShowsTheAdaptersRows() throws Exception {
        MainActivity main = loginAs("100001", "13800000001", "Passw0rd1");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("消息");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rv_message);
        assertEquals(4, list.getChildCount());
        // The casts follow the row layout: the item's first child, whose second child's first
        // child is the title. Changing the item layout breaks this path.
        ViewGroup row = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertEquals("系统消息", ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    @Test
    @Config(instrumentedPackages = "com.example.ylc_gys.ui.main") // 让 MainActivity 的 System.currentTimeMillis 走模拟时钟
    public void backShowsQuitTipAgainAfterTwoSeconds() throws Exception {
        MainActivity main = loginAs("100001", "13800000001", "Passw0rd1");
        // Clears the toasts left over from login so the counts below start at zero.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // 两次间隔超过 2 秒：不退出，再次提示（2 秒内第二次会 System.exit(0)，测试 JVM 里不走这条路）
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        // A second toast, with the activity not finishing, shows that the first press's timestamp
        // had expired after the 2100 ms idle.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
    }
}
