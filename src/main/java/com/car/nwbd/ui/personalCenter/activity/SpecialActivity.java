/*
 * Shows a withdrawal area. On creation it posts three requests: an index query (100031), a history
 * list (100033) and a cash history list (100034), and onSucceed routes each reply by its code. The
 * index reply fills the avatar, the name, the scrolling notifications, the surplus amount, and a
 * three-column grid of items. A successful withdrawal reply (100032) sets isSign and re-requests
 * the index and the cash history. The following 100034 reply then opens the detail dialog with
 * both lists. Tapping the remind text opens the same dialog with isSign false, or shows a toast
 * when both lists are empty.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.bean.AmountInfo;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.bean.SignInfo;
import com.car.nwbd.okHttpUtils.Config;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.DialogUtils;
import com.car.nwbd.tools.JsonParse;
import com.car.nwbd.tools.PicassoUtils;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.personalCenter.adapter.CashAdapter;
import com.car.nwbd.widget.TaobaoHeadline;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SpecialActivity extends BaseActivity implements NetWorkListener{

    private TaobaoHeadline mTaobaoHeadline;
    private TextView text_money;
    private TextView text_name_tv;
    private TextView text_remind_tv;
    private TextView title_text_tv;
    private ImageView iv_head;
    private RelativeLayout rl_back;
    private RecyclerView mRecyclerView;
    private CashAdapter cashAdapter;
    /**
     * Filled by the 100033 reply. It is passed to the detail dialog together with infoList.
     */
    private List<SignInfo> infos = new ArrayList<>();
    /**
     * Filled by the 100034 reply, which is fetched again after each successful withdrawal.
     */
    private List<SignInfo> infoList = new ArrayList<>();
    /**
     * Set to true only by a successful withdrawal reply. While it is true, the next 100034 reply
     * opens the detail dialog automatically. onClick and onResume reset it.
     */
    private boolean isSign;
    private AmountInfo amountInfo;

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_special);
        // The three requests run at the same time and each shows progress. Their replies may
        // arrive in any order, and each one hides progress.
        doQuery();
        doCashList();
        doForward();
    }


    @Override
    public void initView() {
        mTaobaoHeadline = getView(R.id.mTaobaoHeadline);
        text_money = getView(R.id.text_money);
        text_name_tv = getView(R.id.text_name_tv);
        iv_head = getView(R.id.iv_head);
        mRecyclerView = getView(R.id.mRecyclerView);
        text_remind_tv = getView(R.id.text_remind_tv);
        title_text_tv = getView(R.id.text_title_tv);
        rl_back = getView(R.id.back);
        rl_back.setOnClickListener(this);
        text_remind_tv.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        title_text_tv.setText("提现专区");
        // Items are laid out three per row and scroll vertically.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.back:
                finish();
                break;

            case R.id.text_remind_tv:
                isSign = false;
                // && binds tighter than ||, so the dialog opens when either list has entries. For
                // example, an empty infos with two infoList entries still opens it.
                if (infos != null && infos.size() > 0 || (infoList != null && infoList.size() > 0)) {
                    DialogUtils.showDialogDetailed(this, infos, infoList, isSign);
                } else {
                    ToastUtils.showToast(this, "暂无提现明细");
                }
                break;
        }
    }

    public void doQuery(){
        showProgress();
        Map<String,String> map= okHttpUtils.getParams();
        map.put("userId", BaseApplication.getUserId_2());
        okHttpUtils.post(HttpApi.POST_CASHIDEX,map,100031,this,this);
    }

    /**
     * Posts a withdrawal for one item. The "" + concatenation turns a null itemId into the text
     * "null".
     */
    public void doMoney(String itemId){
        showProgress();
        Map<String,String> map= okHttpUtils.getParams();
        map.put("userId", BaseApplication.getUserId_2());
        map.put("itemId", "" +itemId);
        okHttpUtils.post(HttpApi.POST_CASH,map,100032,this,this);
    }

    public void doCashList(){
        showProgress();
        Map<String,String> map= okHttpUtils.getParams();
        map.put("userId", BaseApplication.getUserId_2());
        // Fetches only the first page of up to 100 entries. Anything beyond that is not loaded.
        map.put("pageNum", "1");
        map.put("pageSize", "100");
        okHttpUtils.post(HttpApi.POST_HISTORY,map,100033,this,this);
    }

    public void doForward(){
        showProgress();
        Map<String,String> map= okHttpUtils.getParams();
        map.put("userId", BaseApplication.getUserId_2());
        map.put("pageNum", "1");
        map.put("pageSize", "100");
        okHttpUtils.post(HttpApi.POST_HISTORY_CASH,map,100034,this,this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reset on each return to the screen so that a late 100034 reply does not pop the dialog
        // up unasked.
        isSign = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the headline animation when the screen is destroyed.
        mTaobaoHeadline.clearAnimation();
    }

    @Override
    public void onSucceed(JSONObject transfer, int whatCode, CommonalityModel model) {
        // Hides progress here because the normal path hides it only at the end of the method.
        if (transfer == null || null == model || Utility.isEmpty(model.getStatusCode())) {
            hideProgress();
            return;
        }
        if ("0".equals(model.getStatusCode())) {
            switch (whatCode){
                case 100031:
                    amountInfo = JsonParse.getCashIndexJson(transfer);
                    if(amountInfo != null){
                        updateView();
                    }
                    break;

                case 100032:
                    ToastUtils.showToast(this,"提现成功");
                    isSign = true;
                    // Refreshes the balance and the cash history. The dialog is shown when the
                    // 100034 reply arrives. The 100033 list is not re-requested, so infos keeps
                    // its earlier contents.
                    doQuery();
                    doForward();
                    break;

                case 100033:
                    infos = JsonParse.getSpeclialJsonObject(transfer);
                    // Stored only. It is displayed later through the detail dialog.
                    break;

                case 100034:
                    infoList = JsonParse.getSpeclialJsonObject(transfer);
                    if (isSign) {
                        DialogUtils.showDialogDetailed(this, infos, infoList, isSign);
                    }
                    break;
            }
        }else{
            // A non-"0" status shows the server's error text. The "" + makes a null description
            // show as "null".
            ToastUtils.showToast(this, "" + model.getErrorDesc());
        }
        // Reached by every reply that passed the checks above, whatever its code.
        hideProgress();

    }

    private void updateView() {
        // Each part of the index reply is checked separately, so a missing part leaves the view's
        // earlier content in place.
        AmountInfo.UserInfoBean userInfoBean = amountInfo.getUserInfo();
        if(userInfoBean != null){
            PicassoUtils.CreateImageCircular(Config.getOpenImageApi()+userInfoBean.getHead(),iv_head);
            text_name_tv.setText(""+userInfoBean.getName());
        }
        List<String> messageBeanList= amountInfo.getNotification();
        if(messageBeanList != null){
            // Clears running animations on the headline and its switcher before new messages are
            // set.
            mTaobaoHeadline.clearAnimation();
            if(mTaobaoHeadline.viewSwitcher != null){
                mTaobaoHeadline.viewSwitcher.clearAnimation();
            }
            mTaobaoHeadline.setData(messageBeanList);
        }
        AmountInfo.SignInfoBean signInfoBean = amountInfo.getSignInfo();
        if(signInfoBean != null){
            // Shows the surplus amount as text, using "" + to convert it.
            text_money.setText(""+signInfoBean.getSurplusAmount());
        }
        List<AmountInfo.ItemsBean> itemsBeanList = amountInfo.getItems();
        // An empty or missing item list keeps the earlier adapter in place.
        if(itemsBeanList != null && itemsBeanList.size() >0){
            // A new adapter is built on each balance reply and given the current surplus amount as
            // text, or no balance when the reply has no sign info.
            cashAdapter = new CashAdapter(this, itemsBeanList);
            // A new adapter is built on each index reply. It receives the current surplus amount
            // as text, or null when the reply has no sign info.
            cashAdapter.setData(signInfoBean == null ? null : ""+signInfoBean.getSurplusAmount());
            mRecyclerView.setAdapter(cashAdapter);
        }
    }

    @Override
    public void onFail() {
        hideProgress();
    }

    @Override
    public void onError(Exception exception) {
        hideProgress();
    }
}
