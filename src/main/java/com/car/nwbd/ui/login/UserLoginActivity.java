/*
 * Logs a user in with a phone number and an SMS code. sendMessage and doQuery validate the fields
 * and post requests tagged 10000 for sending the code and 10002 for login. The network replies
 * come back to onSucceed, onFail or onError, which act on that tag. A successful login binds the
 * push alias, stores the profile in preferences and opens MainActivity; the stored userId is what
 * the ad screen checks to skip login next time. The phone label opens a dialog whose callback
 * places a call once CALL_PHONE is granted.
 */
package com.car.nwbd.ui.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.Interface.PhoneListener;
import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.bean.UserInfo;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.service.FloatViewService;
import com.car.nwbd.tools.DialogUtils;
import com.car.nwbd.tools.JsonParse;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.tools.StringUtils;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.main.activity.MainActivity;
import com.car.nwbd.widget.ActivityTaskManager;
import com.car.nwbd.widget.TimerCount;

import java.util.Map;

import org.json.JSONObject;

public class UserLoginActivity extends BaseActivity implements NetWorkListener,PhoneListener,TextWatcher {
    private EditText et_phone;
    private EditText et_msg;
    private TextView text_msg_tv;
    private TextView text_login_tv;
    private TextView text_register_tv;
    private TextView tv_Tel;
    /**
     * A 60000 ms countdown on the send-code button, ticking every 1000 ms, started only after the
     * server accepts the code request.
     */
    private TimerCount timer;
    /**
     * Number to dial, set by the phone dialog callback; sendMessage and doQuery use their own
     * local phone variables instead.
     */
    private String phone;

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.user_login_activity);
        //将每个activity放到activity管理器中
        ActivityTaskManager.putActivity("UserLoginActivity", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatViewService.goneFloatView();
    }

    @Override
    public void initView() {
        tv_Tel = (TextView) getView(R.id.tv_tel);
        et_phone = (EditText) getView(R.id.et_phone);
        et_msg = (EditText) getView(R.id.et_msg);
        text_msg_tv = (TextView) getView(R.id.text_msg_tv);
        text_login_tv = (TextView) getView(R.id.text_login_tv);
        text_register_tv = (TextView) getView(R.id.text_register_tv);
        tv_Tel.setOnClickListener(this);
        text_msg_tv.setOnClickListener(this);
        text_login_tv.setOnClickListener(this);
        text_register_tv.setOnClickListener(this);
        et_phone.addTextChangedListener(this);
        timer = new TimerCount(60000, 1000, text_msg_tv);
        // When the countdown ends, the button's background follows the length of its own label
        // text: the pressed style if it has any text, the normal style if it has none.
        timer.setFinishListener(new TimerCount.IFinishListener() {
            @Override
            public void onFinished() {
                if (text_msg_tv.getText().toString().length()>0){
                    text_msg_tv.setBackgroundResource(R.drawable.shape_login_btn_press);
                }else {
                    text_msg_tv.setBackgroundResource(R.drawable.shape_login_btn);
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown runs on while the user reads the SMS elsewhere and ends with the screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Checks that the number is present and passes StringUtils.isTelPhoneNumber, stopping with a
     * toast at the first failure, before any request is made.
     */
    private void sendMessage() {
        String phone = et_phone.getText().toString();
        //验证手机
        if (Utility.isEmpty(phone)) {
            ToastUtils.showToast(this, "请输入手机号码");
            return;
        }
        if (!StringUtils.isTelPhoneNumber(phone)) {
            ToastUtils.showToast(this, "手机号码不合法，请重新输入");
            return;
        }
        showProgress();
        //发送验证码
        text_msg_tv.setClickable(false);
        Map<String, String> map = okHttpUtils.getParams();
        map.put("mobile", et_phone.getText().toString().trim());// 手机号码
        map.put("sendType", "1");// 发送类型
        // Tag 10000 tells onSucceed that this reply belongs to the code request.
        okHttpUtils.post(HttpApi.GET_VERIFY_URL, map, 10000, this, this);

    }


    @Override
    public void onClick(View v) {
        Intent intent=null;
        switch (v.getId()) {
            case R.id.text_msg_tv:
                sendMessage();
                break;
            case R.id.text_login_tv:
                doQuery();
                break;
            case R.id.text_register_tv:
                intent = new Intent(this, UserRegisterActivity.class);
                break;
            case R.id.tv_tel:
                DialogUtils.showDialog(tv_Tel.getText().toString(),this,1,this);
                break;
        }
        // Only the register target builds an intent; the other cases act directly and leave it
        // null.
        if (intent!=null){
            goToNextActivity(intent, this, false);
        }
    }

    /**
     * Checks, in order, that the phone is present, that it is valid and that a code was entered,
     * toasting the first failure, then posts the login with tag 10002.
     */
    protected void doQuery() {
        String phone = et_phone.getText().toString();
        String msg = et_msg.getText().toString();
        //验证手机
        if (Utility.isEmpty(phone)) {
            ToastUtils.showToast(this, "请输入手机号码");
            return;
        }
        if (!StringUtils.isTelPhoneNumber(phone)) {
            ToastUtils.showToast(this, "手机号码不合法，请重新输入");
            return;
        }
        if (Utility.isEmpty(msg)) {
            ToastUtils.showToast(this, "请输入验证码");
            return;
        }

        showProgress();
        Map<String, String> map = okHttpUtils.getParams();
        map.put("mobile", phone);// 手机号码
        map.put("code", msg);// 验证码
        okHttpUtils.post(HttpApi.lOGIN_URL, map, 10002, this, this);

    }

    @Override
    public void onSucceed(JSONObject obj, int id, CommonalityModel commonalityModel) {
        // A null body, a null model or an empty status code skips all handling except hiding the
        // progress indicator.
        if (obj != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) { //请求成功
            // Status "0" means success. Any other status makes the send button clickable again and
            // shows the server's error text; the + "" turns a null description into the text null.
            if ("0".equals(commonalityModel.getStatusCode())) {// 成功
                switch (id) {
                    case 10000:
                        timer.start();
                        ToastUtils.showToast(this, "验证码已发送，请注意查收!");
                        text_msg_tv.setBackgroundResource(R.drawable.shape_login_btn);
                        break;
                    case 10002:
                        // If parsing yields null, the user stays on this screen with progress
                        // hidden.
                        UserInfo info = JsonParse.getRegisterInfo(obj);
                        if (info != null) {
                            SaveUserInfo(info);
                        }
                        break;
                }
            } else {// 失败
                text_msg_tv.setClickable(true);
                ToastUtils.showToast(this, commonalityModel.getErrorDesc() + "");
            }
        }
        hideProgress();
    }

    /**
     * Sets the push alias only for a non-empty uid, resuming push first if it was stopped. The
     * alias uses sequence 1 and drops hyphens, so a uid like ab-12-cd becomes ab12cd. The profile
     * fields are then saved under fixed preference keys, and both role branches open MainActivity
     * and finish this screen.
     */
    private void SaveUserInfo(UserInfo info) {
        //实现别名设置，用userId替代了
        if (!Utility.isEmpty(info.getUid())) {
            if(JPushInterface.isPushStopped(BaseApplication.getContext())){
                JPushInterface.resumePush(BaseApplication.getContext());
            }
            JPushInterface.setAlias(this, 1, info.getUid().replaceAll("-", ""));
        }
        PreferenceUtils.setPrefString(this, "userId", info.getUid());// 用户ID
        PreferenceUtils.setPrefString(this, "name", info.getName());// 用户姓名
        PreferenceUtils.setPrefString(this, "mobile", info.getMobile());// 用户手机号码
        PreferenceUtils.setPrefString(this, "roleName", info.getRoleName());// 用户角色
        PreferenceUtils.setPrefString(this, "employeeNo", info.getEmployeeNo());// 用户工号
        PreferenceUtils.setPrefString(this, "serviceAbility", info.getServiceAbility());// 用户服务能力集合
        PreferenceUtils.setPrefInt(this, "role", info.getRole());
        PreferenceUtils.setPrefString(this, "head", info.getHead());// 头像
        if (!Utility.isEmpty(info.getRole()) && info.getRole() == 11) {
            goToNextActivity(new Intent(this, MainActivity.class), this, false);
            finish();
        } else {
            goToNextActivity(new Intent(this, MainActivity.class), this, false);
            finish();
        }

    }

    @Override
    public void onFail() {
        // Makes the send button clickable again and hides progress so the user can retry after a
        // failed request.
        text_msg_tv.setClickable(true);
        hideProgress();
    }

    @Override
    public void onError(Exception e) {
        text_msg_tv.setClickable(true);
        hideProgress();
    }

    @Override
    public void onSucceeNumberPhone(String s,int type) {
        phone=s;
        // Request code 100 ties the permission grant back to permissinSucceed; if the permission
        // is already held, the call is placed at once.
        if (!checkPermissions(new String[]{Manifest.permission.CALL_PHONE})) {
            requestPermission(new String[]{Manifest.permission.CALL_PHONE}, 100);
        } else {
            callPhone();
        }
    }

    @Override
    public void permissinSucceed(int type) {
        super.permissinSucceed(type);
        if (type==100){
            callPhone();
        }
    }

    @SuppressLint("MissingPermission")
    private void callPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing any character in the phone field switches the send button to the pressed style;
        // clearing the field restores the normal style.
        if (s.toString().length()>0){
            text_msg_tv.setBackgroundResource(R.drawable.shape_login_btn_press);
        }else {
            text_msg_tv.setBackgroundResource(R.drawable.shape_login_btn);
        }
    }
}
