/*
 * Runs a seven-day sign-in-for-cash screen: it asks the server for the user's progress, paints
 * each day tab as claimed, next to claim (flashing) or claimed today, and drives a sign-in, share
 * and reward chain. Every request goes through okHttpUtils.post with a numeric tag, and the reply
 * comes back to onSucceed, which dispatches on that tag. A sign-in reply triggers a fresh query,
 * and that query chains into fetching share info while isSign is set. Share info is shown through
 * DialogUtils.showDialogMoney; onSucceeWechat then starts a UMeng share whose result reports back
 * to the server, which may show a reward dialog. Shared fields carry the state between these
 * steps: cashInfo and operate from the last query, isSign and isFinish from user actions, and
 * textView plus count for the flashing loop that splashThread and mHanlder run together.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.Interface.ShareListener;
import com.car.nwbd.Interface.SureListener;
import com.car.nwbd.Interface.WechatListener;
import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.bean.CashInfo;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.bean.ShareInfo;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.DialogUtils;
import com.car.nwbd.tools.JsonParse;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.main.activity.MainActivity;
import com.car.nwbd.ui.personalCenter.adapter.CashAdapter;
import com.car.nwbd.widget.ActivityTaskManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//签到领现金
public class CashRedActivity extends BaseActivity implements NetWorkListener, SureListener, ShareListener, UMShareListener, WechatListener {

    /**
     * Day tabs 1 to 7 in order. Their backgrounds move between ic_wei_red (reset by clealView),
     * ic_already_bg (claimed, dayView) and ic_big_red (the next day to claim or the day claimed
     * today).
     */
    private RelativeLayout rl_tab1;
    private RelativeLayout rl_tab2;
    private RelativeLayout rl_tab3;
    private RelativeLayout rl_tab4;
    private RelativeLayout rl_tab5;
    private RelativeLayout rl_tab6;
    private RelativeLayout rl_tab7;
    /**
     * Bound to R.id.back rather than an rl_back id, which is why onClick matches R.id.back.
     */
    private RelativeLayout rl_back;

    /**
     * Shows the user's accumulated amount, written as plain text from the query result with no
     * formatting.
     */
    private TextView text_price;

    /**
     * Check marks for days 1 to 7. clealView hides all of them, dayView shows them for claimed
     * days, and signNext hides the one for the day it highlights.
     */
    private ImageView iv_sign1;
    private ImageView iv_sign2;
    private ImageView iv_sign3;
    private ImageView iv_sign4;
    private ImageView iv_sign5;
    private ImageView iv_sign6;
    private ImageView iv_sign7;

    /**
     * Day labels, set to "N天" from the item list. Their background reads btn_shape_color after a
     * reset, btn_shape_color1 for the next day and btn_shape_color2 for claimed days.
     */
    private TextView text_day1;
    private TextView text_day2;
    private TextView text_day3;
    private TextView text_day4;
    private TextView text_day5;
    private TextView text_day6;
    private TextView text_day7;

    /**
     * Amount labels, set to "X元" from the item list and prefixed with "已领取\n" once claimed. Their
     * background carries the light image that the flashing loop toggles.
     */
    private TextView text_money_tab1;
    private TextView text_money_tab2;
    private TextView text_money_tab3;
    private TextView text_money_tab4;
    private TextView text_money_tab5;
    private TextView text_money_tab6;
    private TextView text_money_tab7;
    /**
     * Reminder toggle. Its background is ic_start_bg while the reminder status is off and
     * ic_close_tx while it is on, set in both updateView and the 100030 reply.
     */
    private TextView tv_remind;
    /**
     * "0" or "1" for reminder off or on, taken from the user's status in updateView and then
     * overwritten by onSucceeSure with the choice doRemind sends. It stays null until a query with
     * a user succeeds, and the BACK key then leaves without the dialog.
     */
    private String operate;
    /**
     * Rule text shown by the rule dialog. The local names msg in splashThread and in
     * mHanlder.handleMessage shadow this field and are Message objects instead.
     */
    private String msg;
    /**
     * Opens SpecialActivity when clicked.
     */
    private TextView text_remind;
    /**
     * Main action button: it signs in when today is not signed, and otherwise fetches share info.
     * updateView relabels it "分享" once signed.
     */
    private TextView text_remind_tv;
    private TextView text_rule_tv;
    public CashAdapter adapter;
    // 每次执行递增计数并发消息，用于目标天金额背景的闪烁
    public Thread splashThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // The message targets mHanlder, so sendMessage delivers it to handleMessage. arg2
            // carries the 1000 ms delay that handleMessage uses to repost this runnable.
            Message msg = mHanlder.obtainMessage();
            ++count;
            msg.arg1 = count;
            msg.arg2 = 1000;
            mHanlder.sendMessage(msg);
        }
    });

    /**
     * Share dialog handed to onSucceeWechat. It stays null until then, and onResume dismisses it
     * when the "share" flag is "1".
     */
    private Dialog dialog;
    /**
     * String received in onSucceeSure. When it is "1", a reminder reply with status "0" finishes
     * the activity. Any reply with another status does the same, whatever its tag.
     */
    private String isFinish;
    private TextView title_text_tv;
    /**
     * Amount label that is currently flashing. Only signNext sets it, and handleMessage reads it
     * on every tick.
     */
    private TextView textView;
    /**
     * Result of the last successful 100029 query, overwritten on every such reply, null included.
     * Clicks on the action button and the reminder toggle do nothing while it or its user is null.
     */
    private CashInfo cashInfo;
    /**
     * Share payload from the 100037 reply, read by onSucceeWechat to build the web link.
     */
    private ShareInfo shareInfo;
    /**
     * Set when the button starts a sign-in and cleared only in onResume. While it is true, every
     * successful query reply chains into doShare.
     */
    private boolean isSign;
    /**
     * Tick counter shared by splashThread and mHanlder and never reset; its parity picks the
     * image. For example, ticks 1, 2, 3 give ic_light_bg_un, ic_light_bg, ic_light_bg_un.
     */
    private int count;


    /**
     * Registers this screen under the name "CashRedActivity" in ActivityTaskManager, the same name
     * registry that isfinish checks for "MainActivity".
     */
    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cash);
        ActivityTaskManager.putActivity("CashRedActivity", CashRedActivity.this);
    }

    /**
     * Binds every view field. Later code (loadData, updateView, dayView, signNext, clealView)
     * dereferences these fields without null checks, so each one used there must be bound here.
     */
    @Override
    public void initView() {
        rl_tab1 = getView(R.id.rl_tab1);
        rl_tab2 = getView(R.id.rl_tab2);
        rl_tab3 = getView(R.id.rl_tab3);
        rl_tab4 = getView(R.id.rl_tab4);
        rl_tab5 = getView(R.id.rl_tab5);
        rl_tab6 = getView(R.id.rl_tab6);
        rl_tab7 = getView(R.id.rl_tab7);

        text_price = getView(R.id.text_price);
        iv_sign1 = getView(R.id.iv_sign1);
        iv_sign2 = getView(R.id.iv_sign2);
        iv_sign3 = getView(R.id.iv_sign3);
        iv_sign4 = getView(R.id.iv_sign4);
        iv_sign5 = getView(R.id.iv_sign5);
        iv_sign6 = getView(R.id.iv_sign6);
        iv_sign7 = getView(R.id.iv_sign7);

        text_day1 = getView(R.id.text_day1);
        text_day2 = getView(R.id.text_day2);
        text_day3 = getView(R.id.text_day3);
        text_day4 = getView(R.id.text_day4);
        text_day5 = getView(R.id.text_day5);
        text_day6 = getView(R.id.text_day6);
        text_day7 = getView(R.id.text_day7);


        text_money_tab1 = getView(R.id.text_money_tab1);
        text_money_tab2 = getView(R.id.text_money_tab2);
        text_money_tab3 = getView(R.id.text_money_tab3);
        text_money_tab4 = getView(R.id.text_money_tab4);
        text_money_tab5 = getView(R.id.text_money_tab5);
        text_money_tab6 = getView(R.id.text_money_tab6);
        text_money_tab7 = getView(R.id.text_money_tab7);
        tv_remind = getView(R.id.tv_remind);
        text_remind_tv = getView(R.id.text_remind_tv);
        text_rule_tv = getView(R.id.text_rule_tv);


        rl_tab2 = getView(R.id.rl_tab2);
        rl_back = getView(R.id.back);
        text_remind = getView(R.id.text_remind);
        title_text_tv = getView(R.id.text_title_tv);


    }

    /**
     * Sets the title and makes this activity the click listener of exactly the five views that
     * onClick switches on. The day tabs themselves get no listener.
     */
    @Override
    public void loadData() {
        title_text_tv.setText("签到领现金");
        rl_back.setOnClickListener(this);
        text_rule_tv.setOnClickListener(this);
        text_remind.setOnClickListener(this);
        text_remind_tv.setOnClickListener(this);
        tv_remind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves through isfinish, so MainActivity is opened first if it is not registered.
            case R.id.back:
                isfinish();
                break;
            case R.id.text_remind:
                startActivity(new Intent(CashRedActivity.this, SpecialActivity.class));
                break;
            case R.id.text_remind_tv:
                // Before the first successful query, or when the reply has no user, the button
                // does nothing.
                if (cashInfo != null && cashInfo.getUser() != null) {
                    if (!cashInfo.getUser().isSignIn()) {
                        // The sign reply (100035) triggers doQuery. With isSign true, the query
                        // reply then calls doShare, so one click runs sign, then refresh, then
                        // share info.
                        doSign();
                        isSign = true;
                    } else {
                        // Already signed today, so the button goes straight to fetching share info
                        // (100037).
                        doShare();
                    }
                }
                break;
            case R.id.text_rule_tv:
                // Shows the rule text saved by the last updateView. It is null until a query
                // succeeds.
                DialogUtils.showDialogCash(CashRedActivity.this, msg);
                break;
            case R.id.tv_remind:
                if (cashInfo != null && cashInfo.getUser() != null) {
                    // Opens the reminder dialog with "0". The BACK key path opens the same dialog
                    // with "1", and the dialog's answer arrives in onSucceeSure.
                    DialogUtils.showDialogRemind(this, this, "0");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Refreshes progress on every resume, including after returning from a share app or
        // SpecialActivity.
        super.onResume();
        //查询签到
        doQuery();

        // Drops any pending post of the flash runnable, so the old highlight stops; the new query
        // reply may restart it through dayView and signNext.
        mHanlder.removeCallbacks(splashThread);

        // Reads the "share" preference flag. Only "1" acts; any other value, including the empty
        // default, just gets cleared below.
        String share = PreferenceUtils.getPrefString(CashRedActivity.this, "share", "");

        // Cleared after doQuery is sent, so the reply to this resume's query does not chain into
        // doShare.
        isSign = false;
        if (!Utility.isEmpty(share)) {
            if ("1".equals(share)) {
                // Closes the share dialog kept by onSucceeWechat before reporting the share.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog.cancel();
                }
                shareSusscess();
            }
        }

        // Clearing the flag right after reading it means a stored "1" is acted on by only one
        // resume.
        PreferenceUtils.setPrefString(CashRedActivity.this, "share", "");


    }

    /**
     * 查询签到
     */
    public void doQuery() {

        // Each request shows progress; onSucceed, onFail and onError all hide it again.
        showProgress();

        Map<String, String> params = okHttpUtils.getParams();
        params.put("userId", BaseApplication.getUserId_2());
        // Tag 100029 routes the reply to the status branch of onSucceed, which parses cashInfo and
        // redraws the days.
        okHttpUtils.post(HttpApi.POST_SGIN, params, 100029, this, this);
    }


    /**
     * 签到提醒
     */
    public void doRemind() {

        showProgress();

        Map<String, String> params = okHttpUtils.getParams();
        params.put("userId", BaseApplication.getUserId_2());
        // Sends the current operate ("0" off, "1" on). onSucceeSure sets it just before calling
        // this method, so it is the user's new choice.
        params.put("operate", operate);

        // Tag 100030. That reply updates the user's status and the toggle image from the same
        // operate value.
        okHttpUtils.post(HttpApi.POST_NOTICE, params, 100030, this, this);
    }


    /**
     * 签到
     */
    public void doSign() {

        showProgress();

        Map<String, String> params = okHttpUtils.getParams();
        params.put("userId", BaseApplication.getUserId_2());
        // Tag 100035. Its reply stops the flashing and calls doQuery to repaint the claimed days.
        okHttpUtils.post(HttpApi.POST_SINGNIN_CASH, params, 100035, this, this);
    }


    /**
     * 获取分享信息
     */
    public void doShare() {

        showProgress();

        Map<String, String> params = okHttpUtils.getParams();
        params.put("userId", BaseApplication.getUserId_2());
        // Tag 100037. Its reply parses shareInfo and opens the money dialog with this activity as
        // listener.
        okHttpUtils.post(HttpApi.POST_SHARE_SIGN, params, 100037, this, this);
    }

    /**
     * 分享成功
     */
    public void shareSusscess() {

        // Called from the UMeng onResult callback and from onResume when the "share" flag is "1".
        // Its 100036 reply shows a reward dialog only for a positive amount.
        showProgress();

        Map<String, String> params = okHttpUtils.getParams();
        params.put("userId", BaseApplication.getUserId_2());
        okHttpUtils.post(HttpApi.POST_SHARE_CASH, params, 100036, this, this);
    }

    @Override
    public void onSucceeShare() {
        // Opens the same SpecialActivity screen that text_remind opens.
        startActivity(new Intent(CashRedActivity.this, SpecialActivity.class));
    }

    @Override
    public void onSucceeWechat(int type, Dialog dialog) {

        // Kept so onResume can dismiss this dialog when it sees the "share" flag.
        this.dialog = dialog;
        //微信分享
        if (shareInfo != null) {

            // Builds one web link from shareInfo (URL, title, thumbnail, description) for either
            // target.
            UMWeb web = new UMWeb(shareInfo.getUrl());
            web.setTitle(shareInfo.getTitle());
            web.setThumb(new UMImage(CashRedActivity.this, shareInfo.getPicUrl()));  //缩略图
            web.setDescription(shareInfo.getShareContent());
            // Type 1 shares to a WeChat chat and type 2 to WeChat moments. Any other type builds
            // the link but shares nothing. The callback is this activity, so the outcome arrives
            // in onResult, onError, onCancel or onStart.
            switch (type) {
                case 1:
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                            .withText(shareInfo.getTitle())
                            .setCallback(this)
                            .share();
                    break;
                case 2:
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                            .withText(shareInfo.getTitle())
                            .setCallback(this)
                            .share();
                    break;
            }
        }

    }


    @Override
    public void onSucceed(JSONObject ret, int tag, CommonalityModel comm) {
        hideProgress();
        // A reply is handled only when the JSON, the model and a non-empty status code are all
        // present. Status "0" is success; another status shows the error text. Without a status
        // code, only the error text is shown, and nothing happens if comm is null.
        if (ret != null && comm != null && !Utility.isEmpty(comm.getStatusCode())) {
            if ("0".equals(comm.getStatusCode())) {
                switch (tag) {
                    case 100029://签到状态查询
                        // Replaces cashInfo even when parsing yields null. The view is redrawn
                        // only for a non-null result, so the screen keeps its last state.
                        cashInfo = JsonParse.getCashJson(ret);
                        if (cashInfo != null) {
                            updateView();
                        }
                        // Set by a sign-in click, this continues the chain from sign to share
                        // info. It holds for every query reply until the next onResume clears the
                        // flag.
                        if (isSign) {
                            doShare();
                        }
                        break;

                    case 100030://签到提醒
                        // 0 关闭   1 打开
                        if ("0".equals("" + operate)) {
                            cashInfo.getUser().setStatus(false);
                            ToastUtils.showToast(this, "签到通知已关闭");
                            tv_remind.setBackgroundResource(R.mipmap.ic_start_bg);
                        } else {
                            cashInfo.getUser().setStatus(true);
                            tv_remind.setBackgroundResource(R.mipmap.ic_close_tx);
                            ToastUtils.showToast(this, "签到通知已开启");
                        }
                        // When the dialog passed "1" as its finish string, the activity closes
                        // once the reminder change is confirmed.
                        if ("1".equals(""+isFinish)){
                            finish();
                        }
                        break;

                    case 100035://签到
                        // Stops the current flashing before the re-query, so the new dayView pass
                        // starts from a clean loop.
                        mHanlder.removeCallbacks(splashThread);
                        doQuery();
                        break;
                    case 100036://签到分享成功
                        String amount = ret.optString("data");
                        if (!Utility.isEmpty(amount)) {
                            // The amount arrives as text in "data". For example "0.00" shows
                            // nothing, while "1.5" opens the reward dialog with that text. A
                            // non-numeric string would make the BigDecimal constructor throw.
                            BigDecimal price = new BigDecimal(amount);
                            if (price.doubleValue() > 0) {
                                DialogUtils.showDialogShare(this, ret.optString("data"), this);
                            }
                        }
                        break;
                    case 100037://获取分享信息
                        shareInfo = JsonParse.getShareJson(ret);
                        if (shareInfo != null) {
                            // Opens the money dialog with this activity as listener;
                            // onSucceeWechat is the WechatListener callback that starts the actual
                            // share.
                            DialogUtils.showDialogMoney(this, shareInfo, this);
                        }
                        break;
                }
            } else {
                // With any non-"0" status, a pending "1" finish request closes the screen,
                // whatever request the reply belongs to.
                if ("1".equals(""+isFinish)){
                    finish();
                }
                ToastUtils.showToast(this, comm.getErrorDesc());
            }
        } else if (comm != null) {
            ToastUtils.showToast(this, comm.getErrorDesc());
        }
    }

    @Override
    public void onFail() {
        // Network failure only clears the progress indicator; state and views are left as they
        // were.
        hideProgress();
    }

    @Override
    public void onError(Exception e) {
        // Same as onFail: only the progress indicator is hidden.
        hideProgress();
    }


    @Override
    public void onSucceeSure(int type, String finsh) {
        // Stores the dialog's choice as "0" or "1" before doRemind reads it, and keeps the finish
        // string for the 100030 reply.
        this.operate = "" + type;
        isFinish = finsh;
        doRemind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only BACK is handled here: with the reminder off it offers the reminder dialog with "1"
        // instead of leaving directly. Every other key goes to super.onKeyDown.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // operate is "0" only after a query or a reminder change recorded the reminder as off, so
        // BACK first offers to turn it on. When it is on or still unknown (null), BACK leaves at
        // once.
        if ("0".equals(operate)) {
            DialogUtils.showDialogRemind(this, this, "1");
        } else {
            isfinish();
        }
        return true;
    }

    public void isfinish() {
        // When the registry has no "MainActivity" (for example, this screen was opened directly),
        // MainActivity is started before finishing so the user does not drop out of the app.
        // Otherwise it just finishes.
        if (!BaseApplication.activityTaskManager.containsName("MainActivity")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }

    /**
     * 更新显示信息
     */
    private void updateView() {

        // String concatenation turns a missing rule into the text "null" rather than leaving the
        // field null.
        msg = "" + cashInfo.getRuleContent();


        //每日所得金额
        List<CashInfo.ItemsBean> items = cashInfo.getItems();
        // Fills the day and amount labels from the server's items, matched by their dayNumber
        // string. Items whose dayNumber is outside "1" to "7" are ignored, and a day with no item
        // keeps its previous text.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                CashInfo.ItemsBean itemsBean = items.get(i);
                switch (itemsBean.getDayNumber()) {
                    case "1":
                        text_day1.setText(itemsBean.getDayNumber() + "天");
                        text_money_tab1.setText(itemsBean.getAmount() + "元");
                        // Full-opacity amount colour. dayView later dims claimed days to
                        // #66fff4a0, the same colour at alpha 0x66 (about 40%).
                        text_money_tab1.setTextColor(Color.parseColor("#fff4a0"));
                        break;
                    case "2":
                        text_day2.setText(itemsBean.getDayNumber() + "天");
                        text_money_tab2.setText(itemsBean.getAmount() + "元");
                        text_money_tab2.setTextColor(Color.parseColor("#fff4a0"));
                        break;
                    case "3":
                        text_day3.setText(itemsBean.getDayNumber() + "天");
                        text_money_tab3.setText(itemsBean.getAmount() + "元");
                        text_money_tab3.setTextColor(Color.parseColor("#fff4a0"));

                        break;
                    case "4":
                        text_day4.setText(itemsBean.getDayNumber() + "天");
                        text_money_tab4.setText(itemsBean.getAmount() + "元");
                        text_money_tab4.setTextColor(Color.parseColor("#fff4a0"));

                        break;
                    case "5":
                        text_day5.setText(itemsBean.getDayNumber() + "天");
                        text_money_tab5.setText(itemsBean.getAmount() + "元");
                        text_money_tab5.setTextColor(Color.parseColor("#fff4a0"));

                        break;
                    case "6":
                        text_day6.setText(itemsBean.getDayNumber() + "天");
                        text_money_tab6.setText(itemsBean.getAmount() + "元");
                        text_money_tab6.setTextColor(Color.parseColor("#fff4a0"));

                        break;
                    case "7":
                        text_day7.setText(itemsBean.getDayNumber() + "天");
                        text_money_tab7.setText(itemsBean.getAmount() + "元");
                        text_money_tab7.setTextColor(Color.parseColor("#fff4a0"));
                        break;
                }
            }
        }

        CashInfo.UserBean user = cashInfo.getUser();
        if (user != null) {
            // Rebuilds operate from the server status so the BACK key and the toggle image follow
            // the latest query.
            if (!user.isStatus()) {
                operate = "0";
                tv_remind.setBackgroundResource(R.mipmap.ic_start_bg);
            } else {
                operate = "1";
                tv_remind.setBackgroundResource(R.mipmap.ic_close_tx);
            }

            //累计领取的金额
            text_price.setText("" + user.getAmount());
            //当前是第几天签到
            dayView(user);
            if (user.isSignIn()) {
                // Only switches the label to "分享"; the click handler decides between sign and
                // share by isSignIn itself.
                text_remind_tv.setText("分享");
            }

        }

    }


    /**
     * Repaints all seven tabs from the user's day count and today's sign flag. It loops i from 0
     * to dayNumber−1, and case i repaints tabs 1 to i+1 as claimed, so the last iteration sets the
     * final look. For example, with dayNumber 3 and not signed, only i=2 finds day (4) equal to
     * its check value, and it calls signNext(4).
     */
    private void dayView(CashInfo.UserBean user) {

        // Starts from the all-unclaimed look so that tabs beyond the current count lose highlights
        // from a previous query.
        clealView();

        // Nothing claimed yet: day 1 is highlighted only when today is not signed. With dayNumber
        // 0 and already signed, every tab stays in the reset look.
        if (user.getDayNumber() == 0) {
            if (!user.isSignIn()) {
                int day = user.getDayNumber() + 1;
                signNext(day);
            }
        } else {
            // A dayNumber above 7 runs through case 6 and then hits no case, so the screen shows
            // the full week.
            for (int i = 0; i < user.getDayNumber(); i++) {
                switch (i) {
                    case 0:
                        iv_sign1.setVisibility(View.VISIBLE);
                        // The prefix is stripped before it is added again, because later
                        // iterations rewrite the same tab. Without the strip, tab 1 at dayNumber 3
                        // would read "已领取\n已领取\n已领取\n5元".
                        text_money_tab1.setText("已领取\n"+text_money_tab1.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab1.setTextColor(Color.parseColor("#66fff4a0"));
                        rl_tab1.setBackgroundResource(R.mipmap.ic_already_bg);
                        text_day1.setBackgroundResource(R.drawable.btn_shape_color2);

                        // Not signed today: the next day is highlighted only on the iteration
                        // where day equals i+2, which is the last one.
                        if (!user.isSignIn()) {
                            int day = user.getDayNumber() + 1;
                            if (day == 2) {
                                signNext(day);
                            }
                        } else {
                            // Signed today: this tab is the day just claimed and gets the big red
                            // background with a steady light. Any flashing is stopped.
                            rl_tab1.setBackgroundResource(R.mipmap.ic_big_red);
                            text_money_tab1.setBackgroundResource(R.mipmap.ic_light_bg_un);
                            mHanlder.removeCallbacks(splashThread);
                        }
                        break;

                    case 1:
                        iv_sign1.setVisibility(View.VISIBLE);
                        iv_sign2.setVisibility(View.VISIBLE);

                        rl_tab1.setBackgroundResource(R.mipmap.ic_already_bg);
                        rl_tab2.setBackgroundResource(R.mipmap.ic_already_bg);

                        text_day1.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day2.setBackgroundResource(R.drawable.btn_shape_color2);


                        text_money_tab1.setText("已领取\n"+text_money_tab1.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab2.setText("已领取\n"+text_money_tab2.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab1.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab2.setTextColor(Color.parseColor("#66fff4a0"));


                        if (!user.isSignIn()) {
                            int day = user.getDayNumber() + 1;
                            if (day == 3) {
                                signNext(day);
                            }
                        } else {

                            // An earlier iteration gave tab 1 the steady light, so it is cleared
                            // here and only the newest claimed day keeps it.
                            text_money_tab1.setBackgroundResource(0);
                            rl_tab2.setBackgroundResource(R.mipmap.ic_big_red);
                            text_money_tab2.setBackgroundResource(R.mipmap.ic_light_bg_un);
                            mHanlder.removeCallbacks(splashThread);
                        }
                        break;

                    case 2:


                        text_money_tab1.setText("已领取\n"+text_money_tab1.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab2.setText("已领取\n"+text_money_tab2.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab3.setText("已领取\n"+text_money_tab3.getText().toString().replaceAll("已领取\n",""));

                        text_money_tab1.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab2.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab3.setTextColor(Color.parseColor("#66fff4a0"));

                        iv_sign1.setVisibility(View.VISIBLE);
                        iv_sign3.setVisibility(View.VISIBLE);
                        iv_sign2.setVisibility(View.VISIBLE);

                        text_day1.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day2.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day3.setBackgroundResource(R.drawable.btn_shape_color2);

                        rl_tab1.setBackgroundResource(R.mipmap.ic_already_bg);
                        rl_tab2.setBackgroundResource(R.mipmap.ic_already_bg);
                        rl_tab3.setBackgroundResource(R.mipmap.ic_already_bg);

                        if (!user.isSignIn()) {
                            int day = user.getDayNumber() + 1;
                            if (day == 4) {
                                signNext(day);
                            }
                        } else {

                            // Clears the steady lights that earlier iterations left on tabs 1 and
                            // 2 before tab 3 takes it.
                            text_money_tab1.setBackgroundResource(0);
                            text_money_tab2.setBackgroundResource(0);

                            text_money_tab3.setBackgroundResource(R.mipmap.ic_light_bg_un);
                            rl_tab3.setBackgroundResource(R.mipmap.ic_big_red);
                            mHanlder.removeCallbacks(splashThread);
                        }
                        break;

                    case 3:
                        text_money_tab1.setText("已领取\n"+text_money_tab1.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab2.setText("已领取\n"+text_money_tab2.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab3.setText("已领取\n"+text_money_tab3.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab4.setText("已领取\n"+text_money_tab4.getText().toString().replaceAll("已领取\n",""));


                        text_money_tab1.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab2.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab3.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab4.setTextColor(Color.parseColor("#66fff4a0"));

                        iv_sign1.setVisibility(View.VISIBLE);
                        iv_sign2.setVisibility(View.VISIBLE);
                        iv_sign3.setVisibility(View.VISIBLE);
                        iv_sign4.setVisibility(View.VISIBLE);


                        text_day1.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day2.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day3.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day4.setBackgroundResource(R.drawable.btn_shape_color2);

                        rl_tab1.setBackgroundResource(R.mipmap.ic_already_bg);
                        rl_tab2.setBackgroundResource(R.mipmap.ic_already_bg);
                        rl_tab3.setBackgroundResource(R.mipmap.ic_already_bg);
                        rl_tab4.setBackgroundResource(R.mipmap.ic_already_bg);

                        if (!user.isSignIn()) {
                            int day = user.getDayNumber() + 1;
                            if (day == 5) {
                                signNext(day);
                            }
                        } else {

                            // Tabs 1 to 3 lose the lights set by earlier iterations; only tab 4
                            // keeps one.
                            text_money_tab1.setBackgroundResource(0);
                            text_money_tab2.setBackgroundResource(0);
                            text_money_tab3.setBackgroundResource(0);
                            text_money_tab4.setBackgroundResource(R.mipmap.ic_light_bg_un);
                            rl_tab4.setBackgroundResource(R.mipmap.ic_big_red);
                            mHanlder.removeCallbacks(splashThread);
                        }
                        break;

                    case 4:


                        text_money_tab1.setText("已领取\n"+text_money_tab1.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab2.setText("已领取\n"+text_money_tab2.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab3.setText("已领取\n"+text_money_tab3.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab4.setText("已领取\n"+text_money_tab4.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab5.setText("已领取\n"+text_money_tab5.getText().toString().replaceAll("已领取\n",""));


                        text_money_tab1.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab2.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab3.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab4.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab5.setTextColor(Color.parseColor("#66fff4a0"));

                        iv_sign1.setVisibility(View.VISIBLE);
                        iv_sign2.setVisibility(View.VISIBLE);
                        iv_sign3.setVisibility(View.VISIBLE);
                        iv_sign4.setVisibility(View.VISIBLE);
                        iv_sign5.setVisibility(View.VISIBLE);


                        text_day1.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day2.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day3.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day4.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day5.setBackgroundResource(R.drawable.btn_shape_color2);

                        rl_tab1.setBackgroundResource(R.mipmap.ic_already_bg);
                        rl_tab2.setBackgroundResource(R.mipmap.ic_already_bg);
                        rl_tab3.setBackgroundResource(R.mipmap.ic_already_bg);
                        rl_tab4.setBackgroundResource(R.mipmap.ic_already_bg);
                        rl_tab5.setBackgroundResource(R.mipmap.ic_already_bg);


                        if (!user.isSignIn()) {
                            int day = user.getDayNumber() + 1;
                            if (day == 6) {
                                signNext(day);
                            }
                        } else {
                            // Tabs 1 to 4 lose their earlier lights, leaving the light on tab 5.
                            text_money_tab1.setBackgroundResource(0);
                            text_money_tab2.setBackgroundResource(0);
                            text_money_tab3.setBackgroundResource(0);
                            text_money_tab4.setBackgroundResource(0);

                            rl_tab5.setBackgroundResource(R.mipmap.ic_big_red);
                            text_money_tab5.setBackgroundResource(R.mipmap.ic_light_bg_un);
                            mHanlder.removeCallbacks(splashThread);
                        }
                        break;


                    case 5:

                        text_money_tab1.setText("已领取\n"+text_money_tab1.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab2.setText("已领取\n"+text_money_tab2.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab3.setText("已领取\n"+text_money_tab3.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab4.setText("已领取\n"+text_money_tab4.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab5.setText("已领取\n"+text_money_tab5.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab6.setText("已领取\n"+text_money_tab6.getText().toString().replaceAll("已领取\n",""));


                        text_money_tab1.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab2.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab3.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab4.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab5.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab6.setTextColor(Color.parseColor("#66fff4a0"));

                        iv_sign1.setVisibility(View.VISIBLE);
                        iv_sign2.setVisibility(View.VISIBLE);
                        iv_sign3.setVisibility(View.VISIBLE);
                        iv_sign4.setVisibility(View.VISIBLE);
                        iv_sign5.setVisibility(View.VISIBLE);
                        iv_sign6.setVisibility(View.VISIBLE);


                        text_day1.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day2.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day3.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day4.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day5.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day6.setBackgroundResource(R.drawable.btn_shape_color2);


                        rl_tab1.setBackgroundResource(R.mipmap.ic_already_bg);
                        rl_tab2.setBackgroundResource(R.mipmap.ic_already_bg);
                        rl_tab3.setBackgroundResource(R.mipmap.ic_already_bg);
                        rl_tab4.setBackgroundResource(R.mipmap.ic_already_bg);
                        rl_tab5.setBackgroundResource(R.mipmap.ic_already_bg);
                        rl_tab6.setBackgroundResource(R.mipmap.ic_already_bg);


                        if (!user.isSignIn()) {
                            int day = user.getDayNumber() + 1;
                            if (day == 7) {
                                signNext(day);
                            }
                        } else {

                            // Tabs 1 to 5 lose their earlier lights, leaving the light on tab 6.
                            text_money_tab1.setBackgroundResource(0);
                            text_money_tab2.setBackgroundResource(0);
                            text_money_tab3.setBackgroundResource(0);
                            text_money_tab4.setBackgroundResource(0);
                            text_money_tab5.setBackgroundResource(0);

                            text_money_tab6.setBackgroundResource(R.mipmap.ic_light_bg_un);
                            rl_tab6.setBackgroundResource(R.mipmap.ic_big_red);
                            mHanlder.removeCallbacks(splashThread);
                        }
                        break;


                    // All seven days are claimed. Tab 7 always gets the steady-light look here,
                    // whatever isSignIn says, because there is no later day to flash.
                    case 6:

                        text_day1.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day2.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day3.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day4.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day5.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day6.setBackgroundResource(R.drawable.btn_shape_color2);
                        text_day7.setBackgroundResource(R.drawable.btn_shape_color2);


                        text_money_tab1.setText("已领取\n"+text_money_tab1.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab2.setText("已领取\n"+text_money_tab2.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab3.setText("已领取\n"+text_money_tab3.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab4.setText("已领取\n"+text_money_tab4.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab5.setText("已领取\n"+text_money_tab5.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab6.setText("已领取\n"+text_money_tab6.getText().toString().replaceAll("已领取\n",""));
                        text_money_tab7.setText("已领取\n"+text_money_tab7.getText().toString().replaceAll("已领取\n",""));


                        text_money_tab1.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab2.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab3.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab4.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab5.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab6.setTextColor(Color.parseColor("#66fff4a0"));
                        text_money_tab7.setTextColor(Color.parseColor("#66fff4a0"));

                        iv_sign1.setVisibility(View.VISIBLE);
                        iv_sign2.setVisibility(View.VISIBLE);
                        iv_sign3.setVisibility(View.VISIBLE);
                        iv_sign4.setVisibility(View.VISIBLE);
                        iv_sign5.setVisibility(View.VISIBLE);
                        iv_sign6.setVisibility(View.VISIBLE);
                        iv_sign7.setVisibility(View.VISIBLE);


                        rl_tab1.setBackgroundResource(R.mipmap.ic_already_bg);
                        rl_tab2.setBackgroundResource(R.mipmap.ic_already_bg);
                        rl_tab3.setBackgroundResource(R.mipmap.ic_already_bg);
                        rl_tab4.setBackgroundResource(R.mipmap.ic_already_bg);
                        rl_tab5.setBackgroundResource(R.mipmap.ic_already_bg);
                        rl_tab6.setBackgroundResource(R.mipmap.ic_already_bg);

                        text_money_tab1.setBackgroundResource(0);
                        text_money_tab2.setBackgroundResource(0);
                        text_money_tab3.setBackgroundResource(0);
                        text_money_tab4.setBackgroundResource(0);
                        text_money_tab5.setBackgroundResource(0);
                        text_money_tab6.setBackgroundResource(0);

                        text_money_tab7.setBackgroundResource(R.mipmap.ic_light_bg_un);
                        rl_tab7.setBackgroundResource(R.mipmap.ic_big_red);

                        // Stops any flashing, since a full week leaves no next day to highlight.
                        mHanlder.removeCallbacks(splashThread);
                        break;
                }
            }
        }

    }

    /**
     * Marks the given day as the next to claim and starts the flashing loop on its amount label.
     * Callers in this class pass only values 1 to 7.
     */
    public void signNext(int day) {

        switch (day) {
            case 1:

                text_day1.setBackgroundResource(R.drawable.btn_shape_color1);
                rl_tab1.setBackgroundResource(R.mipmap.ic_big_red);
                // Points the flashing loop at this day's amount label; handleMessage reads
                // textView on every tick.
                textView = text_money_tab1;
                iv_sign1.setVisibility(View.GONE);
                break;

            case 2:
                text_day2.setBackgroundResource(R.drawable.btn_shape_color1);
                rl_tab2.setBackgroundResource(R.mipmap.ic_big_red);
                textView = text_money_tab2;
                iv_sign2.setVisibility(View.GONE);
                break;
            case 3:
                text_day3.setBackgroundResource(R.drawable.btn_shape_color1);
                rl_tab3.setBackgroundResource(R.mipmap.ic_big_red);
                textView = text_money_tab3;
                iv_sign3.setVisibility(View.GONE);
                break;
            case 4:
                text_day4.setBackgroundResource(R.drawable.btn_shape_color1);
                rl_tab4.setBackgroundResource(R.mipmap.ic_big_red);
                textView = text_money_tab4;
                iv_sign4.setVisibility(View.GONE);
                break;
            case 5:
                text_day5.setBackgroundResource(R.drawable.btn_shape_color1);
                rl_tab5.setBackgroundResource(R.mipmap.ic_big_red);
                textView = text_money_tab5;
                iv_sign5.setVisibility(View.GONE);
                break;
            case 6:
                text_day6.setBackgroundResource(R.drawable.btn_shape_color1);
                rl_tab6.setBackgroundResource(R.mipmap.ic_big_red);
                textView = text_money_tab6;
                iv_sign6.setVisibility(View.GONE);
                break;
            case 7:

                text_day7.setBackgroundResource(R.drawable.btn_shape_color1);
                rl_tab7.setBackgroundResource(R.mipmap.ic_big_red);
                textView = text_money_tab7;
                iv_sign7.setVisibility(View.GONE);
                break;
        }


        // Starts the loop: splashThread runs once now, and each handleMessage call reposts it one
        // second later.
        mHanlder.post(splashThread);

    }


    /**
     * Reset used at the start of every dayView pass: unclaimed tab backgrounds, default day-label
     * shape, no light on any amount, and every check mark hidden.
     */
    public void clealView() {
        rl_tab1.setBackgroundResource(R.mipmap.ic_wei_red);
        rl_tab2.setBackgroundResource(R.mipmap.ic_wei_red);
        rl_tab3.setBackgroundResource(R.mipmap.ic_wei_red);
        rl_tab4.setBackgroundResource(R.mipmap.ic_wei_red);
        rl_tab5.setBackgroundResource(R.mipmap.ic_wei_red);
        rl_tab6.setBackgroundResource(R.mipmap.ic_wei_red);
        rl_tab7.setBackgroundResource(R.mipmap.ic_wei_red);


        text_day1.setBackgroundResource(R.drawable.btn_shape_color);
        text_day2.setBackgroundResource(R.drawable.btn_shape_color);
        text_day3.setBackgroundResource(R.drawable.btn_shape_color);
        text_day4.setBackgroundResource(R.drawable.btn_shape_color);
        text_day5.setBackgroundResource(R.drawable.btn_shape_color);
        text_day6.setBackgroundResource(R.drawable.btn_shape_color);
        text_day7.setBackgroundResource(R.drawable.btn_shape_color);

        text_money_tab1.setBackgroundResource(0);
        text_money_tab2.setBackgroundResource(0);
        text_money_tab3.setBackgroundResource(0);
        text_money_tab4.setBackgroundResource(0);
        text_money_tab5.setBackgroundResource(0);
        text_money_tab6.setBackgroundResource(0);
        text_money_tab7.setBackgroundResource(0);


        iv_sign1.setVisibility(View.GONE);
        iv_sign2.setVisibility(View.GONE);
        iv_sign3.setVisibility(View.GONE);
        iv_sign4.setVisibility(View.GONE);
        iv_sign5.setVisibility(View.GONE);
        iv_sign6.setVisibility(View.GONE);
        iv_sign7.setVisibility(View.GONE);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread
     * building the activity. handleMessage therefore runs there and can touch views.
     */
    private Handler mHanlder = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Even ticks show ic_light_bg and odd ticks ic_light_bg_un, so the label alternates
            // once per second.
            if (msg.arg1 % 2 == 0) {
                textView.setBackgroundResource(R.mipmap.ic_light_bg);

            } else {
                textView.setBackgroundResource(R.mipmap.ic_light_bg_un);
            }
            // Reposts the same runnable after arg2 milliseconds (1000).
            // removeCallbacks(splashThread) removes such a pending post, which is how the loop is
            // interrupted.
            mHanlder.postDelayed(splashThread, msg.arg2);

            super.handleMessage(msg);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending flash post so the loop does not keep reposting and touching views
        // after the screen is gone.
        mHanlder.removeCallbacks(splashThread);
    }


    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // UMeng reports a completed share, which is reported to the server as 100036; a positive
        // amount then opens the reward dialog.
        shareSusscess();
    }

    /**
     * UMeng share error. The message is toasted only when one exists; the share is not reported.
     */
    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        if (throwable != null && throwable.getMessage() != null) {
            ToastUtils.showToast(this, "" + throwable.getMessage().toString());

        }

    }

    /**
     * A cancelled share is neither reported nor shown.
     */
    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    /**
     * Nothing to do when UMeng starts a share; progress is not shown for it.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }
}
