/*
 * Registers a new user with a nickname, phone, SMS code and recommender ID, then signs them in on
 * the device. sendMessage posts a code request tagged 10000, and doQuery posts a registration
 * tagged 10001. onSucceed then acts on that tag. A successful registration saves the profile under
 * the same preference keys the login screen uses and opens MainActivity. Registration is gated by
 * isProtocol, which the checkbox listener set up in loadData keeps up to date.
 */
package com.car.nwbd.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.bean.UserInfo;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.JsonParse;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.main.activity.MainActivity;
import com.car.nwbd.widget.ActivityTaskManager;
import com.car.nwbd.widget.TimerCount;

import java.util.Map;

import org.json.JSONObject;

public class UserRegisterActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {
    private EditText et_recommend;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_msg;
    private TextView text_msg_tv;
    private TextView text_login_tv;
    private ImageView iv_black;
    private CheckBox checkBox;
    /**
     * Starts true and is changed only by the checkbox's change listener, so until the box is
     * toggled doQuery treats the terms as accepted.
     */
    private boolean isProtocol=true;

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.user_register_activity);
        //将每个activity放到activity管理器中
        ActivityTaskManager.putActivity("UserRegisterActivity", this);
    }

    @Override
    public void initView() {
        et_recommend = (EditText) getView(R.id.et_recommend);
        et_name = (EditText) getView(R.id.et_name);
        et_phone = (EditText) getView(R.id.et_phone);
        et_msg = (EditText) getView(R.id.et_msg);
        checkBox=(CheckBox) getView(R.id.checkbox);
        text_msg_tv = (TextView) getView(R.id.text_msg_tv);
        text_login_tv = (TextView) getView(R.id.text_login_tv);
        iv_black = (ImageView) getView(R.id.iv_black);
        iv_black.setOnClickListener(this);
        text_login_tv.setOnClickListener(this);
        text_msg_tv.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        //记录是否同意协议
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isProtocol=isChecked;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_msg_tv:
                sendMessage();
                break;
            case R.id.iv_black:
                closeCurrentActivity();
                break;
            case R.id.text_login_tv:
                doQuery();
                break;
        }
    }
    /**
     * Validates with Utility.isValidationPhone rather than the login screen's check. No progress
     * is shown, and the button stays clickable while the request is out.
     */
    private void sendMessage() {
        String phone = et_phone.getText().toString();
        //验证手机
        if (Utility.isEmpty(phone)){
            ToastUtils.showToast(this,"请输入手机号码");
            return;
        }
        if (!Utility.isValidationPhone(phone)){
            ToastUtils.showToast(this,"手机号码不合法，请重新输入");
            return;
        }
        //发送验证码

        Map<String, String> map = okHttpUtils.getParams();
        map.put("mobile", et_phone.getText().toString().trim());// 手机号码
        // Registration sends the type REGISTER, where the login screen sends 1.
        map.put("sendType", "REGISTER");// 发送类型
        okHttpUtils.post(HttpApi.GET_VERIFY_URL, map, 10000, this, this);

    }

    /**
     * Checks, in order, the name, that the phone is present, the phone format, the code, the
     * recommender ID and acceptance of the terms. It toasts the first failure, then posts with tag
     * 10001.
     */
    protected void doQuery() {
        String name = et_name.getText().toString();
        String phone = et_phone.getText().toString();
        String msg = et_msg.getText().toString();
        String recommend = et_recommend.getText().toString();
        //校验输入
        if (Utility.isEmpty(name)){
            ToastUtils.showToast(this,"请输入您的昵称");
            return;
        }
        if (Utility.isEmpty(phone)){
            ToastUtils.showToast(this,"请输入手机号码");
            return;
        }
        if (!Utility.isValidationPhone(phone)){
            ToastUtils.showToast(this,"手机号码不合法，请重新输入");
            return;
        }
        if (Utility.isEmpty(msg)){
            ToastUtils.showToast(this,"请输入验证码");
            return;
        }
        if (Utility.isEmpty(recommend)){
            ToastUtils.showToast(this,"请输入推荐人ID");
            return;
        }
        if (!isProtocol){
            ToastUtils.showToast(this,"请阅读并同意条款及隐私协议");
            return;
        }

        showProgress();
        Map<String, String> map = okHttpUtils.getParams();
        map.put("mobile", phone);// 手机号码
        map.put("name", name);// 昵称
        map.put("code", msg);// 验证码
        // Every registration asks for role 3; the role saved afterwards is the one in the server's
        // reply.
        map.put("role", "3");// 注册角色
        map.put("recommendId", recommend);// 推荐人用户ID
        okHttpUtils.post(HttpApi.REGISTER_URL, map, 10001, this, this);

    }

    @Override
    public void onSucceed(JSONObject obj, int id, CommonalityModel commonalityModel) {
        // A null body, a null model or an empty status skips all handling; progress is still
        // hidden.
        if (obj != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) { //请求成功
            if ("0".equals(commonalityModel.getStatusCode())){// 成功
                switch (id) {
                    case 10000:
                        // The 60000 ms countdown starts once the server has sent the code.
                        new TimerCount(60000, 1000, text_msg_tv).start();
                        ToastUtils.showToast(this,"短信发送成功，请注意查收!");
                        break;
                    case 10001:
                        // If parsing yields null, nothing is saved and the user stays here.
                        UserInfo info = JsonParse.getRegisterInfo(obj);
                        if (info!=null){
                            SaveUserInfo(info);
                        }
                        break;
                }
            }else{// 失败
                // Any non-zero status shows the server's description; the + "" prints null if the
                // description is missing.
                ToastUtils.showToast(this, commonalityModel.getErrorDesc() + "");
            }
        }
        hideProgress();
    }

    /**
     * Stores the same profile keys as login, so the ad screen finds userId on the next launch.
     * Unlike login, it sets no push alias. It then opens MainActivity and finishes.
     */
    private void SaveUserInfo(UserInfo info) {
        PreferenceUtils.setPrefString(this, "userId", info.getUid());// 用户ID
        PreferenceUtils.setPrefString(this, "name", info.getName());// 用户姓名
        PreferenceUtils.setPrefString(this, "mobile", info.getMobile());// 用户手机号码
        PreferenceUtils.setPrefString(this, "roleName", info.getRoleName());// 用户角色
        PreferenceUtils.setPrefString(this, "employeeNo", info.getEmployeeNo());// 用户工号
        PreferenceUtils.setPrefString(this, "serviceAbility", info.getServiceAbility());// 用户服务能力集合
        PreferenceUtils.setPrefInt(this, "role", info.getRole());
        PreferenceUtils.setPrefString(this, "head", info.getHead());// 头像
        goToNextActivity(new Intent(this, MainActivity.class), this, false);
        finish();
    }

    @Override
    public void onFail() {
        // Only progress is reset here, because sending the code never disabled the button on this
        // screen.
        hideProgress();
    }

    @Override
    public void onError(Exception e) {
        hideProgress();
    }
}
