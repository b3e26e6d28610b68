/*
 * Shows a full-screen start layout, then after 3000 ms opens LoginActivity and closes itself. The
 * delay is a message posted to a main-thread Handler, and onDestroy removes it so leaving early
 * does not start the login screen.
 */
package com.example.ylc_gys.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.ylc_gys.R;

public class SplashActivity extends Activity {

    /**
     * Only a message tag, matched in handleMessage to tell this delayed message apart.
     */
    private static final int WHAT_DELAY = 17;
    private static final int DELAY_TIME = 3000;
    /**
     * Created in a field initializer on the thread that builds the activity, so it handles
     * messages on that thread's Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_DELAY) {
                goHome();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        //设置全屏
        fullScreen(this);

        // Schedules goHome for 3000 ms from now.
        handler.sendEmptyMessageDelayed(WHAT_DELAY, DELAY_TIME);

    }
    private void goHome() {
        Intent intent = new Intent(SplashActivity.this,LoginActivity.class);
        startActivity(intent);
        // Finishing means Back from the login screen does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending message, so goHome does not run after this activity is destroyed.
        handler.removeMessages(WHAT_DELAY);
        super.onDestroy();
    }

    /**
     * 设置全屏
     *
     * @param activity activity
     */
    private void fullScreen(Activity activity) {
        // On API 21 and up, content is laid out behind a transparent status bar. On API 19 and 20,
        // the translucent status flag is set instead. Below API 19, nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//对Android4.4全透明状态栏的设置
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = activity.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

}
