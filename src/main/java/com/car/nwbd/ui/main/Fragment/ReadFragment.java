/*
 * Shows the notices whose status is not "0", fetched from the float-notice endpoint for the
 * current user. onCreateView inflates and caches the root view once, then lazyLoad posts the
 * request only when the view is ready and the inherited isVisible flag is set. The reply arrives
 * in onSucceed, which replaces noteInfos; updateView then strips the status "0" entries, builds
 * the adapter and toggles the empty-state view. Until the first successful reply no adapter
 * exists, so the list has nothing bound to it.
 */
package com.car.nwbd.ui.main.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.base.BaseFragment1;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.bean.NoteInfo;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.JsonParse;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.businessCenter.adapter.MessageAdapter;
import com.car.nwbd.ui.personalCenter.activity.MassageDeilActivity;
import com.car.nwbd.widget.NoDataView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReadFragment extends BaseFragment1 implements NetWorkListener {
    private boolean isPrepared;
    /**
     * Shared by all callers: getInstance creates it on the first call and returns that same object
     * on every later call.
     */
    private static Fragment fragment;
    private List<NoteInfo> noteInfos=new ArrayList<>();
    private RecyclerView mRecyclerView;
    private MessageAdapter messageAdapter;
    private NoDataView noDataView;
    private View rootView;

    public ReadFragment() {
    }

    public static Fragment getInstance() {
        if(fragment==null){
            fragment= new ReadFragment();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, view lookup and the first load happen only while rootView is null. Later
        // calls return the cached view, so one fragment never inflates twice.
        if (rootView == null) {
            rootView=inflater.inflate(R.layout.fragment_unread, container, false);
            initView();
            // Set before lazyLoad so that the load below passes its readiness check.
            isPrepared = true;
            lazyLoad();
        }
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }else{
            doMassage();
        }
    }

    private void initView() {
        noDataView = (NoDataView) getView(rootView,R.id.noDataView);
        mRecyclerView=(RecyclerView) getView(rootView,R.id.swipe_target);
    }

    private void doMassage() {
        Map<String,String> params = okHttpUtils.getParams();
        params.put("userId", BaseApplication.getUserId_2());
        params.put("type","1");
        // 100042 is the request code that onSucceed matches to send this reply on to updateView.
        okHttpUtils.post(HttpApi.FLOAT_NOTICE, params, 100042, this,getContext());
    }

    @Override
    public void initLoading() {
        // Runs on every successful reply, so each response gets a fresh adapter bound to whatever
        // list object is current at that moment.
        messageAdapter=new MessageAdapter(getContext(),noteInfos);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent(getContext(), MassageDeilActivity.class);
                // Reads the field at click time, so the position indexes the filtered list that
                // the adapter was built from.
                intent.putExtra("noteInfo", noteInfos.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int requestCode, CommonalityModel commonalityModel) {
        if (jsonObject != null && commonalityModel != null) {
            if (!Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("0".equals(commonalityModel.getStatusCode())) {
                    if (requestCode == 100042) {
                        // Replaces the list reference instead of filling the old list. updateView
                        // rebuilds the adapter so that it picks up the new list.
                        noteInfos = JsonParse.getPushOrderJson(jsonObject);
                        updateView();
                    }
                }
            }
        }
    }

    private void updateView() {
        if(noteInfos!=null&&noteInfos.size()>0){
            for (Iterator<NoteInfo> it = noteInfos.iterator(); it.hasNext();) {
                NoteInfo noteInfo = it.next();
                // Appending "" turns the status into a string whatever its type, so both a number
                // 0 and the text "0" match and are dropped. A null status becomes "null" and stays
                // in the list.
                if("0".equals(noteInfo.getStatus()+"")){
                    it.remove();
                }
            }
        }
        initLoading();
        noClientInit();
    }

    private void noClientInit() {
        // Stays null until the first successful reply. Until then the empty-state view keeps the
        // visibility set by its layout.
        if (messageAdapter != null) {
            if (messageAdapter.getItemCount() > 0) {
                noDataView.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception e) {

    }
}
