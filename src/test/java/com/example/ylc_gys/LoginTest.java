/*
 * Drives the login screen end to end against the test server. fill builds a fresh LoginActivity
 * and types the three fields; each test then clicks login and answers the slider captcha before
 * checking the result. The success test checks the stored token and user values, then builds
 * MainActivity from the captured Intent. The failure test reuses one activity for a wrong
 * password, blank fields and a stopped server, so its steps must run in this order.
 */
package com.example.ylc_gys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TabHost;

import com.example.ylc_gys.ui.login.LoginActivity;
import com.example.ylc_gys.ui.main.MainActivity;
import com.example.ylc_gys.utils.SPFUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 登录：企业编号、账号、密码，滑动验证码通过后取 Token、当前用户、联系人，进入主页
 */
public class LoginTest extends AppTest {

    /**
     * Starts from an empty Intent so no extras prefill the form. Arguments are company number,
     * account and password, in the order of the three fields.
     */
    private static LoginActivity fill(String companyNo, String account, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.edit_login_company, companyNo);
        type(login, R.id.edit_login_account, account);
        type(login, R.id.edit_login_pwd, password);
        return login;
    }

    @Test
    public void loginStoresUserAndOpensHomeTab() throws Exception {
        LoginActivity login = fill("100001", "13800000001", "Passw0rd1");
        click(login, R.id.btn_login);
        // The captcha is answered after the click, because the test expects the login request to
        // go out only once the slider reports success.
        captcha("captchaSuccess", "slider-key");
        Intent next = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        final SharedPreferences spf = SPFUtils.getSpf(login);
        // Polls for the contact key instead of asserting at once, so the checks below do not race
        // the requests that fill these preferences after login.
        waitFor(() -> spf.contains("linkman"));
        assertFalse(spf.getString("LOGIN_TOKEN", "").isEmpty());
        assertEquals("u0001", SPFUtils.getId(login));
        assertEquals("u0001", spf.getString("userId", ""));
        assertEquals("c0001", SPFUtils.getCompanyId(login));
        assertEquals("13800000001", spf.getString("phone", ""));
        assertTrue(SPFUtils.getAdmin(login));
        assertTrue(SPFUtils.getLinkMan(login));

        MainActivity main = start(MainActivity.class, next);
        // Opening the main screen must leave the login screen finishing, so back does not return
        // to it.
        assertTrue(login.isFinishing());
        assertEquals("首页", ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }

    @Test
    public void wrongPasswordEmptyFieldsAndNoServer() throws Exception {
        LoginActivity login = fill("100001", "13800000001", "wrong");
        click(login, R.id.btn_login);
        captcha("captchaSuccess", "slider-key");
        waitForToast("账号或密码错误");

        type(login, R.id.edit_login_company, "");
        clickShows(login, R.id.btn_login, "请输入企业编号");
        type(login, R.id.edit_login_company, "100001");
        // A single space must count as empty, so blank-only input is caught before any request is
        // sent.
        type(login, R.id.edit_login_account, " ");
        clickShows(login, R.id.btn_login, "请输入账号");
        type(login, R.id.edit_login_account, "13800000001");
        type(login, R.id.edit_login_pwd, "");
        clickShows(login, R.id.btn_login, "请输入密码");

        // With the server stopped the request cannot connect, which gives the unreachable-address
        // toast instead of a credential error.
        server.stop();
        type(login, R.id.edit_login_pwd, "Passw0rd1");
        click(login, R.id.btn_login);
        captcha("captchaSuccess", "slider-key");
        waitForToast("该地址错误或无法连接，请重试！");
    }
}
