/*
 * Screen for binding a bank card. The user types the holder name, the card number and the bank
 * name. The input is checked locally, then posted to the bind-card endpoint under request code
 * 100017. The activity is both its own click listener and its own network listener. The answer
 * comes back through onSucceed, onFail or onError, and each of them hides the progress indicator
 * shown just before the post. A status of "0" shows a toast and closes the screen.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.widget.ActivityTaskManager;

import java.util.Map;

import org.json.JSONObject;

public class AddCardActivity extends BaseActivity implements NetWorkListener {

    private RelativeLayout rl_back;
    private TextView title_text_tv;
    private EditText et_carMasterName;
    private EditText et_carNum;
    private EditText et_carBankName;
    private TextView tv_addCardNormal;
    private TextView tv_addCardSelect;

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_card);
        ActivityTaskManager.putActivity("AddCardActivity", this);
    }

    @Override
    public void initView() {
        rl_back = (RelativeLayout) getView(R.id.back);
        title_text_tv = (TextView) getView(R.id.text_title_tv);

        rl_back.setOnClickListener(this);
        title_text_tv.setText("添加银行卡");

        et_carMasterName = (EditText) getView(R.id.et_carMasterName);
        et_carNum = (EditText) getView(R.id.et_carNum);
        et_carBankName = (EditText) getView(R.id.et_carBankName);
        tv_addCardNormal = (TextView) getView(R.id.tv_addCardNormal);
        tv_addCardSelect = (TextView) getView(R.id.tv_addCardSelect);
        // Only the select button gets a listener, so tapping it is the one way to submit;
        // tv_addCardNormal is only looked up.
        tv_addCardSelect.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_addCardSelect:
                doQuery();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in this order: name, number, number length, bank. The first failure shows a toast
     * and returns before any progress indicator or request. Trimming means input that is only
     * spaces is tested as an empty string.
     */
    protected void doQuery() {
        String carMasterName = et_carMasterName.getText().toString().trim();
        String carNum = et_carNum.getText().toString().trim();
        String carBankName = et_carBankName.getText().toString().trim();

        if (Utility.isEmpty(carMasterName)) {
            ToastUtils.showToast(AddCardActivity.this, "请输入持卡人本人姓名");
            return;
        }

        if (Utility.isEmpty(carNum)) {
            ToastUtils.showToast(AddCardActivity.this, "请输入卡号");
            return;
        }

        // Only the length is checked, from 8 to 22 characters inclusive after trimming. For
        // example, 7 digits are rejected and 16 or 19 are accepted; non-digit characters are not
        // rejected here.
        if (carNum.length() < 8 || carNum.length() > 22) {
            ToastUtils.showToast(AddCardActivity.this, "请输入正确位数的卡号");
            return;
        }
        if (Utility.isEmpty(carBankName)) {
            ToastUtils.showToast(AddCardActivity.this, "请输入银行名称");
            return;
        }
        // Progress is shown only after every check passes, which is why each network callback
        // hides it.
        showProgress();
        Map<String, String> params = okHttpUtils.getParams();
        params.put("userId", BaseApplication.getUserId_2());
        params.put("accountName", carMasterName);
        params.put("accountNo", carNum);
        params.put("accountBank", carBankName);
        // 100017 is passed back to onSucceed as requestCode and selects the success branch there.
        okHttpUtils.post(HttpApi.BINDING_BANK_CARD, params, 100017, this, this);
    }

    @Override
    public void onFail() {
        hideProgress();
    }

    @Override
    public void onSucceed(JSONObject result, int requestCode, CommonalityModel commonalityModel) {
        // A non-"0" status shows the server's error description, and an empty status shows
        // nothing. In every case progress is hidden at the end.
        if (result != null && commonalityModel != null) {
            if (!Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("0".equals(commonalityModel.getStatusCode())) {
                    switch (requestCode) {
                        case 100017:
                            ToastUtils.showToast(AddCardActivity.this, "添加成功！");
                            finish();
                            break;
                        default:
                            break;
                    }
                } else {
                    ToastUtils.showToast(AddCardActivity.this, commonalityModel.getErrorDesc());
                }
            }
        }
        hideProgress();
    }

    @Override
    public void onError(Exception e) {
        hideProgress();
    }
}
