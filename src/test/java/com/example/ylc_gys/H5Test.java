/*
 * Tests the ten function entries on the home grid, as a logged-in perfected company. For each
 * entry index i, clicking grid child i must start SCREENS[i], which loads Constant.IP plus
 * PATHS[i] into its WebView. The page's bridge is then called for the token, company id and server
 * address, the title button and the dialer. Back first steps back in the WebView history, and the
 * left button closes the screen.
 */
package com.example.ylc_gys;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.example.ylc_gys.ui.main.MainActivity;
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
import com.example.ylc_gys.utils.SPFUtils;

import org.junit.Test;

import static com.example.ylc_gys.ui.main.h5.H5UrlUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 首页十个功能入口：各自的 H5 页面、SettingAndroid 接口、返回先在网页里后退
 */
public class H5Test extends AppTest {

    /**
     * SCREENS, PATHS and the grid children are matched by index, so all three must stay in the
     * same order.
     */
    private static final Class<?>[] SCREENS = {BusinessInformationActivity.class, ReportActivity.class,
            MaterialOfferActivity.class, ContractManageActivity.class, DeliveryNoticeActivity.class,
            InvoiceRegisterActivity.class, EmployeeActivity.class, PropagandaActivity.class, SolutionActivity.class,
            ScopeActivity.class};
    private static final String[] PATHS = {OPPORTUNITY_URL, REPORT_URL, MATERIALOFFER_URL, CONTRACMANAGE_URL,
            DELIVERYNOTICE_URL, INVOICEREGISTER_URL, EMPLOYEE_URL, PROPAGANDA_URL, SOLUTION_URL, SCOPE_URL};

    @Test
    public void tenEntriesOpenTheirPagesWithTheBridge() throws Exception {
        final MainActivity main = loginAs("100001", "13800000001", "Passw0rd1");
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // The token the bridge must return is the one login saved under "LOGIN_TOKEN".
        String token = SPFUtils.getSpf(main).getString("LOGIN_TOKEN", "");
        for (int i = 0; i < 10; i++) {
            final View entry = grid.getChildAt(i);
            // The click is repeated until a start is recorded; peek leaves the intent for the next
            // line to consume.
            waitFor(() -> entry.performClick() && shadowOf(main).peekNextStartedActivity() != null);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(SCREENS[i].getName(), intent.getComponent().getClassName());
            Activity screen = start(SCREENS[i].asSubclass(Activity.class), intent);
            WebView web = screen.findViewById(R.id.h5_webview);
            // The page URL is the server base joined with the entry's path.
            assertEquals(Constant.IP + PATHS[i], shadowOf(web).getLastLoadedUrl());

            assertTrue(token.length() > 0);
            // The bridge must answer with the saved token, company c0001 and the test server's
            // address.
            assertEquals(token, js(web, "getToken"));
            assertEquals("c0001", js(web, "getCompanyId"));
            assertEquals(server.url(), js(web, "getIP"));
            js(web, "setNavBarBtnName", "新增");
            // setNavBarBtnName puts its argument on the title's right button and makes that button
            // visible.
            assertEquals("新增", text(screen, R.id.txt_right));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_right).getVisibility());
            // makePhoneCall only opens the dialer: ACTION_DIAL with a tel: Uri, not a direct call.
            js(web, "makePhoneCall", "13800000001");
            Intent dial = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:13800000001", dial.getDataString());

            // 网页里翻到第二页：返回先回到上一页，再返回才关闭
            shadowOf(web).pushEntryToHistory(Constant.IP + PATHS[i]);
            // Two history entries let the WebView go back.
            shadowOf(web).pushEntryToHistory(Constant.IP + PATHS[i] + "/detail");
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // One back press causes exactly one goBack and leaves the screen open.
            assertEquals(1, shadowOf(web).getGoBackInvocations());
            assertFalse(screen.isFinishing());
            // The left button closes the screen even while the page still has history.
            click(screen, R.id.img_left);
            assertTrue(screen.isFinishing());

            // Entry 0, BusinessInformationActivity, is left out of this check.
            if (i > 0) {
                // 九个 BaseH5Activity 的接口还能让网页关闭界面
                Activity again = start(SCREENS[i].asSubclass(Activity.class), intent);
                js(again.findViewById(R.id.h5_webview), "closeActivity");
                assertTrue(again.isFinishing());
            }
        }
    }
}
