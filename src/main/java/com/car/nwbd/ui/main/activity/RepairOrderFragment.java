/*
 * Shows a paged list of repair orders (orderStatus "1") in a RecyclerView with pull-to-refresh and
 * load-more, filtered by five type buttons, and dials a phone number passed up from a list item.
 * Refresh and filter taps reset to page 1 and replace the shared data list, while load-more
 * advances pageNum and appends. isRefresh records which mode the pending request is in, so
 * onSucceed knows whether to append, and the three response handlers roll pageNum back when an
 * append fails. Every response handler stops both loading indicators. getInstance hands out one
 * cached instance, and onCreateView reuses the first inflated root view.
 */
package com.car.nwbd.ui.main.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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

public class RepairOrderFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, NetWorkListener, PhoneListener, View.OnClickListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerView;
    private TextView tv_searchAll, tv_searchSales, tv_searchPromote, tv_merchants, tv_netWork;
    private OrderAdapter receiptAdapter;
    private View rootView;
    /**
     * Single instance cached and handed out by getInstance.
     */
    private static RepairOrderFragment fragment;
    private List<OrderInfo> data = new ArrayList<>();
    private int pageNum = 1;
    /**
     * True while a load-more request is pending, so its rows are appended; false makes the next
     * reply replace the list from page 1.
     */
    private boolean isRefresh;
    private NoDataView noDataView;
    /**
     * phone holds the number last asked to dial; orderType is the filter sent with each query and
     * stays null until a filter button is tapped.
     */
    private String phone, orderType;

    /**
     * Creates the fragment on first call and returns that same instance on every later call.
     */
    public static RepairOrderFragment getInstance() {
        if (fragment == null) {
            fragment = new RepairOrderFragment();

        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused, so the view references taken in initView stay
        // tied to it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.maintenance_order_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initLoading();
        // Both loading indicators start active; onSucceed, onFail and onError all clear them.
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
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built over the data list that loadData later fills and passes back
        // through setData.
        receiptAdapter = new OrderAdapter(getContext(), data);
        mRecyclerView.setAdapter(receiptAdapter);
        receiptAdapter.setPhoneListener(this);

    }

    /***
     * 获取报修单列表
     */
    protected void doQuery() {
        Map<String, String> map = okHttpUtils.getParams();
        map.put("userId", BaseApplication.getUserId_2());
        map.put("orderStatus", "1");
        // A null filter is sent as "0", the same value the second button sets; the "all" button
        // sends an empty string.
        map.put("orderType", orderType == null ? "0" : orderType);
        map.put("pageNum", "" + pageNum);
        // Pages hold 10 orders.
        map.put("pageSize", "10");
        // Request code 10004 is what onSucceed matches to parse this reply.
        okHttpUtils.post(HttpApi.GET_FIX_URL, map, 10004, this, getContext());

    }

    @Override
    public void onSucceed(JSONObject object, int requestCode, CommonalityModel model) {
        if (object != null && model != null && !Utility.isEmpty(model.getStatusCode())) {
            if ("0".equals(model.getStatusCode())) {
                if (requestCode == 10004) {
                    List<OrderInfo> list = JsonParse.getGET_LIST_URL(object);
                    if (list != null && list.size() > 0) {
                        loadData(list);

                    } else {
                        // An empty page while appending shows a "no more" toast and rolls pageNum
                        // back so the next load-more asks for the same page; an empty first page
                        // clears the list so rows from an earlier filter vanish.
                        if (isRefresh && pageNum > 1) {
                            ToastUtils.showToast(getActivity(), "无更多数据");
                            pageNum--;
                        } else {
                            data.clear();
                            receiptAdapter.setData(data);
                        }
                    }
                    // Runs after every parsed list reply so the empty view matches the new row
                    // count.
                    noClientInit();
                }
            } else {
                ToastUtils.showToast(getActivity(), model.getErrorDesc());
                // A server error while appending also rolls the page back.
                if (isRefresh && pageNum > 1) {
                    pageNum--;
                }
            }
        }
        // Reached on every reply, including ignored ones, so the indicators never stay on.
        hideProgress();
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * In replace mode the list is cleared first; appending page 2's 10 rows after page 1's 10
     * gives 20 rows.
     */
    private void loadData(List<OrderInfo> list) {
        if (!isRefresh) {
            data.clear();
            data.addAll(list);
            receiptAdapter.setData(data);
        } else {
            data.addAll(list);
            receiptAdapter.setData(data);
        }

    }

    private void noClientInit() {
        // Shows the no-data view when the adapter has zero rows and hides it otherwise; skipped
        // until the adapter exists.
        if (receiptAdapter != null) {
            noDataView.setVisibility(receiptAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onFail() {
        // Rolls back a load-more page on transport failure, as onSucceed does for an error status.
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
    public void onSucceeNumberPhone(String phone, int requestCode) {
        // The number is stored first because the permission-grant path calls callPhone later
        // without it.
        this.phone = phone;
        if (!checkPermissions(new String[]{Manifest.permission.CALL_PHONE})) {
            // Request code 100 routes the grant to permissinSucceed, which places the call.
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
        // ACTION_CALL dials at once rather than opening the dialer, which is why CALL_PHONE is
        // checked before this runs.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_searchAll:
                updateBtnSelectStates(0);
                break;
            case R.id.tv_searchSales:
                updateBtnSelectStates(1);
                break;
            case R.id.tv_searchPromote:
                updateBtnSelectStates(2);
                break;
            case R.id.tv_merchants:
                updateBtnSelectStates(3);
                break;

            case R.id.tv_netWork:
                updateBtnSelectStates(4);
                break;

        }

        // The query runs after the switch, so each filter tap fetches page 1 for the chosen type.
        doQuery();
    }

    /***
     * 查找维修单
     */
    private void updateBtnSelectStates(int blockState) {
        // A filter change resets to page 1 in replace mode so the new results replace the old
        // list.
        isRefresh = false;
        pageNum = 1;
        // All buttons turn grey first, then only the chosen one gets its own color.
        tv_searchAll.setTextColor(Color.parseColor("#A4A6AA"));
        tv_searchSales.setTextColor(Color.parseColor("#A4A6AA"));
        tv_searchPromote.setTextColor(Color.parseColor("#A4A6AA"));
        tv_merchants.setTextColor(Color.parseColor("#A4A6AA"));
        tv_netWork.setTextColor(Color.parseColor("#A4A6AA"));
        switch (blockState) {
            case 0:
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


    @Override
    public void onLoadMore() {
        // Appending mode makes onSucceed add the reply's rows to the list.
        isRefresh = true;
        // The page number is advanced before the request, so the query asks for the next page. A
        // failed or empty reply steps it back.
        pageNum++;
        doQuery();
    }

    @Override
    public void onRefresh() {
        // Refresh starts over at page 1 and replaces the list with the reply.
        isRefresh = false;
        pageNum = 1;
        doQuery();
    }
}
