/*
 * Shows a paged list of orders with status "0" fetched from the server, filtered by order type
 * through a row of tab TextViews, with pull-to-refresh, load-more, a two-minute auto-refresh timer
 * and a broadcast receiver that shows the refresh indicator. onActivityCreated finds the views,
 * registers the receiver, attaches the adapter and then runs the first query and starts the timer.
 * Every query goes through doQuery, and its reply lands in onSucceed, onFail or onError. These
 * share isRefresh and pageNum to decide whether rows replace or append the list, and to step the
 * page back when a load-more fails. onSucceed also writes an order count into the static TextView
 * supplied through setTextViewListener.
 */
package com.car.nwbd.ui.main.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.car.nwbd.tools.LogUtils;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.main.adapter.OrderAdapter;
import com.car.nwbd.widget.NoDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TranslatedFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, NetWorkListener, PhoneListener, View.OnClickListener {
    /**
     * Single shared instance, so the data list, paging state and rootView live on across every
     * getInstance caller.
     */
    private static TranslatedFragment fragment;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TranslatedFragment getInstance() {
        if (null == fragment) {
            fragment = new TranslatedFragment();
        }
        return fragment;
    }

    private View rootView;
    private List<OrderInfo> data = new ArrayList<OrderInfo>();
    private OrderAdapter receiptAdapter;
    private SwipeToLoadLayout swipeToLoadLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is kept, so a recreated view returns the same View and the
        // references found in initView stay attached to it.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.waiting_order_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here: initLoading and initRefresh use mRecyclerView and swipeToLoadLayout,
        // which initView looks up first.
        initView();
        initBrandCast();
        initLoading();
        initRefresh();
    }

    /**
     * Handler的更新结果，来刷新
     */
    private void initRefresh() {
        // Queries page 1 at once, resets the run counter used in the log, and schedules the first
        // timer tick two minutes later. Removing pending callbacks first keeps only one timer
        // chain running.
        onRefresh();
        count = 0;
        mHanlder.removeCallbacks(splashThread);
        mHanlder.postDelayed(splashThread, COUNT_TIME);
    }

    /**
     * The only action is showing the refresh indicator on the layout; any reload comes through the
     * layout's refresh listener set in initView.
     */
    private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            swipeToLoadLayout.setRefreshing(true);
        }
    };

    private void initBrandCast() {
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts sent with exactly this action string reach dynamicReceiver.
        intentFilter.addAction("com.refund.order.salesman");
        getContext().registerReceiver(dynamicReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initBrandCast and stops the timer, so no tick runs after
        // destruction.
        getContext().unregisterReceiver(dynamicReceiver);
        mHanlder.removeCallbacks(splashThread);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the auto-refresh while paused, so no queries are sent in the background.
        mHanlder.removeCallbacks(splashThread);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the timer that onPause stopped; removeCallbacks first keeps a single one.
        mHanlder.removeCallbacks(splashThread);
        mHanlder.postDelayed(splashThread, COUNT_TIME);
    }

    private int count = 0;
    /**
     * 1000 * 60 * 2 = 120000 ms, i.e. two minutes between automatic refreshes.
     */
    private long COUNT_TIME = 1000 * 60 * 2;// 这里更改时间，毫秒为单位
    Handler mHanlder = new Handler();
    /**
     * Each tick calls onRefresh, which drops back to page 1 and replaces any pages loaded through
     * load-more. It then logs the run number and reposts itself, so the chain continues until
     * removeCallbacks is called.
     */
    Runnable splashThread = new Runnable() {
        public void run() {
            onRefresh();
            count++;
            LogUtils.e("第" + count + "次执行刷新******");
            mHanlder.postDelayed(this, COUNT_TIME);
        }
    };
    private RecyclerView mRecyclerView;
    private NoDataView noDataView;
    private TextView tv_searchAll, tv_searchSales, tv_searchPromote, tv_merchants, tv_netWork;

    private void initView() {
        tv_searchAll = (TextView) getView(rootView, R.id.tv_searchAll); // 全部
        tv_searchSales = (TextView) getView(rootView, R.id.tv_searchSales); // 销售
        tv_searchPromote = (TextView) getView(rootView, R.id.tv_searchPromote); // 推广
        tv_merchants = (TextView) getView(rootView, R.id.tv_merchants); //商户
        tv_netWork = (TextView) getView(rootView, R.id.tv_netWork); //上网
        // The merchants tab is hidden and gets no click listener, so index 3 of
        // updateBtnSelectStates is never reached from onClick.
        tv_merchants.setVisibility(View.GONE);
        tv_searchAll.setOnClickListener(this);
        tv_searchSales.setOnClickListener(this);
        tv_searchPromote.setOnClickListener(this);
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
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter receives the same list object that loadData clears and fills, and setData is
        // called after each change.
        receiptAdapter = new OrderAdapter(getContext(), data);
        receiptAdapter.setPhoneListener(this);
        mRecyclerView.setAdapter(receiptAdapter);
    }

    /**
     * 刷新和加载
     */
    private boolean isRefresh;
    /**
     * Starts at 1; onLoadMore raises it before querying and failed or empty load-more replies
     * lower it again.
     */
    private int pageNum = 1;
    /**
     * Null until a tab is tapped; doQuery then sends "0", the same value as the sales tab. The
     * "all" tab sets an empty string, which is sent as is.
     */
    private String orderType;

    /**
     * The status is fixed at "0" and the page size at 10. Request code 10003 is what onSucceed
     * checks before parsing the list.
     */
    protected void doQuery() {
        Map<String, String> map = okHttpUtils.getParams();
        map.put("userId", BaseApplication.getUserId_2());
        map.put("orderStatus", "0");
        map.put("orderType", orderType == null ? "0" : orderType);
        map.put("pageNum", pageNum + "");
        map.put("pageSize", "10");
        okHttpUtils.post(HttpApi.GET_LIST_URL, map, 10003, this, getContext());
    }

    @Override
    public void onSucceed(JSONObject response, int requestCode, CommonalityModel commonalityModel) {
        // A reply without a response, model or status code skips all list handling and only
        // reaches the indicator cleanup at the end.
        if (null != response && null != commonalityModel && !Utility.isEmpty(commonalityModel.getStatusCode())) {
            if ("0".equals(commonalityModel.getStatusCode())) {
                if (requestCode == 10003) {
                    List<OrderInfo> mData = JsonParse.getGET_LIST_URL(response);
                    if (null != mData && mData.size() > 0) {
                        //有数据的情况
                        loadData(mData);
                    } else {
                        // isRefresh is true only after onLoadMore. An empty later page keeps the
                        // rows already shown and steps pageNum back, so the next load-more asks
                        // for that page again. An empty first page or an empty refresh clears the
                        // list.
                        if (isRefresh && pageNum > 1) {
                            ToastUtils.showToast(getActivity(), "无更多数据");
                            pageNum--;
                        } else {
                            data.clear();
                            receiptAdapter.setData(data);
                        }
                    }
                    // Runs after both the data and the empty branch, so the no-data view always
                    // matches the adapter's row count.
                    noClientInit();
                    String orderCounts = JsonParse.getOrderCounts(response);
                    LogUtils.e("count===" + orderCounts);
                    // The badge shows only a positive count. For example "5" is shown, while "0"
                    // or an empty value clears and hides it.
                    if (!Utility.isEmpty(orderCounts) && Integer.parseInt(orderCounts) > 0) {
                        textView.setText(orderCounts);
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setText("");
                        textView.setVisibility(View.GONE);
                    }
                }
            } else {
                // A non-zero status shows the server's error text. A failed load-more steps the
                // page back, for example 3 to 2, so a retry asks for page 3 again.
                ToastUtils.showToast(getActivity(), commonalityModel.getErrorDesc());
                if (isRefresh && pageNum > 1) {
                    pageNum--;
                }
            }
        }
        // Both indicators are stopped, because either a refresh or a load-more may have started
        // this query.
        hideProgress();
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * The empty-state view is visible only when the adapter holds no rows.
     */
    private void noClientInit() {
        if (null != receiptAdapter) {
            noDataView.setVisibility(receiptAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Refresh and tab queries (isRefresh false) replace the rows, and load-more appends them. For
     * example, 10 rows on page 1 plus a load-more returning 4 gives 14.
     */
    private void loadData(List<OrderInfo> mData) {
        if (!isRefresh) {
            data.clear();
            data.addAll(mData);
            receiptAdapter.setData(data);
        } else {
            data.addAll(mData);
            receiptAdapter.setData(data);
        }
    }

    @Override
    public void onFail() {
        // Same rollback as in onSucceed: a network failure during load-more undoes the increment
        // made in onLoadMore.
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

    private String phone;

    @Override
    public void onSucceeNumberPhone(String phone, int position) {
        // Stored because, when permission has to be asked first, callPhone runs later from
        // permissinSucceed and reads this field.
        this.phone = phone;
        //判断是否已授权
        boolean checkPermissions = checkPermissions(new String[]{Manifest.permission.CALL_PHONE});
        if (!checkPermissions) {
            //未授权，进行授权
            requestPermission(new String[]{Manifest.permission.CALL_PHONE}, 100);
        } else {
            callPhone();
        }
    }

    @Override
    public void permissinSucceed(int code) {
        super.permissinSucceed(code);
        if (code == 100) {
            callPhone();
        }
    }

    private void callPhone() {
        // ACTION_CALL dials straight away rather than opening the dialer, which is why CALL_PHONE
        // is checked before this runs.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Static, so one badge view is shared by every instance and outlives the fragment's own views.
     */
    private static TextView textView;

    public static void setTextViewListener(TextView errNumber) {
        textView = errNumber;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_searchAll: //全部
                updateBtnSelectStates(0);
                break;
            case R.id.tv_searchSales: // 销售
                updateBtnSelectStates(1);
                break;
            case R.id.tv_searchPromote: // 推广
                updateBtnSelectStates(2);
                break;
            case R.id.tv_merchants: // 商户
                break;
            case R.id.tv_netWork: // 上网
                updateBtnSelectStates(4);
                break;
        }
        // Every click re-queries, including the merchants case that changes no state. After a tab
        // change pageNum is 1 and isRefresh is false, so the reply replaces the list.
        doQuery();
    }

    //更改多Button状态
    private void updateBtnSelectStates(int index) {
        // Resets paging so the first page of the new filter replaces the current rows. All tabs
        // are greyed, then only the chosen one is coloured.
        isRefresh = false;
        pageNum = 1;
        tv_searchAll.setTextColor(Color.parseColor("#A4A6AA"));
        tv_searchSales.setTextColor(Color.parseColor("#A4A6AA"));
        tv_searchPromote.setTextColor(Color.parseColor("#A4A6AA"));
        tv_merchants.setTextColor(Color.parseColor("#A4A6AA"));
        tv_netWork.setTextColor(Color.parseColor("#A4A6AA"));
        // Index to orderType mapping: 0 gives "", 1 gives "0", 2 gives "1", 3 gives "2" and 4
        // gives "3".
        switch (index) {
            case 0:
                this.orderType = "";
                tv_searchAll.setTextColor(Color.parseColor("#333333"));
                break;
            case 1:
                this.orderType = "0";
                tv_searchSales.setTextColor(Color.parseColor("#FF950A"));
                break;
            case 2:
                this.orderType = "1";
                tv_searchPromote.setTextColor(Color.parseColor("#3BB0BD"));
                break;
            case 3:
                this.orderType = "2";
                tv_merchants.setTextColor(Color.parseColor("#5189F5"));
                break;
            case 4:
                this.orderType = "3";
                tv_netWork.setTextColor(Color.parseColor("#5B5FD2"));
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Sets append mode and moves to the next page before querying. A failed or empty reply
        // steps pageNum back.
        isRefresh = true;
        pageNum++;
        doQuery();
    }

    @Override
    public void onRefresh() {
        isRefresh = false;
        pageNum = 1;
        doQuery();
    }

}
