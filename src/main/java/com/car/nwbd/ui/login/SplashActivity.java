/*
 * Shows the app version for 3000 ms, then opens AdvertisingActivity and finishes. loadData posts a
 * delayed task that sends message 1 to the handler, and handling that message calls
 * startActivity(). Nothing on screen can cut the wait short, since onClick does nothing.
 */
package com.car.nwbd.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.car.nwbd.base.StartBaseActivity;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.tools.SystemTools;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.widget.ActivityTaskManager;

public class SplashActivity extends StartBaseActivity {
    private View startView = null;
    private AlphaAnimation loadAlphaAnimation = null;
    /**
     * Read from preferences in initView; the routing below opens the same screen for any value.
     */
    private int role;
    private TextView text_version;

    @Override
    public void CreateView(Bundle savedInstanceState) {
        startView = View.inflate(this, R.layout.splash_activity, null);
        setContentView(startView);
        //将每个activity放到activity管理器中
        ActivityTaskManager.putActivity("SplashActivity", this);
    }

    @Override
    public void initView() {
        role = PreferenceUtils.getPrefInt(this, "role", 0);
        text_version = (TextView) findViewById(R.id.text_version);
        // The version text gets a lowercase v in front, so 1.2.0 is shown as v1.2.0.
        text_version.setText("v" + SystemTools.getAppVersion(this));
    }

    @Override
    public void loadData() {
        threadDelayTime();
    }


    /**
     * The task sends its message unconditionally once 3000 ms have passed.
     */
    private void threadDelayTime() {
        //延迟3秒后发送消息
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }, 3000);
    }

    /**
     * 消息处理handler
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 leads to routing; any other message is ignored.
            switch (msg.what) {
                case 1:
                    startActivity();
                    break;
            }
        }
    };

    /**
     * 加载动画
     */
    @SuppressWarnings("unused")
    private void loadPage() {
        // Fades the root view from 0.3 to 1.0 alpha over 2000 ms, then routes through
        // startActivity() when the fade ends.
        loadAlphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        loadAlphaAnimation.setDuration(2000);
        startView.setAnimation(loadAlphaAnimation);
        loadAlphaAnimation.setAnimationListener(new AlphaAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startActivity();
            }

        });
    }

    /**
     * Both role branches open AdvertisingActivity. finish() removes the splash so Back from the ad
     * screen does not return here.
     */
    private void startActivity() {
        if (!Utility.isEmpty(role) && role == 11) {
            startActivity(new Intent(this, AdvertisingActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, AdvertisingActivity.class));
            finish();
        }
    }


    @Override
    public void onClick(View v) {

    }
}
