/*
 * Runs the settings screen: it shows the title and version label and sends every row's click to
 * onClick, which switches on the view id. Tapping the customer-service row opens a dialog for the
 * number shown in telTv. Confirming it places the call at once if CALL_PHONE is already granted;
 * otherwise it requests the permission with code 100, and permissinSucceed places the call after
 * the grant. Logout-register and sign-out both go through showDialog with a type constant. Its
 * confirm button either posts an account deletion, which runs exitLogin only on status "0", or
 * runs exitLogin directly. exitLogin stops push, clears preferences, closes the tracked activities
 * and opens the login screen.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.Interface.PhoneListener;
import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.service.FloatViewService;
import com.car.nwbd.tools.DialogUtils;
import com.car.nwbd.tools.PackageInfoUtil;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.login.UserLoginActivity;
import com.car.nwbd.widget.ActivityTaskManager;

import java.util.Map;

import org.json.JSONObject;

public class PersonCenterSetActivity extends BaseActivity{
    private TextView titleTv;
    private TextView telTv;
    private RelativeLayout re_call_customerService;
    private ImageView backIv;
    private RelativeLayout rlBack;
    private RelativeLayout titleRl;
    private RelativeLayout aboutLl;
    private TextView logoutTv;
    private TextView singoutTv;
    private Intent intent;
    private TextView versionTv;
    private RelativeLayout re_checkVersion;
    /**
     * Type codes handed to showDialog and matched by its confirm handler, so the two values must
     * stay distinct.
     */
    private static final int LOGOUT_REGISTER=1;
    private static final int SIGN_OUT=2;

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_center_set);
        // Registers this screen with ActivityTaskManager, so closeAllActivity in exitLogin can
        // reach it along with the other registered screens.
        ActivityTaskManager.putActivity("PersonCenterSetActivity", this);
    }
    @Override
    public void initView() {
        titleTv = (TextView) getView(R.id.text_title_tv);
        telTv = (TextView) getView(R.id.customer_service_tel);
        backIv = (ImageView) getView(R.id.backIv);
        backIv.setImageResource(R.mipmap.icon_back);
        rlBack = (RelativeLayout) getView(R.id.back);
        titleRl = (RelativeLayout) getView(R.id.title__manage_list);
        // Fully transparent title bar background; the title text is made white in loadData.
        titleRl.setBackgroundColor(Color.parseColor("#00000000"));
        aboutLl = (RelativeLayout) getView(R.id.ll_person_center_settings_about);
        logoutTv = (TextView) getView(R.id.tv_person_center_settings_logout);
        singoutTv = (TextView) getView(R.id.tv_person_center_settings_signout);
        versionTv = (TextView) getView(R.id.tv_person_center_settings_version);
        re_call_customerService = (RelativeLayout) getView(R.id.re_call_customerService);
        re_checkVersion = (RelativeLayout)getView(R.id.re_checkVersion);
        // All six listeners point at this activity, so a new clickable row needs both a listener
        // here and a case in onClick.
        rlBack.setOnClickListener(this);
        aboutLl.setOnClickListener(this);
        logoutTv.setOnClickListener(this);
        singoutTv.setOnClickListener(this);
        re_call_customerService.setOnClickListener(this);
        re_checkVersion.setOnClickListener(this);
    }
    @Override
    public void loadData() {
        titleTv.setText(getString(R.string.settings));
        titleTv.setTextColor(getResources().getColor(R.color.colorWhite));
        // The label is the fixed prefix plus the package version name; a version name of "1.2.0"
        // shows "当前版本v1.2.0".
        versionTv.setText("当前版本v" + PackageInfoUtil.getVersionName());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_person_center_settings_about:
                startActivity(new Intent(this, PersonCenterSetAboutActivity.class));
                break;
            case R.id.re_call_customerService:
                // The number shown in the dialog is telTv's text, the same text call() dials. The
                // arguments 1 and this are passed through to DialogUtils unchanged.
                DialogUtils.showDialog(telTv.getText().toString(), new PhoneListener() {
                    @Override
                    public void onSucceeNumberPhone(String phoneNum, int selPos) {
                        // Request code 100 must match the check in permissinSucceed, or a granted
                        // permission would never lead to a call.
                        if(!checkPermissions(new String[]{Manifest.permission.CALL_PHONE})){
                            requestPermission(new String[]{Manifest.permission.CALL_PHONE},100);
                        }else {
                            call();
                        }
                    }
                }, 1, this);
                break;
            case R.id.tv_person_center_settings_logout:
                showDialog(getString(R.string.logout_register_tip),getString(R.string.logout_register),LOGOUT_REGISTER);
                break;
            case R.id.tv_person_center_settings_signout:
                showDialog(getString(R.string.sign_out_tip),getString(R.string.sign_out),SIGN_OUT);
                break;
        }
    }

    @Override
    public void permissinSucceed(int requestCode) {
        super.permissinSucceed(requestCode);
        // Only code 100 places a call; any other request code is left to the base class alone.
        if(requestCode==100){
            call();
        }
    }
    /**
     * Dials the customer-service number directly with ACTION_CALL, which needs CALL_PHONE to be
     * granted before this runs.
     */
    private void call(){
        intent=new Intent(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Builds a tel: URI from the displayed text; a text of "4001234" becomes "tel:4001234".
        Uri data = Uri.parse("tel:" + telTv.getText().toString());
        intent.setData(data);
        startActivity(intent);
    }
    /**
     * Builds the confirm dialog: msg is the body, title the heading, and type chooses the action
     * run on confirm. Any exception while building it is swallowed, so nothing is shown and no
     * action runs.
     */
    private void showDialog(String msg,String title,int type) {
        try {
            final Dialog dialog = new Dialog(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.dialog_layout1, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            TextView message = (TextView) view.findViewById(R.id.message);
            message.setText(msg);
            TextView tv_title= (TextView) view.findViewById(R.id.title);
            tv_title.setText(title);
            TextView no = (TextView) view.findViewById(R.id.cancel);
            no.setText(getString(R.string.cancel));
            TextView yes = (TextView) view.findViewById(R.id.confirm);
            yes.setText(getString(R.string.confirm));
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //移除悬浮窗
                    FloatViewService.goneFloatView();
                    // A type other than the two constants only hides the float view and dismisses
                    // the dialog.
                    switch (type){
                        case LOGOUT_REGISTER:
                            deleteUser();
                            break;
                        case SIGN_OUT:
                            exitLogin();
                            break;
                    }
                    // For deleteUser the dialog closes at once, while the request and its progress
                    // indicator carry on.
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }
    public void exitLogin(){
        // Push is stopped only when it is not already stopped.
        if (!JPushInterface.isPushStopped(BaseApplication.getContext())) {
            JPushInterface.stopPush(BaseApplication.getContext());
        }
        // Clears the whole default shared-preference file, not just the login keys.
        PreferenceUtils.clearPreference(this, PreferenceManager.getDefaultSharedPreferences(this));
        // Closes every activity registered with ActivityTaskManager before the login screen
        // starts.
        ActivityTaskManager.closeAllActivity();
        // Written after the clear on purpose; doing it first would erase the marker again.
        PreferenceUtils.setPrefString(this, "ISFIRSTUSEAPP", "ISFIRSTUSEAPP");
        startActivity(new Intent(this, UserLoginActivity.class));
        finish();
    }

    /**
     * 删除账户
     */
    public void deleteUser(){
        // Every callback below hides this progress indicator, whatever the outcome.
        showProgress();
        Map<String,String> params= okHttpUtils.getParams();
        // The account to delete is the one BaseApplication reports through getUserId_2.
        params.put("userId",BaseApplication.getUserId_2());
        okHttpUtils.post(HttpApi.USER_DELETE_BUSINESS, params, 10012, new NetWorkListener() {
            @Override
            public void onSucceed(JSONObject success, int id, CommonalityModel model) {
                hideProgress();
                // Logout happens only with a non-null response and model and a status code of
                // exactly "0". Any other status, a failure or an error only hides the progress and
                // leaves the user signed in without a message.
                if (success != null && model != null && !Utility.isEmpty(model.getStatusCode())) {
                    if("0".equals(model.getStatusCode())){
                        exitLogin();
                    }
                }
            }

            @Override
            public void onFail() {
                hideProgress();
            }

            @Override
            public void onError(Exception e) {
                hideProgress();
            }
        },this);
    }
}
