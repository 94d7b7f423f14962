/*
 * Runs the main screen: a three-tab host of order, push-order and personal-center fragments, plus
 * a chain of server queries whose answers all return to onSucceed, which branches on the request
 * code sent with each call. At creation, the version query 100023 and the overlay check start.
 * With no update pending, 100023 leads to the activity list 100045. That list leads either to an
 * announcement dialog, whose confirmation reaches onSucceeAnnouncement, or straight to the
 * promotion query 100037, which may open GoToNextActivity. Each resume repeats the version query
 * as 100099, which walks the install and storage permission checks to UpdateManager; a granted
 * overlay leads to 100041, which can start FloatViewService.
 */
package com.car.nwbd.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.car.nwbd.Interface.AnnouncementListener;
import com.car.nwbd.Interface.FloatAboveListener;
import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.bean.ActivityInfo;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.bean.VersionEntity;
import com.car.nwbd.broadcast.InnerRecevier;
import com.car.nwbd.download.UpdateManager;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.service.FloatViewService;
import com.car.nwbd.tools.DialogUtils;
import com.car.nwbd.tools.JsonParse;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.widget.ActivityTaskManager;
import com.car.nwbd.widget.DialogAnnouncement;
import com.luck.picture.lib.config.PictureConfig;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements NetWorkListener, FloatAboveListener, AnnouncementListener {

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        // Registers under the fixed key MainActivity, which GoToNextActivity.goToPushSheet passes
        // to closeAllActivityExceptOne so that this screen survives.
        ActivityTaskManager.putActivity("MainActivity", this);
        // doQuery starts the 100023 chain and askForPermission starts the overlay chain; their
        // answers come back through onSucceed or the dialog callback.
        doQuery();
        askForPermission();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void askForPermission() {
        // From API 23, drawing over other apps needs a grant in settings, so without it a dialog
        // is shown whose answer arrives in onSucceeFloatAbove; below API 23 the floating query
        // runs with no runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                DialogUtils.showDialogFloatAbove(this, this);
            } else {
                doQueryFloatingAbove();
            }
        } else {
            doQueryFloatingAbove();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the version query on every resume under code 100099, which, unlike 100023, goes
        // on to the installer path when an update is flagged.
        doQueryVersion();
        // GoToNextActivity.goToPushSheet sets this flag. Clearing it before switching means tab 1,
        // the push order tab, is chosen only on the first resume after it is set.
        if (!Utility.isEmpty(PreferenceUtils.getPrefString(this, "GoToNextActivity", ""))) {
            PreferenceUtils.setPrefString(this, "GoToNextActivity", "");
            mTabHost.setCurrentTab(1);
        }
        // Shows the floating view again after GoToNextActivity hid it.
        FloatViewService.visibleFloatView();
    }

    private void initServer() {
        // The intent is kept in the static field so OnEventExit can stop the same service; it
        // stays null until this method has run.
        intent = new Intent(this, FloatViewService.class);
        startService(intent);
        // Listens for the system broadcast sent when system dialogs are closed.
        registerReceiver(new InnerRecevier(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * Static so other classes can reach the tab host; set in initView.
     */
    public static FragmentTabHost mTabHost;
    /**
     * The three arrays are read by the same index in loadData and getTabItemView, so they must
     * stay the same length and in matching order; clearViewColor and onTabChanged also assume
     * exactly three tabs.
     */
    private Class[] fragmentArray = {OrderFragment.class, PushOrderFragment.class, PersonalCenterFragment.class};
    private int[] imageViewArray = {R.drawable.order_home_drawable, R.drawable.salesman_home_drawable, R.drawable.mine_home_drawable};
    private String[] textviewArray = {"订单管理", "推单", "个人中心"};
    private VersionEntity versionEntity;
    public static Activity activity;
    /**
     * Request code for the overlay settings screen, matched in onActivityResult.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;

    @Override
    public void initView() {
        mTabHost = (FragmentTabHost) getView(R.id.tabhost);
        activity = MainActivity.this;
    }

    @Override
    public void loadData() {
        int count = fragmentArray.length;
        // Each tab's tag is its label text, which onTabChanged compares with textviewArray to find
        // the tab that was picked.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(textviewArray[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
            mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.colorCCC);
        }
        TabHost.OnTabChangeListener changeListener = new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                try {
                    // Each branch resets all three labels to the default color and then colors
                    // only the picked tab; a tag that matches none leaves the colors as they were.
                    if (s.equals(textviewArray[0])) {
                        clearViewColor();
                        TextView textView = (TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(R.id.textview);
                        textView.setTextColor(Color.parseColor("#3377E1"));
                    }
                    if (s.equals(textviewArray[1])) {
                        clearViewColor();
                        TextView textView = (TextView) mTabHost.getTabWidget().getChildAt(1).findViewById(R.id.textview);
                        textView.setTextColor(Color.parseColor("#3377E1"));
                    }
                    if (s.equals(textviewArray[2])) {
                        clearViewColor();
                        TextView textView = (TextView) mTabHost.getTabWidget().getChildAt(2).findViewById(R.id.textview);
                        textView.setTextColor(Color.parseColor("#3377E1"));
                    }
                } catch (Exception e) {
                }
            }
        };
        // The first tab starts out selected, so its label is highlighted directly here.
        TextView textView = (TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(R.id.textview);
        textView.setTextColor(Color.parseColor("#3377E1"));
        mTabHost.setOnTabChangedListener(changeListener);
        mTabHost.getTabWidget().setDividerDrawable(null);
    }


    /**
     * Reads tab children 0 to 2 directly, so it needs at least three tabs to exist.
     */
    public void clearViewColor() {
        TextView textView0 = (TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(R.id.textview);
        textView0.setTextColor(Color.parseColor("#656565"));
        TextView textView1 = (TextView) mTabHost.getTabWidget().getChildAt(1).findViewById(R.id.textview);
        textView1.setTextColor(Color.parseColor("#656565"));
        TextView textView2 = (TextView) mTabHost.getTabWidget().getChildAt(2).findViewById(R.id.textview);
        textView2.setTextColor(Color.parseColor("#656565"));
    }

    private View getTabItemView(int index) {
        // Each tab's indicator is inflated from tab_item_view and given the icon and label at the
        // same index.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(imageViewArray[index]);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(textviewArray[index]);
        return view;
    }

    public static Intent intent;
    /**
     * Time of the last back press that showed the exit hint; because it starts at 0, the first
     * press always shows the hint.
     */
    long startTime = 0;

    @Override
    public void onBackPressed() {
        OnEventExit();
    }

    public void OnEventExit() {
        try {
            long time = System.currentTimeMillis();
            // Two presses within 2000 ms exit. Example: a press at 10000 ms shows the hint, and
            // one at 11500 ms (1500 ms later) exits; one at 12500 ms would show the hint again and
            // become the new start.
            if (time - startTime >= 2000) {
                ToastUtils.showToast(MainActivity.this, "再按一次退出应用");
                startTime = time;
            } else {
                // Closes all registered activities, stops the service started in initServer and
                // removes its floating view before ending the process.
                ActivityTaskManager.closeAllActivity();
                stopService(intent);
                FloatViewService.removeFloatView();
                finish();
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        } catch (Exception e) {
            // Any exception during shutdown still finishes the activity and ends the process.
            finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 查询升级
     */
    protected void doQuery() {

        // Sends the same parameters as doQueryVersion; only the request code differs, and in
        // onSucceed that code decides whether the answer feeds checkVersion or the installer path.
        Map<String, String> params = okHttpUtils.getParams();
        params.put("platform", "android");
        params.put("version", String.valueOf(UpdateManager.getVersionCode(this)));
        params.put("type", "1");

        okHttpUtils.post(
                HttpApi.POST_VERSION_URL,
                params,
                100023,
                this,
                MainActivity.this);
    }

    /**
     * 查询升级
     */
    protected void doQueryVersion() {

        Map<String, String> params = okHttpUtils.getParams();
        params.put("platform", "android");
        params.put("version", String.valueOf(UpdateManager.getVersionCode(this)));
        params.put("type", "1");

        okHttpUtils.post(
                HttpApi.POST_VERSION_URL,
                params,
                100099,
                this,
                MainActivity.this);
    }

    /**
     * 查询公告状态
     */
    private void doQueryAnnouncement() {
        Map<String, String> params = okHttpUtils.getParams();
        params.put("nType", "1");
        params.put("nPlatformType", "0");
        okHttpUtils.post(HttpApi.GET_NOTICE,
                params,
                100028,
                this,
                MainActivity.this);
    }

    private void doQueryActivity() {
        Map<String, String> params = okHttpUtils.getParams();
        // roleId is the integer role preference as text, "0" when none was stored.
        params.put("roleId", "" + PreferenceUtils.getPrefInt(this, "role", 0));
        params.put("userId", BaseApplication.getUserId_2());
        params.put("requestType", "1");
        okHttpUtils.post(HttpApi.SHOWPROMOTION,
                params,
                100037,
                this,
                MainActivity.this);
    }

    private void doQueryFloatingAbove() {
        Map<String, String> params = okHttpUtils.getParams();
        params.put("userId", BaseApplication.getUserId_2());
        // Answered under 100041, which starts the floating service only when the server returns a
        // non-empty url.
        okHttpUtils.get(HttpApi.FLOAT_ABOVE,
                params,
                100041,
                this,
                MainActivity.this);
    }

    private void doQueryAllActivity() {
        Map<String, String> params = okHttpUtils.getParams();
        params.put("userId", BaseApplication.getUserId_2());
        params.put("platformType", "0");
        okHttpUtils.get(HttpApi.BUSINESS_NOTICE_INDEX,
                params,
                100045,
                this,
                MainActivity.this);
    }

    private void requestPackageInstalls() {
        // From API 26, installing a package needs this app's install permission; without it
        // showFaiingDialog is called and the update stops there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                checkContextCompat();
            } else {
                showFaiingDialog();
            }
        } else {
            checkContextCompat();
        }
    }


    public void checkContextCompat() {
        // Below API 19 the update goes ahead with no storage check. Otherwise both storage
        // permissions are checked; if they are missing, they are requested under code 3, which
        // permissinSucceed turns back into UpdateVerison.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            UpdateVerison();
            return;
        }
        if (checkPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"})) {
            UpdateVerison();
        } else {
            requestPermission(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
        }
    }

    public void UpdateVerison() {
        UpdateManager updateManager = new UpdateManager(MainActivity.this);
        // Uses versionEntity from the latest version answer, so onSucceed must have set it before
        // this runs.
        updateManager.checkForceUpdate(versionEntity.getAndroid_url(),versionEntity.getDesc());
    }

    private void checkVersion() {
        // The 100023 chain goes on to the activity list only when there is no download URL or no
        // update flag; a pending update is handled by the 100099 query made in onResume.
        if (Utility.isEmpty(versionEntity.getAndroid_url()) || !versionEntity.isUpdate()) {
            doQueryAllActivity();
        }
    }

    @Override
    public void permissinSucceed(int requestCode) {
        super.permissinSucceed(requestCode);
        if (requestCode == 3) {
            UpdateVerison();
        }
    }

    /**
     * onSucceed查询成功(请求码)
     */
    @Override
    public void onSucceed(JSONObject jsonObject, int requestCode, CommonalityModel commonalityModel) {
        // Null data or an empty status ends handling silently; a status other than "0" shows the
        // server's error text instead of branching.
        if (jsonObject == null || commonalityModel == null || Utility.isEmpty(commonalityModel.getStatusCode())) {
            return;
        }
        String statusCode = commonalityModel.getStatusCode();
        if ("0".equals(statusCode)) {
            switch (requestCode) {
                case 100023://初次升级
                    versionEntity = JsonParse.getVersionInfo(jsonObject);
                    checkVersion();
                    break;
                case 100099:
                    versionEntity = JsonParse.getVersionInfo(jsonObject);
                    // Both a download URL and the update flag are needed before the install and
                    // permission steps begin.
                    if (!Utility.isEmpty(versionEntity.getAndroid_url()) && versionEntity.isUpdate()) {
                        requestPackageInstalls();
                    }
                    break;
                case 100037:
                    try {
                        // The promotion text is parsed again as JSON; only a data object with a
                        // non-empty url opens GoToNextActivity, whose initViews reads these url
                        // and title extras.
                        String promotion = JsonParse.getPromotion(jsonObject);
                        JSONObject object = new JSONObject(promotion);
                        JSONObject objectDate = object.optJSONObject("data");
                        if (objectDate != null && !Utility.isEmpty(objectDate.optString("url"))) {
                            String title = objectDate.optString("title");
                            String activityUrl = objectDate.optString("url");
                            Intent intent = new Intent(this, GoToNextActivity.class);
                            intent.putExtra("url", activityUrl);
                            intent.putExtra("title", title);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 100041:
                    try {
                        String floatString = JsonParse.getFloatAbove(jsonObject);
                        JSONObject objectFloat = new JSONObject(floatString);
                        String url = objectFloat.optString("url");
                        String title = objectFloat.optString("title");
                        // A non-empty url starts the floating service and stores the url and title
                        // under urlFloat and titleFloat; an empty url leaves the service
                        // unstarted.
                        if (!Utility.isEmpty(url)) {
                            initServer();
                            PreferenceUtils.setPrefString(this, "urlFloat", url);
                            PreferenceUtils.setPrefString(this, "titleFloat", title);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 100045:
                    List<ActivityInfo> activityInfos = JsonParse.getAllActivity(jsonObject);
                    // Only the first entry is shown, and confirming the dialog reaches
                    // onSucceeAnnouncement; an empty list skips straight to the promotion query.
                    if (activityInfos.size() > 0) {
                        DialogAnnouncement.DialogAnnouncement(this, activityInfos.get(0), this);
                    } else {
                        doQueryActivity();
                    }
                    break;
                default:
                    break;
            }
        } else {
            ToastUtils.showToast(MainActivity.this, commonalityModel.getErrorDesc());
        }
    }

    @Override
    public void onFail() {
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSucceeFloatAbove(int role) {
        // Only role 1 opens the overlay settings screen for this package, and the result returns
        // under OVERLAY_PERMISSION_REQ_CODE.
        if (role == 1) {//悬浮窗去权限管理授予
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), OVERLAY_PERMISSION_REQ_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            // Checks the permission again 2000 ms after returning from settings; if it was granted
            // the floating query runs, and otherwise a toast reports that the floating window
            // could not be turned on.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(MainActivity.this)) {
                            Toast.makeText(MainActivity.this, "权限授予失败，无法开启悬浮窗", Toast.LENGTH_SHORT).show();
                        } else {
                            doQueryFloatingAbove();
                        }
                    }
                }
            }, 2000);
        }
        // Results from the picture picker are passed on to PushOrderFragment.reFreshGridView.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            PushOrderFragment.reFreshGridView(data);
        }
    }

    @Override
    public void onSucceeAnnouncement() {
        // Confirming the announcement continues the startup chain with the promotion query,
        // 100037.
        doQueryActivity();
    }
}
