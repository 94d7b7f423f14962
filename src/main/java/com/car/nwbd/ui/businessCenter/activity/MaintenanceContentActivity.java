package com.car.nwbd.ui.businessCenter.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.Interface.MaintenanceContentListener;
import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.bean.CategoryBean;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.bean.LeftInfo;
import com.car.nwbd.bean.MaintenanceContentInfo;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.JsonParse;
import com.car.nwbd.tools.LogUtils;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.businessCenter.adapter.LeftAdapter;
import com.car.nwbd.ui.businessCenter.adapter.RightAdapter;
import com.car.nwbd.widget.ActivityTaskManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MaintenanceContentActivity extends BaseActivity implements NetWorkListener, MaintenanceContentListener {
    public LeftAdapter leftAdapter;
    public RightAdapter rightAdapter;

    private ListView lv_menu;
    private ListView lv_home;
    private RelativeLayout rl_back;
    private TextView title_text_tv;
    private TextView tv_title;

    private List<LeftInfo> menuList = new ArrayList<LeftInfo>();
    private List<Integer> showTitle;
    private List<CategoryBean.DataBean> homeList = new ArrayList<CategoryBean.DataBean>();

    private int currentItem;

    private List<MaintenanceContentInfo> data = new ArrayList<>();
    private List<MaintenanceContentInfo> dataUse = new ArrayList<>();

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_maintenance_content);
        // Registered by name so other screens can close it through ActivityTaskManager.
        ActivityTaskManager.putActivity("MaintenanceContentActivity",this);
    }

    @Override
    public void initView() {
        rl_back = (RelativeLayout) getView(R.id.back);
        title_text_tv = (TextView) getView(R.id.text_title_tv);
        tv_title = (TextView) getView(R.id.tv_titile);
        rl_back.setOnClickListener(this);
        title_text_tv.setText("选择维修内容");

        lv_menu = (ListView) getView(R.id.lv_menu);
        lv_home = (ListView) getView(R.id.lv_home);
        showTitle = new ArrayList<>();

        leftAdapter = new LeftAdapter(this, menuList);
        lv_menu.setAdapter(leftAdapter);
        // The right-hand list is backed by dataUse, not data. data is reassigned on each response,
        // while dataUse is only added to.
        rightAdapter = new RightAdapter(this, dataUse,this);
        lv_home.setAdapter(rightAdapter);

        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                leftAdapter.setSelectItem(position);
                leftAdapter.notifyDataSetInvalidated();
                tv_title.setText(menuList.get(position).getName());
                LogUtils.e("position==" + position);
                LogUtils.e("showTitle.get(position)==" + showTitle.get(position));
                lv_home.setSelection(showTitle.get(position));
            }
        });

        lv_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Returns while idle, so scroll callbacks from layout or from a menu tap's
                // setSelection do not override the selection that tap just made.
                if (scrollState == SCROLL_STATE_IDLE) {
                    return;
                }
                // indexOf gives -1 when the top visible row is not in showTitle. Such rows leave
                // the menu selection unchanged.
                int position = showTitle.indexOf(firstVisibleItem);
                if (currentItem != position && position >= 0) {
                    currentItem = position;
                    tv_title.setText(menuList.get(currentItem).getName());
                    leftAdapter.setSelectItem(currentItem);
                    leftAdapter.notifyDataSetInvalidated();
                }
            }
        });
    }

    private void query() {
        Map<String,String> params = okHttpUtils.getParams();
        params.put("userId", BaseApplication.getUserId_2());
        okHttpUtils.get(HttpApi.MAINTENANCE_CONTENT, params,100036, this,this);
    }

    @Override
    public void loadData() {
        query();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Shows the selected names, joined by commas, before closing.
                ToastUtils.showToast(this,"您刚才选择的内容："+getMaintenanceContent());
                finish();
                break;
        }
    }


    @Override
    public void onSucceed(JSONObject response, int requestCode, CommonalityModel commonalityModel) {
        // A null response, a null model or an empty status code is ignored without feedback. Only
        // a non-"0" status shows the server's error text.
        if (null != response && null != commonalityModel && !Utility.isEmpty(commonalityModel.getStatusCode())) {
            if ("0".equals(commonalityModel.getStatusCode())){
                // 100036 is the request code passed in query().
                if (requestCode == 100036){
                    data = JsonParse.getMaintenanceContent(response);
                    LogUtils.e("data.size()==="+data.size());
                    // An empty result leaves both lists and both adapters untouched.
                    if (data.size()>0){
                        setDataUse();
                    }
                }
            } else {
                ToastUtils.showToast(this, commonalityModel.getErrorDesc());
            }
        }
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onFail() {

    }

    /**
     * Reads an asset as UTF-8 and joins its lines without line breaks. On IOException it returns
     * whatever was read before the failure, possibly an empty string.
     */
    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Builds both lists from the flat response. Each row with grade "0" becomes one right-hand row
     * in dataUse and one left-hand entry in menuList, in the same order. Index i therefore means
     * the same category in both lists, and every later loop relies on that pairing. Items are
     * appended, never replaced.
     */
    private void setDataUse(){
        for (int i = 0;i<data.size();i++){
            if ("0".equals(data.get(i).getGrade())){
                dataUse.add(data.get(i));
                // Shows the first category's name. Later iterations write the same value again.
                tv_title.setText(dataUse.get(0).getName());

                LeftInfo leftInfos = new LeftInfo();
                leftInfos.setName(data.get(i).getName());
                menuList.add(leftInfos);
            }
        }

        for (int i = 0;i<dataUse.size();i++){
            List<MaintenanceContentInfo.GridInfo> gridInfoList = new ArrayList<>();

            // A child is any item whose parentId equals this category's id. Items nested more than
            // one level below a category are not collected.
            for (int j = 0;j<data.size();j++){
                if (dataUse.get(i).getId().equals(data.get(j).getParentId())){
                    MaintenanceContentInfo.GridInfo gridInfo = new MaintenanceContentInfo.GridInfo();
                    gridInfo.setGrade(data.get(j).getGrade());
                    gridInfo.setId(data.get(j).getId());
                    gridInfo.setName(data.get(j).getName());
                    gridInfo.setParentId(data.get(j).getParentId());
                    gridInfo.setPicUrlUnselected(data.get(j).getPicUrlUnselected());
                    gridInfo.setPicUrlSelected(data.get(j).getPicUrlSelected());
                    gridInfo.setSelected(data.get(j).getSelected());
                    gridInfoList.add(gridInfo);
                }
            }
            dataUse.get(i).setGridlistInfo(gridInfoList);
        }

        // showTitle maps a menu index to a right-hand row index. Each category is one row of
        // lv_home, so the map is the identity: three categories give 0, 1, 2.
        for ( int i = 0; i< menuList.size(); i++){
            showTitle.add(i);
        }

        // Each category's badge counts children whose selected flag is "1". For example, 3
        // selected out of 5 gives "3", and none gives an empty string instead of "0".
        for ( int i = 0; i< dataUse.size(); i++){
            int a = 0;
            for (int j = 0; j< dataUse.get(i).getGridlistInfo().size(); j++){
                if ("1".equals(dataUse.get(i).getGridlistInfo().get(j).getSelected())){
                    a ++;
                }
            }
            if (a == 0){
                menuList.get(i).setNumber("");
            }else {
                menuList.get(i).setNumber("" + a);
            }
        }
        LogUtils.e("menuList.size()===" + menuList.size());
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSucceeMaintenanceContent(String parentId, String subParentId) {
        LogUtils.e("parentId===" +parentId);
        LogUtils.e("id===" +subParentId);
        for (int i = 0;i<dataUse.size();i++){
            if (parentId.equals(dataUse.get(i).getId())){
                for (int j = 0;j<dataUse.get(i).getGridlistInfo().size();j++){
                    if (subParentId.equals(dataUse.get(i).getGridlistInfo().get(j).getId())){
                        if ("1".equals(dataUse.get(i).getGridlistInfo().get(j).getSelected())){
                            dataUse.get(i).getGridlistInfo().get(j).setSelected("0");
                        }else {
                            dataUse.get(i).getGridlistInfo().get(j).setSelected("1");
                        }
                    }
                }

            }
        }

        for ( int i = 0; i< dataUse.size(); i++){
            int a = 0;
            for (int j = 0; j< dataUse.get(i).getGridlistInfo().size(); j++){
                if ("1".equals(dataUse.get(i).getGridlistInfo().get(j).getSelected())){
                    a ++;
                }
            }
            if (a == 0){
                menuList.get(i).setNumber("");
            }else {
                menuList.get(i).setNumber("" + a);
            }
        }
        rightAdapter.notifyDataSetChanged();
        leftAdapter.notifyDataSetChanged();
    }

    /**
     * Joins the names of all selected children, category by category, and drops the trailing
     * comma, so "A,B," becomes "A,B". Returns "" when nothing is selected.
     */
    private String getMaintenanceContent(){
         String content = "";
        for (int i = 0;i<dataUse.size();i++){
            for (int j = 0;j<dataUse.get(i).getGridlistInfo().size();j++){
                if ("1".equals(dataUse.get(i).getGridlistInfo().get(j).getSelected())){
                    content = content+dataUse.get(i).getGridlistInfo().get(j).getName()+",";
                }
            }
        }
        if (!Utility.isEmpty(content)){
            return content.substring(0,content.length()-1);
        }else {
            return "";
        }
    }
}
