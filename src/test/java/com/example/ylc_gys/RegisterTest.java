/*
 * Covers supplier registration reached from the login screen's register link. sendCode clicks for
 * a code, answers the captcha, then runs the 60-second countdown on the main looper clock before
 * returning the code the server sent to PHONE. The tests check a full registration followed by a
 * login with the company number the server assigned, the phone checks with the captcha dialog
 * closed, and each submit rule up to the server rejecting a wrong code.
 */
package com.example.ylc_gys;

import android.os.Looper;

import com.example.ylc_gys.ui.login.LoginActivity;
import com.example.ylc_gys.ui.login.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 注册供应商：登录页的“注册”进入，滑动验证后获取短信验证码，提交注册，新公司的账号可以登录
 */
public class RegisterTest extends AppTest {
    /**
     * Shared by typing and by the server's code lookup, so both refer to the same number.
     */
    private static final String PHONE = "13612345678";

    private RegisterActivity openRegister() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_login_register);
        return start(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
    }

    /** 滑动验证通过后请求短信验证码，开始 60 秒倒计时；返回服务端发出的验证码 */
    private static String sendCode(RegisterActivity register) throws Exception {
        click(register, R.id.tv_register_getcode);
        captcha("captchaSuccess", "captcha-key");
        // A successful captcha must dismiss the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> text(register, R.id.tv_register_getcode).endsWith("秒"));
        // At 58 s the countdown is still running, and two more seconds (60 in total) must restore
        // the label "发送验证码".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertTrue(text(register, R.id.tv_register_getcode).endsWith("秒"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("发送验证码", text(register, R.id.tv_register_getcode));
        return server.lastCode(PHONE);
    }

    @Test
    public void registerAndLogInWithTheNewCompanyNumber() throws Exception {
        RegisterActivity register = openRegister();
        type(register, R.id.edit_register_name, "佛山测试建材有限公司");
        type(register, R.id.edit_register_phone, PHONE);
        type(register, R.id.edit_register_code, sendCode(register));
        type(register, R.id.edit_register_pwd, "Regist3r!");
        type(register, R.id.edit_register_qrpwd, "Regist3r!");
        click(register, R.id.btn_register);
        waitForToast("注册成功");
        assertTrue(register.isFinishing());

        // lastCompanyNo is the company number the server assigned at registration; logging in with
        // it proves the account exists.
        assertNotNull(loginAs(server.lastCompanyNo(), PHONE, "Regist3r!"));
    }

    @Test
    public void phoneChecksAndClosingTheCaptcha() throws Exception {
        RegisterActivity register = openRegister();
        // The phone is checked before any captcha appears. "12345678901" has 11 digits but is
        // still rejected, so the check is not only on length.
        clickShows(register, R.id.tv_register_getcode, "请先输入手机号");
        type(register, R.id.edit_register_phone, "12345678901");
        clickShows(register, R.id.tv_register_getcode, "请输入正确手机号");
        type(register, R.id.edit_register_phone, PHONE);
        click(register, R.id.tv_register_getcode);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While the dialog shows, the code button is not clickable; closing the captcha must
        // dismiss the dialog and make the button clickable again.
        assertFalse(register.findViewById(R.id.tv_register_getcode).isClickable());
        captcha("captchaClose");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(register.findViewById(R.id.tv_register_getcode).isClickable());
    }

    @Test
    public void submitChecksEachFieldThenShowsTheServersMessage() throws Exception {
        RegisterActivity register = openRegister();
        clickShows(register, R.id.btn_register, "请输入公司名称");
        type(register, R.id.edit_register_name, "佛山测试建材有限公司");
        clickShows(register, R.id.btn_register, "请输入手机号码");
        type(register, R.id.edit_register_phone, "1361234");
        clickShows(register, R.id.btn_register, "请输入正确手机号");
        type(register, R.id.edit_register_phone, PHONE);
        clickShows(register, R.id.btn_register, "请输入验证码");
        type(register, R.id.edit_register_code, "12345");
        clickShows(register, R.id.btn_register, "请输入6位验证码");
        String code = sendCode(register);
        // Chooses a 6-digit value that surely differs from the issued code, so the local checks
        // pass and only the server rejects it.
        type(register, R.id.edit_register_code, code.equals("000000") ? "111111" : "000000");
        clickShows(register, R.id.btn_register, "请设置登录密码");
        type(register, R.id.edit_register_pwd, "Regist3");
        clickShows(register, R.id.btn_register, "请设置8位登录密码");
        type(register, R.id.edit_register_pwd, "Regist3r!");
        clickShows(register, R.id.btn_register, "请再次输入登录密码");
        type(register, R.id.edit_register_qrpwd, "Regist3r?");
        clickShows(register, R.id.btn_register, "两次输入密码不一致");
        type(register, R.id.edit_register_qrpwd, "Regist3r!");
        click(register, R.id.btn_register);
        waitForToast("验证码错误");
        assertFalse(register.isFinishing());
        // A null company number means the failed submit created no company.
        assertNull(server.lastCompanyNo());
    }
}
