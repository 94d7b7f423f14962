/*
 * Main screen with two bottom tabs built on a FragmentTabHost, plus a version check at startup.
 * CreateView registers the activity with ActivityTaskManager and posts a version query; onSucceed
 * parses the reply into versionEntity and checkVersion starts a chain through
 * requestPackageInstalls and checkContextCompat to UpdateVerison. That chain stops for the
 * install-packages permission on Android 8.0 and later, and waits on a storage-permission request
 * (code 3) that permissinSucceed resumes. loadData builds the tabs from three parallel arrays and
 * recolors the labels on each tab change. Pressing back twice within two seconds closes every
 * tracked activity and ends the process.
 */
package com.car.nwbd.ui.main.activity;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.bean.VersionEntity;
import com.car.nwbd.download.UpdateManager;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.JsonParse;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.widget.ActivityTaskManager;

import java.util.Map;

import org.json.JSONObject;

public class ProvinceRoleMainActivity extends BaseActivity implements NetWorkListener {
    /**
     * These three arrays are parallel: index i gives tab i's fragment, icon and label, and the
     * label is also the tab tag matched in onTabChanged. The tab count comes from fragmentArray.
     */
    private Class fragmentArray[] = {PushOrderFragment.class, PersonalCenterFragment.class};
    private int imageViewArray[] = {R.drawable.salesman_home_drawable, R.drawable.mine_home_drawable};
    private String textviewArray[] = {"推单", "个人中心"};
    /**
     * Static and assigned in initView, so it holds the tab host of the latest instance created.
     */
    public static FragmentTabHost mTabHost;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    long startTime = 0;
    /**
     * Null until the version reply arrives; UpdateVerison reads it, so the update chain runs only
     * after onSucceed.
     */
    private VersionEntity versionEntity;

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        // Registered under "MainActivity" so closeAllActivity on exit includes this screen.
        ActivityTaskManager.putActivity("MainActivity", this);
        // The version request goes out on creation, and its reply returns to onSucceed with
        // request code 100023.
        doQuery();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void initView() {
        mTabHost = (FragmentTabHost) getView(R.id.tabhost);
    }

    @Override
    public void loadData() {
        int count = fragmentArray.length;
        // setup must come before addTab; the tab fragments are placed in the realtabcontent
        // container.
        mTabHost.setup(this, getSupportFragmentManager(),
                R.id.realtabcontent);

        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(textviewArray[i])
                    .setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
            // Each indicator's background is set after its tab is added, since the indicator view
            // exists only then.
            mTabHost.getTabWidget().getChildAt(i)
                    .setBackgroundResource(R.color.colorCCC);
        }

        // On each change all labels are reset to grey, then the label whose tag matches tabId is
        // colored blue.
        TabHost.OnTabChangeListener changeListener = new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                try {
                    if (tabId.equals(textviewArray[0])) {
                        clearViewColor();
                        ((TextView) mTabHost.getTabWidget().getChildAt(0)
                                .findViewById(R.id.textview))
                                .setTextColor(Color.parseColor("#3377E1"));
                    }
                    if (tabId.equals(textviewArray[1])) {
                        clearViewColor();
                        ((TextView) mTabHost.getTabWidget().getChildAt(1)
                                .findViewById(R.id.textview))
                                .setTextColor(Color.parseColor("#3377E1"));
                    }
                    if (tabId.equals(textviewArray[2])) {
                        clearViewColor();
                        ((TextView) mTabHost.getTabWidget().getChildAt(2)
                                .findViewById(R.id.textview))
                                .setTextColor(Color.parseColor("#3377E1"));
                    }
                } catch (Exception e) {

                }
            }
        };
        ((TextView) mTabHost.getTabWidget().getChildAt(0)
                .findViewById(R.id.textview))
                .setTextColor(Color.parseColor("#3377E1"));
        // The first tab's label is colored by hand just above, because the listener is attached
        // only here and reacts to later changes.
        mTabHost.setOnTabChangedListener(changeListener);
        // Removes the divider drawn between tab indicators.
        mTabHost.getTabWidget().setDividerDrawable(null);


    }

    public void clearViewColor() {

        ((TextView) mTabHost.getTabWidget().getChildAt(0)
                .findViewById(R.id.textview))
                .setTextColor(Color.parseColor("#656565"));
        ((TextView) mTabHost.getTabWidget().getChildAt(1)
                .findViewById(R.id.textview))
                .setTextColor(Color.parseColor("#656565"));
        // only two tabs exist here; skip the third so the caller can still highlight the selected tab
        if (mTabHost.getTabWidget().getChildCount() > 2) {
            ((TextView) mTabHost.getTabWidget().getChildAt(2)
                    .findViewById(R.id.textview))
                    .setTextColor(Color.parseColor("#656565"));
        }
    }

    /**
     * Inflates one indicator from tab_item_view with the icon and label at the given index of the
     * parallel arrays.
     */
    private View getTabItemView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_view,
                null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(imageViewArray[index]);

        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(textviewArray[index]);
        return view;
    }

    @Override
    public void onBackPressed() {
        OnEventExit();
    }

    /**
     * Presses at 10000 ms and 11500 ms: the first is 10000 ms past startTime 0, so it shows the
     * toast and stores 10000; the second is only 1500 ms later, so the app exits. A press at 12500
     * ms instead would show the toast again.
     */
    public void OnEventExit() {
        long endTime = System.currentTimeMillis();
        if (endTime - startTime >= 2000) {
            ToastUtils.showToast(ProvinceRoleMainActivity.this, "再按一次退出应用");
            startTime = endTime;
        } else {
            ActivityTaskManager.closeAllActivity();
            ProvinceRoleMainActivity.this.finish();
            // After finishing, the process is killed and the VM exited, so nothing of the app
            // stays running.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onFail() {

    }

    protected void doQuery() {
        // The common parameters from getParams are extended with the platform and the installed
        // version code for the server's comparison.
        Map<String, String> map = okHttpUtils.getParams();
        map.put("platform", "android");
        map.put("version", String.valueOf(UpdateManager.getVersionCode(this)));
        okHttpUtils.post(HttpApi.POST_VERSION_URL, map, 100023, this, this);


    }


    private void requestPackageInstalls() {
        // From Android 8.0 the app must be allowed to install packages; without that the failure
        // dialog is shown and the chain stops.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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
        // Storage permissions are checked only from Android 4.4; older versions go straight to the
        // update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] permissionList = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            boolean isPermission = checkPermissions(permissionList);
            if (isPermission) {

                UpdateVerison();
            } else {
                // Request code 3 ties the grant back to permissinSucceed, which then runs the
                // update.
                requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            }
        } else {
            UpdateVerison();
        }

    }

    public void UpdateVerison() {
        UpdateManager manager = new UpdateManager(ProvinceRoleMainActivity.this);
        // The download URL and the description from the version reply are handed to
        // UpdateManager.checkForceUpdate.
        manager.checkForceUpdate(versionEntity.getAndroid_url(), versionEntity.getDesc());
    }

    private void checkVersion() {
        // The update chain starts only when the reply carries a non-empty URL and its update flag
        // is set.
        if (!Utility.isEmpty(versionEntity.getAndroid_url())) {
            if (versionEntity.isUpdate()) {
                requestPackageInstalls();

            }
        }
    }

    @Override
    public void permissinSucceed(int requestCode) {
        super.permissinSucceed(requestCode);
        if (requestCode == 3) {
            UpdateVerison();
        }
    }

    @Override
    public void onSucceed(JSONObject object, int requestCode, CommonalityModel model) {

        // Replies with a null object or model, or an empty status, are ignored; status "0" means
        // success, and any other status shows the server's error text.
        if (object != null && model != null && !Utility.isEmpty(model.getStatusCode())) {
            if ("0".equals(model.getStatusCode())) {
                if (requestCode == 100023) {
                    versionEntity = JsonParse.getVersionInfo(object);
                    checkVersion();
                }

            } else {
                ToastUtils.showToast(ProvinceRoleMainActivity.this, model.getErrorDesc());
            }

        }

    }


}
