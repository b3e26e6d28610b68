/*
 * Hosts the app's four-tab main screen after login: it closes the login screen, builds a fragment
 * tab host from a list of tab descriptors, and keeps each descriptor's checked state in step with
 * the selected tab. Tabs are looked up by their text, because that text is also the tab id given
 * to the tab host. Back presses never close the activity directly; instead they run a two-press
 * exit check against a two-second window.
 */
package com.example.ylc_gys.ui.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.widget.TabHost;
import android.widget.Toast;

import com.example.ylc_gys.R;
import com.example.ylc_gys.ui.login.LoginActivity;
import com.example.ylc_gys.ui.main.fragment.ContactsFragment;
import com.example.ylc_gys.ui.main.fragment.HomeFragment;
import com.example.ylc_gys.ui.main.fragment.MessageFragment;
import com.example.ylc_gys.ui.main.fragment.SettingFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Static handle to the running activity, assigned in onCreate and not cleared anywhere in this
     * class.
     */
    static public MainActivity maininstance;
    /**
     * Tab descriptors in tab order, so an index here matches a tab index: 0 HomeFragment, 1
     * MessageFragment, 2 ContactsFragment, 3 SettingFragment.
     */
    private List<TabItem> mFragmentList;
    private FragmentTabHost mFragmentTabHost;
    private boolean isSuccessful;
    /**
     * -1 means no back press has been seen yet; otherwise it holds the start of the current exit
     * window in milliseconds.
     */
    private long firstPressTime = -1;
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Finishing the login activity takes it off the back stack, so back from here cannot
        // return to the login screen.
        LoginActivity.instance.finish();
        maininstance = this;
        toast = Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
        initTabItemData();
        initDate();

    }

    /**
     * Passes the count to the tab at that index; an index outside 0..3 throws
     * IndexOutOfBoundsException from the list.
     */
    public void updateMsgCount(int index, int count) {
        mFragmentList.get(index).setNewMsgCount(count);
    }

    private void initTabItemData() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new TabItem(R.drawable.ic_shouye, R.drawable.ic_select_shouye, "首页", HomeFragment.class, R.color.black));
        mFragmentList.add(new TabItem(R.drawable.ic_xiaoxi, R.drawable.ic_select_xiaoxi, "消息", MessageFragment.class, R.color.black));
        mFragmentList.add(new TabItem(R.drawable.ic_gonggao, R.drawable.ic_select_gonggao, "公告", ContactsFragment.class, R.color.black));
        mFragmentList.add(new TabItem(R.drawable.ic_wode, R.drawable.ic_select_wode, "我的", SettingFragment.class, R.color.black));

        mFragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mFragmentTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        for (int i = 0; i < mFragmentList.size(); i++) {
            TabItem tabItem = mFragmentList.get(i);
            // The tab text is used as the tab id, so onTabChanged can match the id against
            // getTabText and tab texts must stay unique.
            TabHost.TabSpec tabSpec = mFragmentTabHost.newTabSpec(tabItem.getTabText()).setIndicator(tabItem.getTabView(this));
            mFragmentTabHost.addTab(tabSpec, tabItem.getFragmentClass(), null);
            if (i == 0) {
                tabItem.setChecked(true);
            } else {
                tabItem.setChecked(false);
            }
        }

        mFragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                for (int i = 0; i < mFragmentList.size(); i++) {
                    TabItem tabItem = mFragmentList.get(i);
                    if (tabId.equals(tabItem.getTabText())) {
                        tabItem.setChecked(true);
                    } else {
                        tabItem.setChecked(false);
                    }
                }
            }
        });
    }

    private void initDate() {

    }

    @Override
    public void onBackPressed() {
        showQuitTips();
    }

    private final long INTERVAL = 2 * 1000;
    private long lastPressTime;

    /**
     * Example: first press at 10000 ms shows the toast; a press at 11500 ms is 1500 ms later,
     * within INTERVAL, so the process exits. A press at 12500 ms instead is 2500 ms later, so the
     * window restarts at 12500 and the toast shows again.
     */
    private void showQuitTips() {
        if (-1 == firstPressTime) {
            firstPressTime = System.currentTimeMillis();
            toast.show();
        } else {
            lastPressTime = System.currentTimeMillis();
            if (lastPressTime - firstPressTime <= INTERVAL) {
                System.exit(0);
            } else {
                firstPressTime = lastPressTime;
                toast.show();
            }
        }
    }
}
