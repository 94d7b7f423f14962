/*
 * Lists completed orders (orderStatus "2") page by page, with five tabs that filter by order type
 * and a call button on each row. Requests go out from doQuery with the current orderType and
 * pageNum. Tab clicks and pull-to-refresh reset to page 1 in replace mode; load-more increments
 * pageNum in append mode. isRefresh records which mode the reply should use. onSucceed either
 * replaces or appends through loadData, steps pageNum back when an appended page is empty or
 * fails, and always clears both swipe indicators. Phone taps from the adapter store the number,
 * then either call at once or wait for the CALL_PHONE grant.
 */
package com.car.nwbd.ui.main.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.Interface.PhoneListener;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.base.BaseFragment;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.bean.OrderInfo;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.JsonParse;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.main.adapter.OrderAdapter;
import com.car.nwbd.widget.NoDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CompletedOrderFragment extends BaseFragment implements OnRefreshListener,
        OnLoadMoreListener, NetWorkListener, PhoneListener, View.OnClickListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * getInstance builds it on the first call and returns the same object afterwards.
     */
    private static CompletedOrderFragment fragment;
    /**
     * The single list handed to the adapter. It is cleared or appended to in place and never
     * replaced.
     */
    private List<OrderInfo> data = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private OrderAdapter receiptAdapter;
    /**
     * 1-based page index sent as pageNum. Each page holds up to 10 orders.
     */
    private int pageNum = 1;
    /**
     * True means the next reply is appended (load-more); false means it replaces the list.
     * onRefresh sets it to false.
     */
    private boolean isRefresh;
    private TextView tv_searchAll, tv_searchSales, tv_searchPromote,
            tv_merchants, tv_netWork;
    private NoDataView noDataView;
    /**
     * Null until a tab is chosen, in which case doQuery sends "0". The first tab sets it to "",
     * which is sent unchanged.
     */
    private String orderType;
    /**
     * Holds the number from the last phone tap so that callPhone can still use it after the
     * permission callback.
     */
    private String phone;
    private View rootView;


    public CompletedOrderFragment() {
    }


    public static CompletedOrderFragment getInstance() {
        if (fragment == null) {
            fragment = new CompletedOrderFragment();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a re-created view hierarchy reuses the same root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.complete_order_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on each onActivityCreated, so it finds the views again and builds a new adapter
        // over the same data list.
        initView();
        initLoading();
        // Turns on both swipe indicators. onSucceed, onFail and onError turn them off again.
        swipeToLoadLayout.setRefreshing(true);
        swipeToLoadLayout.setLoadingMore(true);
    }

    private void initView() {
        tv_searchAll = (TextView) getView(rootView, R.id.tv_searchAll);
        tv_searchSales = (TextView) getView(rootView, R.id.tv_searchSales);
        tv_searchPromote = (TextView) getView(rootView, R.id.tv_searchPromote);
        tv_merchants = (TextView) getView(rootView, R.id.tv_merchants);
        tv_netWork = (TextView) getView(rootView, R.id.tv_netWork);
        tv_searchAll.setOnClickListener(this);
        tv_searchSales.setOnClickListener(this);
        tv_searchPromote.setOnClickListener(this);
        tv_merchants.setOnClickListener(this);
        tv_netWork.setOnClickListener(this);
        noDataView = (NoDataView) getView(rootView, R.id.noDataView);
        swipeToLoadLayout = (SwipeToLoadLayout) getView(rootView, R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) getView(rootView, R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void initLoading() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        receiptAdapter = new OrderAdapter(getContext(), data);
        mRecyclerView.setAdapter(receiptAdapter);
        receiptAdapter.setPhoneListener(this);
    }

    protected void doQuery() {
        Map<String, String> params = okHttpUtils.getParams();
        params.put("userId", BaseApplication.getUserId_2());
        params.put("orderStatus", "2");
        // Example: with no tab picked, orderType is null and "0" is sent, the same value the
        // second tab sets.
        params.put("orderType", orderType == null ? "0" : orderType);
        params.put("pageNum", pageNum + "");
        params.put("pageSize", 10 + "");
        okHttpUtils.post(HttpApi.GET_COMPLETE_URL, params, 10005, this, getContext());
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int requestCode, CommonalityModel commonalityModel) {
        if (jsonObject != null && commonalityModel != null) {
            if (!Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("0".equals(commonalityModel.getStatusCode())) {
                    if (requestCode == 10005) {
                        List<OrderInfo> orderInfos = JsonParse.getGET_LIST_URL(jsonObject);
                        if (orderInfos != null && orderInfos.size() > 0) {
                            loadData(orderInfos);
                        } else {
                            // An empty page during load-more shows a no-more-data toast and undoes
                            // the increment. For example, if page 3 comes back empty, pageNum goes
                            // back to 2, and the next load-more asks for page 3 again.
                            if (isRefresh && pageNum > 1) {
                                ToastUtils.showToast(getActivity(), "无更多数据");
                                pageNum--;
                            } else {
                                // An empty reply in replace mode, or an empty first page, empties
                                // the list so that the empty-state view can show.
                                data.clear();
                                receiptAdapter.setData(data);
                            }
                        }
                        noClientInit();
                    }
                } else {
                    ToastUtils.showToast(getActivity(), commonalityModel.getErrorDesc());
                    // A rejected load-more request also gives back its page number.
                    if (isRefresh && pageNum > 1) {
                        pageNum--;
                    }
                }
            }
        }
        // Reached for every reply, including a null one or an unmatched request code, so the
        // indicators are always switched off.
        hideProgress();
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    private void noClientInit() {
        if (receiptAdapter != null) {
            if (receiptAdapter.getItemCount() > 0) {
                noDataView.setVisibility(View.GONE);

            } else {
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadData(List<OrderInfo> orderInfos) {
        // Replace mode: page 1 from a refresh or a tab switch discards the earlier rows.
        if (!isRefresh) {
            data.clear();
            data.addAll(orderInfos);
            receiptAdapter.setData(data);
        } else {
            data.addAll(orderInfos);
            receiptAdapter.setData(data);
        }
    }

    @Override
    public void onFail() {
        // Same step-back as in onSucceed, so a failed load-more can be retried for the same page.
        if (isRefresh && pageNum > 1) {
            pageNum--;
        }
        hideProgress();
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onError(Exception e) {
        if (isRefresh && pageNum > 1) {
            pageNum--;
        }
        hideProgress();
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onSucceeNumberPhone(String number, int position) {
        phone = number;
        // Request code 100 ties this request to the check in permissinSucceed.
        if (!checkPermissions(new String[]{Manifest.permission.CALL_PHONE})) {
            requestPermission(new String[]{Manifest.permission.CALL_PHONE}, 100);
        } else {
            callPhone();
        }
    }

    @Override
    public void permissinSucceed(int requestCode) {
        super.permissinSucceed(requestCode);
        if (requestCode == 100) {
            callPhone();
        }
    }

    private void callPhone() {
        // ACTION_CALL places the call directly instead of opening the dialer, which is why the
        // CALL_PHONE permission is checked first.
        Intent mIntent = new Intent(Intent.ACTION_CALL);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setData(Uri.parse("tel:" + phone));
        startActivity(mIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_searchAll:
                // Each tab resets to page 1 in replace mode through updateBtnSelectStates before
                // it queries.
                updateBtnSelectStates(0);
                doQuery();
                break;
            case R.id.tv_searchSales:
                updateBtnSelectStates(1);
                doQuery();
                break;
            case R.id.tv_searchPromote:
                updateBtnSelectStates(2);
                doQuery();
                break;
            case R.id.tv_merchants:
                updateBtnSelectStates(3);
                doQuery();
                break;
            case R.id.tv_netWork:
                updateBtnSelectStates(4);
                doQuery();
                break;
        }
    }

    private void updateBtnSelectStates(int pos) {
        // Every tab switch starts over at page 1 and replaces the list instead of appending to it.
        isRefresh = false;
        pageNum = 1;
        // All five tabs first get the same unselected color. The chosen tab then gets its own
        // color below.
        tv_searchAll.setTextColor(Color.parseColor("#A4A6AA"));
        tv_searchSales.setTextColor(Color.parseColor("#A4A6AA"));
        tv_searchPromote.setTextColor(Color.parseColor("#A4A6AA"));
        tv_merchants.setTextColor(Color.parseColor("#A4A6AA"));
        tv_netWork.setTextColor(Color.parseColor("#A4A6AA"));
        switch (pos) {
            case 0:
                // Tab positions map to orderType values: 0 to "", 1 to "0", 2 to "1", 3 to "2" and
                // 4 to "3".
                orderType = "";
                tv_searchAll.setTextColor(Color.parseColor("#333333"));
                break;
            case 1:
                orderType = "0";
                tv_searchSales.setTextColor(Color.parseColor("#FF950A"));
                break;
            case 2:
                orderType = "1";
                tv_searchPromote.setTextColor(Color.parseColor("#3BB0BD"));
                break;
            case 3:
                orderType = "2";
                tv_merchants.setTextColor(Color.parseColor("#5189F5"));
                break;
            case 4:
                orderType = "3";
                tv_netWork.setTextColor(Color.parseColor("#5B5FD2"));
                break;
        }
    }

    /**
     * Marks append mode and asks for the next page. A failed or empty reply steps pageNum back.
     */
    @Override
    public void onLoadMore() {
        isRefresh = true;
        pageNum++;
        doQuery();
    }

    @Override
    public void onRefresh() {
        // Replace mode at page 1, keeping the current orderType filter.
        isRefresh = false;
        pageNum = 1;
        doQuery();

    }
}
