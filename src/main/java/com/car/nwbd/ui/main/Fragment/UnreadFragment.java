/*
 * Shows the notices whose status is not "1", using the same float-notice request as the read list.
 * The adapter is built in onCreateView right after the views are found, so it exists before any
 * data arrives, and each reply rebuilds it. Loads go through lazyLoad, which is called on first
 * creation, on every onResume and after a 100043 reply. It only posts when the view is ready and
 * the inherited isVisible flag is set. onSucceed replaces noteInfos with the parsed list, and
 * updateView removes the status "1" entries before rebinding.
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

public class UnreadFragment extends BaseFragment1 implements NetWorkListener {
    private boolean isPrepared;
    /**
     * getInstance creates it on the first call and returns the same object on every later call.
     */
    private static Fragment fragment;
    private List<NoteInfo> noteInfos=new ArrayList<>();
    private RecyclerView mRecyclerView;
    private MessageAdapter messageAdapter;
    private NoDataView noDataView;
    private View rootView;

    public UnreadFragment() {
    }

    public static Fragment getInstance() {
        if(fragment==null){
            fragment= new UnreadFragment();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and loads. Later calls return the cached view without
        // sending another request.
        if (rootView == null) {
            rootView=inflater.inflate(R.layout.fragment_unread, container, false);
            initView();
            // Must follow initView because it needs mRecyclerView. At this point it binds an
            // adapter to the still-empty list.
            initLoading();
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

    @Override
    public void onResume() {
        super.onResume();
        // Refetches whenever the fragment resumes, but lazyLoad ignores the call until
        // onCreateView has set isPrepared.
        lazyLoad();
    }

    private void initView() {
        mRecyclerView=(RecyclerView) getView(rootView,R.id.swipe_target);
        noDataView=(NoDataView) getView(rootView,R.id.noDataView);
    }

    @Override
    public void initLoading() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        messageAdapter =new MessageAdapter(getContext(),noteInfos);
        mRecyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent(getContext(), MassageDeilActivity.class);
                // Indexes the field at click time. After a reply, the field holds the filtered
                // list that the current adapter shows.
                intent.putExtra("noteInfo", noteInfos.get(position));
                startActivity(intent);
            }
        });
    }

    private void doMassage() {
        Map<String,String> params = okHttpUtils.getParams();
        params.put("userId", BaseApplication.getUserId_2());
        params.put("type","1");
        okHttpUtils.post(HttpApi.FLOAT_NOTICE, params, 100042, this,getContext());
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int requestCode, CommonalityModel commonalityModel) {
        if (jsonObject != null && commonalityModel != null) {
            if (!Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("0".equals(commonalityModel.getStatusCode())) {
                    // Only a statusCode of "0" reaches this switch. Other codes and null replies
                    // are ignored.
                    switch (requestCode) {
                        case 100042:
                            noteInfos = JsonParse.getPushOrderJson(jsonObject);
                            updateView();
                            break;
                        case 100043:
                            // A successful 100043 reply reloads the notice list by sending a fresh
                            // 100042 request.
                            lazyLoad();
                            break;
                    }
                }
            }
        }
    }

    private void updateView() {
        if(noteInfos!=null&&noteInfos.size()>0){
            for (Iterator<NoteInfo> it = noteInfos.iterator(); it.hasNext();) {
                NoteInfo noteInfo = it.next();
                // The status passes through string concatenation, so both numeric 1 and text "1"
                // are dropped. Other values stay in the list, including a null status, which
                // becomes "null".
                if("1".equals(noteInfo.getStatus()+"")){
                    it.remove();
                }
            }
        }
        // Rebuilds the adapter because onSucceed replaced the list object that the previous
        // adapter held.
        initLoading();
        noClientInit();
    }

    private void noClientInit() {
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
