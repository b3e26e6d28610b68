/*
 * Base for Robolectric UI tests: before each test a fresh StubServer loads stubs/server/data.json
 * on one local port, and helpers drive activities by typing, clicking, pulling, solving the
 * captcha and calling the page's JS bridge. Network replies finish on other threads and are posted
 * to the main looper, so the helpers idle that looper and poll instead of expecting synchronous
 * results. loginAs chains the others: it starts LoginActivity, fills the fields, clicks, passes
 * the captcha, waits for the next activity and the saved linkman entry, then starts MainActivity.
 */
package com.example.ylc_gys;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.ylc_gys.ui.login.LoginActivity;
import com.example.ylc_gys.ui.main.MainActivity;
import com.example.ylc_gys.utils.Constant;
import com.example.ylc_gys.utils.SPFUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 功能: 测试基类：每个测试前在本机空闲端口上以样例数据重新启动服务端替身；ylc.server 未给出时指向它
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** 每个 Robolectric 沙箱各有一份静态量（不同 @Config 用不同沙箱），端口经系统属性共用 */
    private static final int PORT = Integer.getInteger("ylc.test.port", freePort());
    /**
     * This is replaced on every start and restart, so tests must read it again rather than keep an
     * old reference.
     */
    protected static StubServer server;

    static {
        // This is written in the static initializer, before any test runs, so a later sandbox's
        // Integer.getInteger finds this port instead of picking a new one.
        System.setProperty("ylc.test.port", String.valueOf(PORT));
        if (System.getProperty("ylc.server", "").isEmpty()) {
            System.setProperty("ylc.server", "http://127.0.0.1:" + PORT);
        }
    }

    private static int freePort() {
        // Port 0 asks the OS for any free port. The socket is closed on return, so the port is
        // free again for StubServer to bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void startServer() throws IOException {
        // Starting per test resets the server state to the sample data, so tests do not see each
        // other's changes.
        server = StubServer.start("127.0.0.1", PORT, "stubs/server/data.json");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** 服务端重启：状态回到样例数据，已发出的登录令牌都失效 */
    protected static void restartServer() throws IOException {
        server.stop();
        server = StubServer.start("127.0.0.1", PORT, "stubs/server/data.json");
    }

    /** 运行主线程消息，直到条件成立（网络回调在其他线程完成后投递到主线程） */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds; the condition is still checked once after idling before the
        // timeout assertion can fail.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** 运行主线程两秒：其间网络线程读完的回答投递到主线程后都已运行（用于回答后界面不变的情形） */
    protected static void idleTwoSeconds() throws InterruptedException {
        // 100 rounds of 20 ms sleeps give about two seconds, plus however long each idle takes.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static Intent waitForStarted(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // The peek only waits; the get then consumes the intent, so a later call sees the next
        // started activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup drives the activity through create, start, resume and visible before returning it.
        return controller.setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when no click listener is set, so clicking an inert view
        // fails the test.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 点击后应立即弹出提示 text（表单逐项检查） */
    protected static void clickShows(Activity activity, int id, String text) {
        // The toast is cleared first, so a stale toast cannot pass. It is checked right after one
        // idle, with no waiting, so the toast must be shown synchronously.
        ShadowToast.reset();
        click(activity, id);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 在登录页输入企业编号、账号、密码，通过滑动验证码，等联系人标志存好，启动并返回主页 */
    protected static MainActivity loginAs(String companyNo, String account, String password) throws Exception {
        Activity login = start(LoginActivity.class, new Intent());
        type(login, R.id.edit_login_company, companyNo);
        type(login, R.id.edit_login_account, account);
        type(login, R.id.edit_login_pwd, password);
        click(login, R.id.btn_login);
        // Calls captchaSuccess on the dialog's bridge with the argument "key", as the sliding page
        // would.
        captcha("captchaSuccess", "key");
        Intent main = waitForStarted(login);
        // The main intent can appear before the linkman entry is written, so it waits for both.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return SPFUtils.getSpf(RuntimeEnvironment.getApplication()).contains("linkman");
            }
        });
        // MainActivity is started from the captured intent; the login activity is left as it is.
        return start(MainActivity.class, main);
    }

    /** 代替服务端的滑动验证码页面：调用最近弹出的验证码对话框里 WebView 登记的 testInterface 的方法 */
    protected static void captcha(String method, Object... args) throws Exception {
        WebView webView = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        // Fails unless the dialog's WebView last loaded the sliding-captcha page under
        // Constant.IP.
        assertEquals(Constant.IP + "/index#/slidingCaptcha", shadowOf(webView).getLastLoadedUrl());
        Object page = shadowOf(webView).getJavascriptInterface("testInterface");
        // Every public method with that name is invoked with the same arguments, so an overload
        // with other parameters throws IllegalArgumentException.
        for (Method m : page.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(page, args);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 手指在刷新布局上竖直拖动后松开：direction 1 为下拉刷新，-1 为上拉加载更多 */
    protected static void pull(View layout, int direction) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        // The drag is 300 dp scaled by density: at density 1 with direction -1, dy is -300 px,
        // reached in ten steps of 30 px.
        float dy = 300 * layout.getResources().getDisplayMetrics().density * direction;
        // Down at the centre, ten moves 10 ms apart, then up at t+110, all with the same down time
        // t.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 列表各行里 id 为 id 的文字 */
    protected static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Only laid-out child views are read, so rows scrolled out of view or not yet bound are
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** 代替网页：在 JavaBridge 线程上调用 WebView 登记为 SettingAndroid 的 JS 接口的方法，返回其结果 */
    protected static Object js(WebView webView, final String method, final Object... args) throws Exception {
        final Object bridge = shadowOf(webView).getJavascriptInterface("SettingAndroid");
        FutureTask<Object> call = new FutureTask<>(new Callable<Object>() {
            public Object call() throws Exception {
                // The first public method with a matching name is used. With no match, the
                // AssertionError reaches the caller wrapped in ExecutionException from get.
                for (Method m : bridge.getClass().getMethods()) {
                    if (m.getName().equals(method)) {
                        m.setAccessible(true);
                        return m.invoke(bridge, args);
                    }
                }
                throw new AssertionError("no " + method);
            }
        });
        // A separate thread named JavaBridge stands in for the web engine calling the interface
        // off the main thread, so code that must post to the main thread is exercised.
        HandlerThread thread = new HandlerThread("JavaBridge");
        thread.start();
        new Handler(thread.getLooper()).post(call);
        // This waits at most ten seconds and throws TimeoutException otherwise.
        Object result = call.get(10, TimeUnit.SECONDS);
        thread.quitSafely();
        thread.join();
        // After the thread is stopped and joined, idling runs anything the bridge posted to the
        // main thread before the result is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }
}
