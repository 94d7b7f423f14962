/*
 * Runs a step-by-step area picker in which each instance lists the child areas of one parent id
 * fetched from the server, and tapping an item asks the server for that item's children. If that
 * reply is empty, the tapped item is final: the built-up name and its id are broadcast to two
 * receiver actions, and the picker levels are closed. Otherwise a new instance is started one
 * level deeper. The "type" extra counts the depth, forms the key under which each instance is
 * registered with ActivityTaskManager, and decides whether the "all" row is shown. Request codes
 * 100044 and 100045 route the replies in onSucceed.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.bean.AreaBean;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.JsonParse;
import com.car.nwbd.tools.LogUtils;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.personalCenter.adapter.SelectAddrAdapter;
import com.car.nwbd.widget.ActivityTaskManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectAddrActivity extends BaseActivity implements NetWorkListener {

    private SelectAddrAdapter selectAddrAdapter;
    private ListView mListView;
    /**
     * Areas shown at this level. It is replaced by each 100044 reply, and pressPosition indexes
     * into it.
     */
    private List<AreaBean> dataAddr = new ArrayList<>();
    private TextView title_text_tv;
    private RelativeLayout rl_back;
    private LinearLayout ll_all;
    /**
     * Text that gets broadcast: the name this level was opened with, plus the name of the tapped
     * item once one is tapped.
     */
    private String name = "";
    /**
     * Depth of this level. It is 0 for the first level, and each deeper level is started with type
     * + 1.
     */
    private int type;
    private String id;
    /**
     * Index of the last tapped item. It is kept because the 100045 reply arrives later and needs
     * that item's id.
     */
    private int pressPosition;

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_addr);
        // Defaults to 0 when no "type" extra is given, so a plain launch is treated as the top
        // level.
        type = getIntent().getIntExtra("type", 0);
        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        // Registered per depth so that a final selection can close every level. The removal calls
        // below name only the keys for types 0, 1 and 2.
        ActivityTaskManager.putActivity("SelectAddrActivity" + type, SelectAddrActivity.this);
        ll_all = getView(R.id.ll_all);
        // The top level loads the children of parent id "0" and keeps the "all" row hidden. Deeper
        // levels show that row and load the children of the id they were opened with.
        if (type == 0) {
            perfectAddr("0");
        } else {
            ll_all.setVisibility(View.VISIBLE);
            ll_all.setOnClickListener(this);
            perfectAddr(id);
        }
    }

    /**
     * 获取省的具体地址
     */
    private void perfectAddr(String id) {
        // Posts to the same endpoint and parameter as perfectNextAddr. Only the request code
        // differs, and it makes the reply fill this level's list.
        showProgress();
        Map<String, String> params = okHttpUtils.getParams();
        params.put("strParentId", id);
        okHttpUtils.post(HttpApi.GET_PROVINCIAL_AREA, params, 100044, this, this);
    }

    /***
     * 获取市和区的具体地址
     */

    private void perfectNextAddr(String id) {
        showProgress();
        Map<String, String> params = okHttpUtils.getParams();
        params.put("strParentId", id);
        // Code 100045 makes the reply decide between finishing the selection and opening a deeper
        // level, instead of refilling this list.
        okHttpUtils.post(HttpApi.GET_PROVINCIAL_AREA, params, 100045, this, this);
    }


    @Override
    public void initView() {
        rl_back = getView(R.id.back);
        title_text_tv = getView(R.id.text_title_tv);
        rl_back.setOnClickListener(this);
        title_text_tv.setText("选择地区");
        mListView = (ListView) findViewById(R.id.listView);
        setData();
    }

    private void setData() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Recomputed from the original extra on each tap, so repeated taps do not pile up.
                // For example, opened with "A", tapping "B" gives "AB", and tapping "C" afterwards
                // gives "AC". A missing extra would put the text "null" in front.
                name = getIntent().getStringExtra("name") + dataAddr.get(position).getName();
                LogUtils.e("name===" + name);
                pressPosition = position;
                perfectNextAddr(dataAddr.get(position).getId());
            }
        });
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

            // "All" returns the parent area this level was opened for, with the name it was opened
            // with; a tapped item of this level is no part of it.
            case R.id.ll_all:
                name = getIntent().getStringExtra("name");
                Intent intent = new Intent();
                intent.setAction("com.car.nwbd.ui.personalCenter.activity.PersonInformationActivity");
                intent.putExtra("selectedAddr", name);
                intent.putExtra("selectedId", id);
                sendBroadcast(intent);

                Intent intent4 = new Intent();
                intent4.setAction("com.car.nwbd.widget.PutForwardPopwindow");
                intent4.putExtra("selectedAddr", name);
                intent4.putExtra("selectedId", id);
                sendBroadcast(intent4);

                ActivityTaskManager.removeActivity("SelectAddrActivity0");
                ActivityTaskManager.removeActivity("SelectAddrActivity1");
                ActivityTaskManager.removeActivity("SelectAddrActivity2");
                finish();
                break;
        }
    }

    @Override
    public void onSucceed(JSONObject transfer, int whatCode, CommonalityModel model) {
        hideProgress();
        // Progress is hidden before the checks so that it also goes away when the reply is
        // unusable.
        if (transfer == null || null == model || Utility.isEmpty(model.getStatusCode())) {
            return;
        }
        if ("0".equals(model.getStatusCode())) {
            switch (whatCode) {
                case 100044:
                    // Each 100044 reply replaces the list and builds a new adapter over it.
                    dataAddr = JsonParse.getAreas(transfer);
                    selectAddrAdapter = new SelectAddrAdapter(this, dataAddr);
                    mListView.setAdapter(selectAddrAdapter);
                    break;

                case 100045:
                    // No children means the tapped item is a leaf, so the selection ends here with
                    // the tapped item's id.
                    if (JsonParse.getAreas(transfer).size() == 0) {
                        Intent intent = new Intent();
                        intent.setAction("com.car.nwbd.ui.personalCenter.activity.PersonInformationActivity");
                        intent.putExtra("selectedAddr", name);
                        intent.putExtra("selectedId", dataAddr.get(pressPosition).getId());
                        sendBroadcast(intent);

                        Intent intent4 = new Intent();
                        intent4.setAction("com.car.nwbd.widget.PutForwardPopwindow");
                        intent4.putExtra("selectedAddr", name);
                        intent4.putExtra("selectedId", dataAddr.get(pressPosition).getId());
                        sendBroadcast(intent4);

                        // Closes every registered level, then this one, so the user returns to the
                        // screen that opened the picker.
                        ActivityTaskManager.removeActivity("SelectAddrActivity0");
                        ActivityTaskManager.removeActivity("SelectAddrActivity1");
                        ActivityTaskManager.removeActivity("SelectAddrActivity2");
                        finish();
                    } else {
                        // The item has children, so a deeper level opens with the accumulated name
                        // for it to extend and the tapped id as its parent.
                        Intent intent = new Intent(this, SelectAddrActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("id", dataAddr.get(pressPosition).getId());
                        intent.putExtra("type", type + 1);
                        startActivity(intent);
                    }
                    break;
            }
        } else {
            // Any status other than "0" shows the server's error text, and the list stays as it
            // was.
            ToastUtils.showToast(this, model.getErrorDesc());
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
