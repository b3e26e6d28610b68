/*
 * Runs the manifest's launcher activity under Robolectric and checks that it opens LoginActivity
 * only after three seconds of main-looper time, then prints the text of each visible TextView on
 * the login screen. A second test presses back on SplashActivity, destroys it and lets the same
 * delay pass to check that nothing is started. describe walks the view tree depth-first to build
 * the printed text.
 */
package com.example.ylc_gys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ylc_gys.ui.login.LoginActivity;
import com.example.ylc_gys.ui.login.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 启动：清单里的启动页 3 秒后打开登录页，并打印到达的界面（README 的启动命令运行它）
 */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensLoginAfterThreeSeconds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is read from the launch intent rather than named, so the test follows
        // whichever activity the manifest marks as launcher. Class.forName throws if that class is
        // not on the classpath, and asSubclass throws if it is not an Activity.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(type, launch).setup().get();
        // The main looper is advanced by 2900 ms, just under the 3 s delay, so no activity may
        // have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Another 200 ms brings the clock to 3100 ms, past the 3 s mark, so the start must now be
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity login = start(LoginActivity.class, next);
        StringBuilder screen = new StringBuilder("Screen reached: " + login.getClass().getSimpleName() + "\n");
        // Starting from the decor view rather than the content view means text outside the
        // inflated layout is printed too.
        describe(login.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    @Test
    public void backOnTheSplashOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        assertTrue(splash.get().isFinishing());
        // The activity is destroyed before the clock runs, so the assertion below holds only if
        // neither back nor destroy leaves a launch scheduled within 3 s.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /**
     * Depth-first: a view that is not VISIBLE is skipped together with all its children. A
     * TextView with empty text prints its hint instead, so an empty plain EditText hinted
     * "Password" adds the line "  [EditText] Password".
     */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append("  [").append(view.getClass().getSimpleName()).append("] ")
                    .append(text.getText().length() > 0 ? text.getText() : text.getHint()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
