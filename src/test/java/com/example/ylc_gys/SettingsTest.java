/*
 * Checks the "我的" tab and the screens it opens. me logs in, selects the tab and waits for the
 * completion status. open clicks a view, checks which activity the captured Intent targets, then
 * builds it. Accounts 100001 and 100002 differ in completion status, crown and contact rows. A
 * stale session and a user with no phone show that screens cope with missing data. The last test
 * goes through about, the agreements, the user guide and register's agreement link.
 */
package com.example.ylc_gys;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;

import com.example.ylc_gys.ui.login.LoginActivity;
import com.example.ylc_gys.ui.login.RegisterActivity;
import com.example.ylc_gys.ui.login.bean.UserInfo;
import com.example.ylc_gys.ui.main.MainActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.AboutActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.PersonalInformationActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.PersonalInformationEditActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.SecretAgreementActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.ServiceAgreementActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.UserGuideActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * “我的”页：用户信息、退出登录、个人信息及其编辑、关于、协议、使用指南
 */
public class SettingsTest extends AppTest {

    /** 登录并打开“我的”页，等公司的完善状态出来 */
    private static MainActivity me(String companyNo, String account, String password) throws Exception {
        // The completion status text appears only once the user and company data have loaded, so
        // callers can read the tab's fields right away.
        final MainActivity main = loginAs(companyNo, account, password);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("我的");
        waitFor(() -> text(main, R.id.tv_perfect_status).length() > 0);
        return main;
    }

    /** 点击后启动的界面（应是 type），照 Intent 建起来 */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        click(from, id);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Checking the class name first makes a wrong navigation fail with readable names instead
        // of an error inside start.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    @Test
    public void meTabShowsUserAndLogsOut() throws Exception {
        MainActivity main = me("100001", "13800000001", "Passw0rd1");
        assertEquals("张三", text(main, R.id.tv_name));
        // The masked form keeps the first 3 and the last 4 digits: 13800000001 becomes
        // 138****0001.
        assertEquals("138****0001", text(main, R.id.tv_phone));
        assertEquals("已完善", text(main, R.id.tv_perfect_status));
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_huangguan).getVisibility());
        assertEquals("战略", text(main, R.id.tv_zhanlue));
        assertEquals("V1.0.0", text(main, R.id.tv_about_code));

        // Logging out must open login and finish the main screen.
        open(main, R.id.btn_logout, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void personalInformationWithLinkman() throws Exception {
        MainActivity main = me("100001", "13800000001", "Passw0rd1");
        final PersonalInformationActivity info = open(main, R.id.rl_personal, PersonalInformationActivity.class);
        assertEquals("个人信息", text(info, R.id.txt_title));
        assertEquals("张三", text(info, R.id.tv_setting_name));
        assertEquals("男", text(info, R.id.tv_setting_sex));
        assertEquals("138****0001", text(info, R.id.tv_setting_phone));
        // The avatar loads after the screen opens, so the test polls until the image has a
        // drawable.
        waitFor(() -> ((ImageView) info.findViewById(R.id.img_head)).getDrawable() != null);
        // This account has a contact record, so the area, industry and duty rows show; for account
        // 100002 they are GONE.
        for (int row : new int[]{R.id.ll_area, R.id.ll_industry, R.id.ll_duty}) {
            assertEquals(View.VISIBLE, info.findViewById(row).getVisibility());
        }
    }

    /** 登录已失效，“我的”页载入不到用户和公司：点公司信息、修改密码什么也不打开 */
    @Test
    public void companyAndPasswordNeedTheLoadedUser() throws Exception {
        MainActivity main = loginAs("100001", "13800000001", "Passw0rd1");
        // A restarted server makes the stored session stale, so the tab's data requests fail.
        // Nothing appears to poll for, so the test only idles.
        restartServer();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("我的");
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.tv_perfect);
        click(main, R.id.tv_change_pwd);
        // Null means neither click started any activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** 用户没有登记手机号：个人信息页照常打开，手机号一栏空着 */
    @Test
    public void personalInformationWithoutPhone() {
        // Builds a user with only a name and passes it as the "userInfo" extra. The phone is never
        // set, so its field must show an empty string.
        UserInfo user = new UserInfo();
        user.setRealname("赵六");
        PersonalInformationActivity info = start(PersonalInformationActivity.class, new Intent().putExtra("userInfo", user));
        assertEquals("赵六", text(info, R.id.tv_setting_name));
        assertEquals("", text(info, R.id.tv_setting_phone));
    }

    @Test
    public void unperfectedCompanyWithoutLinkmanAndEditChecks() throws Exception {
        // Account 100002 has an incomplete company and no contact record: no crown, an empty
        // strategy label and none of the contact rows.
        MainActivity main = me("100002", "13900000002", "Passw0rd2");
        assertEquals("未完善", text(main, R.id.tv_perfect_status));
        assertEquals(View.GONE, main.findViewById(R.id.img_huangguan).getVisibility());
        assertEquals("", text(main, R.id.tv_zhanlue));

        PersonalInformationActivity info = open(main, R.id.rl_personal, PersonalInformationActivity.class);
        assertEquals("女", text(info, R.id.tv_setting_sex));
        for (int row : new int[]{R.id.ll_area, R.id.ll_industry, R.id.ll_duty}) {
            assertEquals(View.GONE, info.findViewById(row).getVisibility());
        }

        PersonalInformationEditActivity edit = open(info, R.id.btn_personal_information,
                PersonalInformationEditActivity.class);
        // The edit screen shows the full phone number, not the masked one.
        assertEquals("13900000002", text(edit, R.id.tv_setting_phone));
        // The submit checks run in this order: name, duty, industry, area.
        clickShows(edit, R.id.btn_personal_information_submit, "请输入名字");
        type(edit, R.id.edit_setting_name, "李四");
        clickShows(edit, R.id.btn_personal_information_submit, "请输入职务");
        type(edit, R.id.edit_setting_duty, "经理");
        clickShows(edit, R.id.btn_personal_information_submit, "请选择负责行业");
        type(edit, R.id.tv_setting_edit_industry, "建材");
        clickShows(edit, R.id.btn_personal_information_submit, "请输入负责区域");
    }

    @Test
    public void aboutAgreementsAndUserGuide() throws Exception {
        MainActivity main = me("100001", "13800000001", "Passw0rd1");
        AboutActivity about = open(main, R.id.tv_about, AboutActivity.class);
        assertEquals("版本号：1.0.0", text(about, R.id.tv_appVersionName));
        // Turned on only after about has opened, so it applies to the clicks below; feedback and
        // new-version must then only toast and not start anything.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // 启动无处接收的 Intent 会抛出异常
        clickShows(about, R.id.tv_feedback, "意见反馈");
        clickShows(about, R.id.tv_new_version, "当前已是最新版本");
        assertEquals("服务协议", text(open(about, R.id.tv_service_agreement, ServiceAgreementActivity.class),
                R.id.txt_title));
        assertEquals("隐私政策", text(open(about, R.id.tv_privacy_policy, SecretAgreementActivity.class),
                R.id.txt_title));
        // The user guide is opened from the main screen, not from about.
        Activity guide = open(main, R.id.tv_branch_guide, UserGuideActivity.class);
        assertEquals("使用指南", text(guide, R.id.txt_title));
        assertTrue(text(guide, R.id.tv_page_text).length() > 0);

        // The privacy policy can also be opened from the register screen's agreement link, reached
        // here through a fresh login screen.
        RegisterActivity register = open(start(LoginActivity.class, new Intent()), R.id.tv_login_register,
                RegisterActivity.class);
        assertNotNull(open(register, R.id.login_tv_agreement, SecretAgreementActivity.class));
    }
}
