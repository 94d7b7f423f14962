/*
 * Shows an ad screen with a countdown, then sends the user to login or to MainActivity. initView
 * reads the ISFIRSTUSEAPP preference to pick one of two countdowns. A first launch gets a 16000 ms
 * countdown with a skip label. Later launches get a 6000 ms one, where a tap anywhere closes the
 * screen. loadData posts a delayed route after the same interval, and either that delay or a click
 * ends in startActivity(), which writes ISFIRSTUSEAPP so later launches take the short path. The
 * isStarted flag, shared by clicks, onDestroy and the delayed task, keeps the delay from routing a
 * second time.
 */
package com.car.nwbd.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.main.activity.MainActivity;
import com.car.nwbd.widget.ActivityTaskManager;
import com.car.nwbd.widget.TimerCountAdvertising;

public class AdvertisingActivity extends BaseActivity implements View.OnClickListener {
    private View startView = null;
    private AlphaAnimation loadAlphaAnimation = null;
    private int role;
    private String isFirstUseApp;
    /**
     * Countdown length in milliseconds. threadDelayTime reads it when it posts, so initView must
     * have set it before loadData runs, or the delay would be 0.
     */
    private int minute;
    private TimerCountAdvertising timer;
    private TextView start_skip_count_down;
    private RelativeLayout rl_main;
    /**
     * Set once the screen has already routed or is closing; the delayed task checks it before
     * sending its message.
     */
    private boolean isStarted = false;
    private TextView tv_adv_btn;


    @Override
    public void CreateView(Bundle savedInstanceState) {
        startView = View.inflate(this, R.layout.advertising_activity, null);
        setContentView(startView);
        //将每个activity放到activity管理器中
        ActivityTaskManager.putActivity("AdvertisingActivity", this);
    }

    @Override
    public void initView() {
        isFirstUseApp = PreferenceUtils.getPrefString(this, "ISFIRSTUSEAPP", "");//是否是第一次进入应用
        role = PreferenceUtils.getPrefInt(this, "role", 0);
        start_skip_count_down = (TextView) findViewById(R.id.start_skip_count_down);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        tv_adv_btn = (TextView) findViewById(R.id.tv_adv_btn);
        start_skip_count_down.setOnClickListener(this);
        tv_adv_btn.setOnClickListener(this);
        rl_main.setOnClickListener(this);
        // An empty preference means no earlier run has reached startActivity(). On a first run the
        // main area ignores taps, so only the skip label or the ad button leave early. Later runs
        // hide the ad button and let any tap on the main area close the screen.
        if (TextUtils.isEmpty(isFirstUseApp)) {
            rl_main.setClickable(false);
            minute = 16000;
            this.timer = new TimerCountAdvertising(16000, 1000, start_skip_count_down, "跳过");
            timer.start();
        } else {
            rl_main.setClickable(true);
            tv_adv_btn.setVisibility(View.GONE);
            minute = 6000;
            this.timer = new TimerCountAdvertising(6000, 1000, start_skip_count_down, "点击任意区域关闭");
            timer.start();
        }
    }

    @Override
    public void loadData() {
        threadDelayTime();
    }


    /**
     * Fires after minute ms, for example 16000 on a first run, and routes only if no click has
     * already done so.
     */
    private void threadDelayTime() {
        //延迟minute毫秒后发送消息
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isStarted) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        }, minute);
    }

    /**
     * 消息处理handler
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled; any other message falls through and is ignored.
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
     * Marks the app as used, then routes on the stored userId: an empty id opens login, any other
     * id opens MainActivity, and both role branches do the same. Each path calls finish() so that
     * Back does not return to the ad.
     */
    private void startActivity() {
        PreferenceUtils.setPrefString(this, "ISFIRSTUSEAPP", "ISFIRSTUSEAPP");
        String userId = PreferenceUtils.getPrefString(this, "userId", "");
        if (Utility.isEmpty(userId)) {
            //如果没有id就登录
            startActivity(new Intent(this, UserLoginActivity.class));
            finish();
        } else {
            //有id就跳过
            if (!Utility.isEmpty(role) && role == 11) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving by Back stops the countdown and the delayed route with the screen.
        isStarted = true;
        timer.cancel();
    }

    @Override
    public void onClick(View v) {
        // All three targets do the same three things: stop the countdown, set isStarted so the
        // pending delay does nothing, and route at once. rl_main only reaches here on later runs,
        // where it was made clickable.
        switch (v.getId()) {
            case R.id.start_skip_count_down:
                timer.cancel();
                isStarted = true;
                startActivity();
                break;
            case R.id.tv_adv_btn:
                timer.cancel();
                isStarted = true;
                startActivity();
                break;
            case R.id.rl_main:
                timer.cancel();
                isStarted = true;
                startActivity();
                break;
        }
    }
}
