/*
 * Shows the withdrawable-balance tab of the personal income screen and lets the user request a
 * cash withdrawal. onActivityCreated builds a confirmation dialog for the withdraw button, wires
 * swipe refresh and load-more to a shared paged query with type "1", and starts the first refresh.
 * The query callback writes the balance and enables the button only when it is above zero. A
 * confirmed withdrawal is posted; on success the list reloads from page 1, while two specific
 * error codes open a PutForwardPopwindow whose listener submits either bank-account details or an
 * area id. Those two submissions report to the fragment's own NetWorkListener methods, which tell
 * them apart by request tag.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.car.nwbd.Interface.IPersonIncomeListener;
import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.Interface.PutforwordListener;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.FloatUtils;
import com.car.nwbd.tools.LogUtils;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.personalCenter.adapter.PersonCenterIncomeListAdapter;
import com.car.nwbd.ui.personalCenter.model.PersonIncome;
import com.car.nwbd.widget.PutForwardPopwindow;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class PersonInComeNoCashFragment extends PersonInComeBaseFragment implements OnRefreshListener, NetWorkListener,OnLoadMoreListener
{
    private TextView moneyTv,getMoneyTv;
    private AlertDialog mDialog;
    private PutForwardPopwindow putForwardPopwindow;
    private PutforwordListener putforwordListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The layout is inflated only on the first call; later calls return the same view object
        // held in rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_person_income_no_cash, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The listener field must exist before withCash can build a popup that receives it, so it
        // is created here, before the withdraw button gets a click handler.
        putforwordListener();
        // Positive dismisses first and then posts the withdrawal; negative only dismisses, so no
        // request is sent unless the user confirms.
        mDialog = new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.tip))
                .setMessage(getString(R.string.person_income_cash_cash_tip))
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mDialog.dismiss();
                        withCash();
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mDialog.dismiss();
                    }
                }).create();
        moneyTv = (TextView) getView(rootView, R.id.tv_money_person_income_no_cash);
        getMoneyTv = (TextView) getView(rootView, R.id.tv_get_person_income_no_cash);

        getMoneyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A click only opens the confirmation dialog and never posts anything by itself.
                mDialog.show();
            }
        });

        // Both listeners are registered before setRefreshing below, so the refresh started there
        // reaches this fragment.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        adapter = new PersonCenterIncomeListAdapter(getContext(),new ArrayList<>());
        listView.setAdapter(adapter);
        // Tab selector passed to every query call from this fragment; the pending tab uses "0".
        type = "1";
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void initLoading()
    {
    }


    /**
     * onRefresh and onLoadMore differ only in the isRefresh value (false here, true there) and in
     * whether pageNum restarts at 1 or advances by one. They then run the same query.
     */
    @Override
    public void onRefresh()
    {
        isRefresh = false;
        pageNum = 1;
        query();
    }


    @Override
    public void onLoadMore()
    {
        isRefresh = true;
        pageNum++;
        query();
    }

    /**
     * Wraps the base query with a callback that refreshes the header. For example, cash "12.5"
     * parses to 12.5, shows "12.5" and enables the button. Cash "0" shows "0.0", because
     * float-to-string concatenation keeps one decimal, and the button is disabled.
     */
    private void query(){
        query(type, currentSelectType, new IPersonIncomeListener() {
            @Override
            public void workOther(PersonIncome personIncome) {
                // 余额和是否禁用
                float f = FloatUtils.parseString(personIncome.getCash());
                moneyTv.setText(f+"");
                if(f > 0){
                    getMoneyTv.setEnabled(true);
                }else{
                    getMoneyTv.setEnabled(false);
                }
            }
        });
    }

    /**
     * Posts only the user id under tag 100026 to its own anonymous listener, not to the fragment's
     * onSucceed, so the popup handling below applies only to this request.
     */
    private void withCash(){

        showProgress();
        Map<String, String> mapParams = okHttpUtils.getParams();
        mapParams.put("userId", BaseApplication.getUserId_2());
        okHttpUtils.post(HttpApi.POST_PERSON_INCOME_CASH, mapParams, 100026, new NetWorkListener()
        {
            @Override
            public void onSucceed(JSONObject jsonObject, int tag, CommonalityModel commonalityModel)
            {
                if(jsonObject != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                    // On status "0" the balance and list are re-queried from page 1 so the new
                    // balance is shown.
                    if ("0".equals(commonalityModel.getStatusCode())) {
                        ToastUtils.showToast(getContext(), "申请提现成功");
                        isRefresh = false;
                        pageNum = 1;
                        query();
                    } else {
                        ToastUtils.showToast(getContext(), commonalityModel.getErrorDesc());
                        hideProgress();
                        // The popup is built with mode 0 or 1. The listener below sends location 0
                        // to addCard and location 1 to addArea, so the mode decides which
                        // follow-up request is made.
                        if ("200001".equals(commonalityModel.getStatusCode())) {
                            putForwardPopwindow = new PutForwardPopwindow(getActivity(), 0,putforwordListener);
                            putForwardPopwindow.showAtLocation(getMoneyTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else if ("200002".equals(commonalityModel.getStatusCode())){
                            putForwardPopwindow = new PutForwardPopwindow(getActivity(), 1,putforwordListener);
                            putForwardPopwindow.showAtLocation(getMoneyTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                } else {
                    // A null response, null model or empty status code only hides the progress
                    // indicator, with no message.
                    hideProgress();
                }

            }

            @Override
            public void onFail()
            {
                hideProgress();
            }

            @Override
            public void onError(Exception e)
            {
                hideProgress();
            }
        }, getContext());
    }

    private void putforwordListener() {
        // The address argument is used only when location is 1, where it is sent as the area id.
        // Location 0 uses the three account fields, and any other value does nothing.
        putforwordListener = new PutforwordListener() {
            @Override
            public void onSucceePutforwordListener(int location,  String address,String accountBank, String accountName,String accountNo) {
                if (location == 0) {
                    addCard(accountName,accountNo,accountBank);
                } else if(location == 1){
                    LogUtils.e("addr===" + address);
                    //提交省市区ID
                    addArea(address);
                }
            }
        };
    }

    /**
     * Posts the account fields under tag 100017. The reply goes to this fragment's onSucceed,
     * which shows the matching success toast.
     */
    private void addCard(String accountName,String accountNo,String accountBank){
        showProgress();
        Map<String, String> mapParams = okHttpUtils.getParams();
        mapParams.put("userId", BaseApplication.getUserId_2());
        mapParams.put("accountName",accountName);
        mapParams.put("accountNo",accountNo);
        mapParams.put("accountBank", accountBank);
        okHttpUtils.post(HttpApi.BINDING_BANK_CARD, mapParams, 100017, this, getContext());
    }

    private void addArea(String areaId){
        showProgress();
        Map<String, String> mapParams = okHttpUtils.getParams();
        mapParams.put("userId", BaseApplication.getUserId_2());
        // The name comes from preferences and falls back to an empty string if none was ever
        // stored.
        mapParams.put("name",PreferenceUtils.getPrefString(getContext(),"name",""));
        mapParams.put("areaId", areaId);
        // Tag 100022 lets onSucceed tell this reply apart from the bank-card one.
        okHttpUtils.post(HttpApi.POST_PERSON_INCOME_USER_INFO_SET, mapParams, 100022, this, getContext());
    }

    /**
     * Handles only the addCard and addArea replies. Status "0" with any other tag shows no toast,
     * a non-zero status shows the server's error text, and progress is hidden in every branch,
     * including null or empty responses.
     */
    @Override
    public void onSucceed(JSONObject jsonObject, int tag, CommonalityModel commonalityModel)
    {
        if(jsonObject != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
            if ("0".equals(commonalityModel.getStatusCode())) {
                switch (tag) {
                    case 100017:
                        ToastUtils.showToast(getContext(), "个人账户信息完善成功");
                        break;
                    case 100022:
                        ToastUtils.showToast(getContext(), "省市区信息完善成功");
                        break;
                }
            } else {
                ToastUtils.showToast(getContext(), commonalityModel.getErrorDesc());
            }
        }
        hideProgress();
    }


    @Override
    public void onFail()
    {
        hideProgress();
    }

    @Override
    public void onError(Exception e)
    {
        hideProgress();
    }
}
