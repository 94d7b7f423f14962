/*
 * Shows the user's bound bank card and lets them remove it or open AddCardActivity to add one.
 * Every onResume looks the views up again and queries the card under code 100019, so returning
 * from AddCardActivity refreshes the screen. The reply fills the shared data list with zero or one
 * BankInfo. That count picks either a dark card view with the add button hidden, or a blue empty
 * state with the add button shown. BankCardAdapter reports back through onSucceeNumberPhone, where
 * type 1 deletes the card under code 100018; a successful delete queries again.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.Interface.PhoneListener;
import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.bean.BankInfo;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.JsonParse;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.personalCenter.adapter.BankCardAdapter;
import com.car.nwbd.widget.ActivityTaskManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BandNumberActivity extends BaseActivity implements NetWorkListener, PhoneListener {

    private BankCardAdapter bankCardAdapter;
    /**
     * This list is shared with each adapter built in setDate; it is cleared and refilled on each
     * query reply.
     */
    private List<BankInfo> data = new ArrayList<>();
    private RelativeLayout rl_back;
    private LinearLayout ll_noCard;
    private View v_line;
    private LinearLayout ll_main;
    private RelativeLayout re_titleColor;
    private RelativeLayout rightLayout;
    private TextView title_text_tv;
    private TextView rightAdd;
    private ListView swipe_target;
    private EditText et_account_manage;
    private EditText et_company_man;
    private EditText et_bank_manage;


    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bandnumber);
        ActivityTaskManager.putActivity("BandNumberActivity",this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views and listeners are bound here rather than in initView, which is empty, so they are
        // set again on every resume before the query uses them.
        initViews();
        // The query shows no progress indicator; only the delete does, though every callback hides
        // it anyway.
        doQuery();
    }

    private void initViews() {
        rl_back = (RelativeLayout) getView(R.id.back);
        v_line = getView(R.id.v_line);
        ll_main = (LinearLayout) getView(R.id.ll_main);
        ll_noCard = (LinearLayout) getView(R.id.ll_noCard);
        swipe_target = (ListView) getView(R.id.swipe_target);
        re_titleColor = (RelativeLayout) getView(R.id.re_titleColor);
        rightLayout = (RelativeLayout) getView(R.id.rightLayout);
        title_text_tv = (TextView) getView(R.id.text_title_tv);
        rightAdd = (TextView) getView(R.id.rightAdd);

        rightAdd.setVisibility(View.VISIBLE);

        rl_back.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        title_text_tv.setText("我的账户");


    }

    @Override
    public void initView() {

    }

    @Override
    public void loadData() {

    }


    /**
     * A new adapter is built on every query reply, wrapping the same data list and using this
     * activity as its PhoneListener.
     */
    private void setDate() {
        bankCardAdapter = new BankCardAdapter(this, data);
        bankCardAdapter.setPhoneListener(this);
        swipe_target.setAdapter(bankCardAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.rightLayout:
                // After AddCardActivity closes, onResume runs the query again, so the new card
                // appears without extra code here.
                Intent addIntent = new Intent(BandNumberActivity.this,AddCardActivity.class);
                startActivity(addIntent);
                break;

            default:
                break;
        }
    }

    protected void doQuery() {
        Map<String, String> params = okHttpUtils.getParams();
        params.put("userId", BaseApplication.getUserId_2());
        okHttpUtils.post(HttpApi.QUERY_BANK_CARD, params, 100019, this, this);
    }

    /**
     * The account number comes from the adapter through onSucceeNumberPhone.
     */
    protected void doQueryDelete(String accountNo) {
        showProgress();
        Map<String, String> params = okHttpUtils.getParams();
        params.put("userId", BaseApplication.getUserId_2());
        params.put("accountNo", accountNo);
        okHttpUtils.post(HttpApi.DELETE_BANK_CARD, params, 100018, this, this);
    }

    @Override
    public void onFail() {
        hideProgress();
    }

    @Override
    public void onSucceed(JSONObject result, int requestCode, CommonalityModel commonalityModel) {
        if (result != null && commonalityModel != null) {
            if (!Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("0".equals(commonalityModel.getStatusCode())) {
                    switch (requestCode) {
                        case 100018:
                            ToastUtils.showToast(BandNumberActivity.this, "解除成功!");

                            // After a delete, the card is fetched again instead of being removed
                            // locally, so the screen follows the server's state.
                            doQuery();
                            break;
                        case 100019:

                            data.clear();

                            // The parsed object is used directly; it counts as a card only when
                            // its account name is non-empty.
                            BankInfo bankInfo = JsonParse.getBankInfo(result);

                            if (!Utility.isEmpty(bankInfo.getAccountName())){
                                data.add(bankInfo);
                            }

                            // With one card the screen switches to the dark #343B4C theme, shows
                            // the list and hides the empty-state views and the add button. With
                            // none it uses #5189f5 and does the reverse.
                            if (data.size() > 0) {
                                ll_main.setBackgroundColor(Color.parseColor("#343B4C"));
                                re_titleColor.setBackgroundColor(Color.parseColor("#343B4C"));
                                swipe_target.setVisibility(View.VISIBLE);
                                ll_noCard.setVisibility(View.GONE);
                                v_line.setVisibility(View.GONE);
                                rightLayout.setVisibility(View.GONE);
                                // A fully transparent list background lets the dark parent colour
                                // show through.
                                swipe_target.setBackgroundColor(Color.parseColor("#00000000"));
                            } else {
                                ll_main.setBackgroundColor(Color.parseColor("#5189f5"));
                                re_titleColor.setBackgroundColor(Color.parseColor("#5189f5"));
                                swipe_target.setVisibility(View.GONE);
                                ll_noCard.setVisibility(View.VISIBLE);
                                v_line.setVisibility(View.VISIBLE);
                                rightLayout.setVisibility(View.VISIBLE);
                            }

                            setDate();
                            break;
                        default:
                            break;
                    }
                } else {
                    ToastUtils.showToast(BandNumberActivity.this, commonalityModel.getErrorDesc());
                }
            }
        }
        hideProgress();
    }

    @Override
    public void onError(Exception e) {
        hideProgress();
    }

    @Override
    public void onSucceeNumberPhone(String name, int type) {
        // Only type 1 leads to a delete, and here the name argument carries the account number;
        // other types are ignored.
        if (type == 1) {
            doQueryDelete(name);
        }
    }
}
