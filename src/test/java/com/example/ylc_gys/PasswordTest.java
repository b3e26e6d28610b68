/*
 * Covers the forgotten-password flow reached from login and the change-password flow reached from
 * the "我的" tab. Both ask for an SMS code after the slider captcha, and sendCode returns the code
 * the test server issued for the phone so it can be typed back. The field-check tests fill one
 * field at a time, so each submit click shows the first rule still failing. The success tests
 * check the screens that finish afterwards and that only the new password logs in.
 */
package com.example.ylc_gys;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.webkit.WebView;

import com.example.ylc_gys.ui.login.LoginActivity;
import com.example.ylc_gys.ui.login.ResetPwdActivity;
import com.example.ylc_gys.ui.main.MainActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.ChangePwdActivity;
import com.example.ylc_gys.utils.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 忘记密码（登录页进入）与修改密码（“我的”页进入）：滑动验证后获取短信验证码，逐项检查，提交
 */
public class PasswordTest extends AppTest {

    /**
     * Uses a null Intent for login; the reset screen is built from the Intent the forget link
     * fired.
     */
    private ResetPwdActivity openReset() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_login_forget);
        return start(ResetPwdActivity.class, shadowOf(login).getNextStartedActivity());
    }

    /**
     * Index 3 is the "我的" tab. The wait for the completion status gives the user data time to
     * load, since SettingsTest shows the change-password link opens nothing without it.
     */
    private ChangePwdActivity openChange(MainActivity main) throws Exception {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        waitFor(() -> !text(main, R.id.tv_perfect_status).isEmpty());
        click(main, R.id.tv_change_pwd);
        return start(ChangePwdActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** 滑动验证通过后请求短信验证码，倒计时开始；返回服务端发给该手机的验证码 */
    private static String sendCode(Activity screen, String phone) throws Exception {
        click(screen, R.id.tv_reset_code);
        captcha("captchaSuccess", "captcha-key");
        // A label ending in "秒" means the countdown has started, so the server has issued a code
        // before lastCode reads it.
        waitFor(() -> text(screen, R.id.tv_reset_code).endsWith("秒"));
        return server.lastCode(phone);
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        ResetPwdActivity reset = openReset();
        type(reset, R.id.edit_reset_enterprisecode, "100002");
        type(reset, R.id.edit_reset_phone, "13900000002");
        // sendCode runs while this argument is evaluated, so the captcha and countdown happen
        // before the code field is typed.
        type(reset, R.id.edit_reset_code, sendCode(reset, "13900000002"));
        type(reset, R.id.edit_reset_pwd, "NewPassw0rd2");
        type(reset, R.id.edit_reset_qrpwd, "NewPassw0rd2");
        click(reset, R.id.btn_reset_submit);
        waitForToast("修改成功");
        assertTrue(reset.isFinishing());

        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.edit_login_company, "100002");
        type(login, R.id.edit_login_account, "13900000002");
        // The old password must now fail, with no activity started; the new one then logs in.
        type(login, R.id.edit_login_pwd, "Passw0rd2");
        click(login, R.id.btn_login);
        captcha("captchaSuccess", "captcha-key");
        waitForToast("账号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNotNull(loginAs("100002", "13900000002", "NewPassw0rd2"));
    }

    @Test
    public void resetChecksEachField() throws Exception {
        ResetPwdActivity reset = openReset();
        // Walks the rule chain in order. For example, "10000" has 5 digits and fails the 6-digit
        // rule, "1390000" fails the phone format, "12345" fails the 6-digit code rule, and
        // "NewPass" has 7 characters and fails the 8-character rule.
        clickShows(reset, R.id.btn_reset_submit, "请输入企业编号");
        type(reset, R.id.edit_reset_enterprisecode, "10000");
        clickShows(reset, R.id.btn_reset_submit, "请输入6位企业编号");
        type(reset, R.id.edit_reset_enterprisecode, "100002");
        clickShows(reset, R.id.btn_reset_submit, "请输入手机号码");
        type(reset, R.id.edit_reset_phone, "1390000");
        clickShows(reset, R.id.btn_reset_submit, "请输入正确手机号");
        type(reset, R.id.edit_reset_phone, "13900000002");
        clickShows(reset, R.id.btn_reset_submit, "请输入验证码");
        type(reset, R.id.edit_reset_code, "12345");
        clickShows(reset, R.id.btn_reset_submit, "请输入6位验证码");
        type(reset, R.id.edit_reset_code, "123456");
        clickShows(reset, R.id.btn_reset_submit, "请设置登录密码");
        type(reset, R.id.edit_reset_pwd, "NewPass");
        clickShows(reset, R.id.btn_reset_submit, "请设置8位登录密码");
        type(reset, R.id.edit_reset_pwd, "NewPassw0rd2");
        clickShows(reset, R.id.btn_reset_submit, "请再次输入登录密码");
        type(reset, R.id.edit_reset_qrpwd, "NewPassw0rd3");
        // The confirmation differs in its last digit, so only the match rule can fail here.
        clickShows(reset, R.id.btn_reset_submit, "两次输入密码不一致");
    }

    @Test
    public void changePasswordFromTheMeTab() throws Exception {
        MainActivity main = loginAs("100001", "13800000001", "Passw0rd1");
        ChangePwdActivity change = openChange(main);
        // The phone comes from the logged-in user and is shown in full, not masked as on the "我的"
        // tab.
        assertEquals("13800000001", text(change, R.id.edit_reset_phone));
        type(change, R.id.edit_reset_code, sendCode(change, "13800000001"));
        type(change, R.id.edit_old_pwd, "Passw0rd1");
        type(change, R.id.edit_new_pwd, "NewPassw0rd1");
        type(change, R.id.edit_reset_new_qrpwd, "NewPassw0rd1");
        click(change, R.id.btn_reset_submit);
        waitForToast("修改密码成功");
        // A successful change sends the user to login and finishes both this screen and the main
        // screen, so the old session is not reused.
        Intent next = shadowOf(change).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(change.isFinishing());
        assertTrue(main.isFinishing());
    }

    /** 验证码页里指向别处的链接不在登记了 testInterface 的 WebView 里打开 */
    @Test
    public void captchaPageStaysOnTheServer() throws Exception {
        ChangePwdActivity change = openChange(loginAs("100001", "13800000001", "Passw0rd1"));
        // The click opens the captcha dialog whose WebView holds the bridge.
        click(change, R.id.tv_reset_code);
        WebView web = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        // Returning true for an outside host means the WebView does not load it, so the last
        // loaded URL is still the captcha page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/help"));
        assertEquals(Constant.IP + "/index#/slidingCaptcha", shadowOf(web).getLastLoadedUrl());
        // A URL on the server's own address is loaded in place, replacing the last loaded URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Constant.IP + "/index#/slidingCaptcha?retry=1");
        assertEquals(Constant.IP + "/index#/slidingCaptcha?retry=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void changeChecksEachFieldAndTheOldPassword() throws Exception {
        ChangePwdActivity change = openChange(loginAs("100001", "13800000001", "Passw0rd1"));
        // The checks run in this order: code empty, code length, old password, new password,
        // confirmation, match.
        clickShows(change, R.id.btn_reset_submit, "请输入验证码");
        type(change, R.id.edit_reset_code, "12345");
        clickShows(change, R.id.btn_reset_submit, "请输入6位验证码");
        type(change, R.id.edit_reset_code, sendCode(change, "13800000001"));
        clickShows(change, R.id.btn_reset_submit, "请输入原密码");
        // A wrong old password passes every local check. Only the server rejects it, so the screen
        // stays open with the server's message.
        type(change, R.id.edit_old_pwd, "Passw0rd9");
        clickShows(change, R.id.btn_reset_submit, "请设置新密码");
        type(change, R.id.edit_new_pwd, "NewPassw0rd1");
        clickShows(change, R.id.btn_reset_submit, "请再次输入新密码");
        type(change, R.id.edit_reset_new_qrpwd, "NewPassw0rd2");
        clickShows(change, R.id.btn_reset_submit, "两次输入密码不一致");
        type(change, R.id.edit_reset_new_qrpwd, "NewPassw0rd1");
        click(change, R.id.btn_reset_submit);
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());
    }
}
