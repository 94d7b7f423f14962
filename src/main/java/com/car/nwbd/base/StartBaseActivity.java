/*
 * Abstract base for the app's FragmentActivity screens. onCreate builds a cancelable progress
 * dialog and sets an immersive status bar, then calls the subclass hooks CreateView, initView and
 * loadData in that order. It also supplies slide transitions for opening and closing screens,
 * dp-to-pixel helpers and typed view lookup. requestPermission stores its request code in a static
 * field shared by every instance, and onRequestPermissionsResult checks that code before routing
 * to permissinSucceed or permissionFailing, which subclasses may override. A separate dialog sends
 * the user to this app's unknown-app-sources settings page.
 */
package com.car.nwbd.base;

import android.support.v4.app.FragmentActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;

import com.car.nwbd.salesman.R;
import com.car.nwbd.service.FloatViewService;
import com.car.nwbd.tools.LogUtils;
import com.car.nwbd.tools.StatusBarColor;
import com.car.nwbd.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class StartBaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Because this is static, the code from the latest requestPermission call in any subclass
     * instance wins, and a result carrying any other code is ignored.
     */
    public static int REQUEST_CODE = 0;
    public CustomProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created before the subclass hooks run, so showProgress and hideProgress
        // already work inside initView or loadData.
        dialog = new CustomProgressDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        StatusBarColor.setImmersiveStatusBar(this, true, R.color.black33);
        // The three abstract hooks run once per onCreate in this fixed order.
        CreateView(savedInstanceState);
        initView();
        loadData();
    }

    /**
     * 页面跳转
     *
     * @param intent
     * @param mActivity
     * @param isFinish
     */
    public void goToNextActivity(Intent intent, Context mActivity, boolean isFinish) {
        // Both branches start the target through the given context with the same right-to-left
        // slide. When isFinish is true, this activity is also finished before the transition is
        // set.
        if (!isFinish) {
            mActivity.startActivity(intent);
            overridePendingTransition(R.anim.page_in_rightleft, R.anim.page_out_rightleft);
        } else {
            mActivity.startActivity(intent);
            finish();
            overridePendingTransition(R.anim.page_in_rightleft, R.anim.page_out_rightleft);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public int dp2px(int dp) {
        // The result is truncated by the cast, so 3 dp at density 1.5 gives 4.5 and becomes 4,
        // whereas dip2px rounds the same input to 5.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return px;
    }

    /**
     * @方法描述:显示加载框
     */
    public void showProgress() {
        // The isShowing check keeps repeated calls from invoking onStartDialog again while the
        // dialog is already up.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            dialog.onStartDialog();
        }

    }

    /**
     * @方法描述:隐藏
     */
    public void hideProgress() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog.onStopDialog();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs each time any subclass screen becomes visible, so the floating view is shown
        // again after returning from another screen.
        FloatViewService.visibleFloatView();
    }


    /**
     * 关闭当前页
     */
    public void closeCurrentActivity() {
        finish();
        // The left-to-right animation reverses the forward slide used in goToNextActivity.
        overridePendingTransition(R.anim.page_in_leftright, R.anim.page_out_leftright);
    }


    public abstract void CreateView(Bundle savedInstanceState);

    public abstract void initView();

    public abstract void loadData();

    /*
   * Activity权限申请
   * */
    public void requestPermission(String[] stringPermission, int REQUEST_CODE) {
        // This assigns the static field through the instance, so it changes the code for all
        // instances.
        this.REQUEST_CODE = REQUEST_CODE;
        //进行权限的判断
        boolean isHsaPermission = checkPermissions(stringPermission);
        // When everything is already granted, which is always the case below Android 6.0, success
        // is reported at once and no system prompt appears.
        if (isHsaPermission) {
            permissinSucceed(StartBaseActivity.REQUEST_CODE);
        } else {
            //获取被拒绝权限的集合（包含了拒绝并且勾选了不再提示的权限）
            List<String> permissions = getPermissions(stringPermission);
            //请求被拒绝权限
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]),
                    StartBaseActivity.REQUEST_CODE);
        }
    }


    public List<String> getPermissions(String[] stringPermission) {
        List<String> permissionList = new ArrayList<>();
        for (String perm : stringPermission) {
            // A permission is requested again if it is not granted, or if the system reports that
            // a rationale should be shown.
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                //获取被拒绝权限的集合（包含了拒绝并且勾选了不再提示的权限）
                permissionList.add(perm);
            }
        }
        return permissionList;
    }

    /**
     * @param requestCode  请求授权返回code
     * @param permissions  权限集合
     * @param grantResults 结果集
     * @方法描述:申请权限返回
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with any other request code are handled only by the superclass.
        if (requestCode == StartBaseActivity.REQUEST_CODE) {//自己定义的授权标记
            //进行权限的判断
            if (verificationPermissions(grantResults)) {
                permissinSucceed(StartBaseActivity.REQUEST_CODE);
            } else {
                permissionFailing(StartBaseActivity.REQUEST_CODE);
            }
        }
    }

    /**
     * 方法描述       :对权限请求列表进行验证
     */
    public boolean verificationPermissions(int[] grants) {
        // An empty grants array falls through to true, so a result with no entries is routed to
        // permissinSucceed.
        for (int grant : grants) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 方法描述:授权成功回调，用户实现
     */
    public void permissinSucceed(int REQUEST_CODE) {

    }

    /**
     * Find the Views in the layout
     */

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(View rootView, int id) {
        return (T) rootView.findViewById(id);
    }


    /**
     * 方法描述:校验是否有权限
     */
    public boolean checkPermissions(String[] strings) {


        // Below Android 6.0, permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // The loop stops at the first permission that is not granted; an empty array returns true.
        for (String string : strings) {
            if (ContextCompat.checkSelfPermission(this, string) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 方法描述:授权失败响应
     */
    public void permissionFailing(int REQUEST_CODE) {
        LogUtils.e("获取权限失败");

    }

    public void showFaiingDialog() {
        // Because the dialog is not cancelable and offers only a positive button, the user cannot
        // dismiss it with back and can close it only by going to settings.
        AlertDialog.Builder mDialog = new AlertDialog.Builder(this)
                .setTitle("消息").setMessage("发现有新的升级任务，需要打开未知来源权限，请点击确定去设置中开启权限！")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StartBaseActivity.this.startSettings();
                            }
                        }
                )
                .setCancelable(false);

        mDialog.show();
    }

    public void startSettings() {
        // The package URI points the settings screen at this app's own entry instead of the full
        // list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

}
