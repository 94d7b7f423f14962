package com.car.nwbd.ui.businessCenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.bean.CarBrandSubInfo;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.JsonParse;
import com.car.nwbd.tools.PicassoUtils;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.widget.ActivityTaskManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 * 页面概述：用于显示二次车辆品牌信息
 */
public class SelectBrandCarRightMeunActivity extends BaseActivity implements NetWorkListener {
    public static String CAR_BRAND_SUB_ID = "car_brand_sub_id";
    public static String CAR_BRAND_SUB_NAME = "car_brand_sub_name";
    private static final int GET_CAR_BRAND_SUB_CODE = 15;

    //控件
    private ImageView carPhoto = null;
    private TextView carBrandNameTV = null;
    private ListView myListView = null;

    //一级品牌名称
    private String carBrandName = null;
    //一级品牌Logo地址
    private String carBrandLogo = null;
    //存储 二级品牌信息
    private List<CarBrandSubInfo> listData = null;
    //适配器
    private BrandSubAdapter brandSubAdapter = null;
    //一级品牌的ID
    private String brandId;

    /**
     * Static, so one listener is shared by every instance. It stays set after this screen
     * finishes, until setListener replaces it.
     */
    private static GetInfoListener listener;

    @Override
    public void initView() {

        carPhoto = (ImageView) findViewById(R.id.car_photo);
        carBrandNameTV = (TextView) findViewById(R.id.car_brand_name);

        myListView = (ListView) findViewById(R.id.my_list_view);
    }

    @Override
    public void loadData() {

        //获取从一级品牌页面传递过来的基本信息数据
        carBrandName = getIntent().getStringExtra(CarBrandInfoActivity.CAR_BRAND_NAME);
        carBrandLogo = getIntent().getStringExtra(CarBrandInfoActivity.CAR_BRAND_LOGO);
        brandId = getIntent().getStringExtra(CarBrandInfoActivity.CAR_BRAND_ID);
        //填充该页面的基本信息
        carBrandNameTV.setText(carBrandName);
        PicassoUtils.setImageUrl(carBrandLogo,carPhoto);
        //初始化List
        listData = new ArrayList<>();
        brandSubAdapter = new BrandSubAdapter(this, listData);
        myListView.setAdapter(brandSubAdapter);
        //加载数据
        getCarBrandSubInfo();
        initListener();
    }

    protected void initListener(){

        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarBrandSubInfo carBrandSubInfo = listData.get(position);
                // A tap does nothing until a listener has been registered through setListener.
                if (listener != null && carBrandSubInfo != null) {
                    // Fills the parent-brand fields from the intent extras, and copies the item's
                    // own id and name into subId and subName.
                    carBrandSubInfo.setBrandId(brandId);
                    carBrandSubInfo.setBrandName(carBrandName);
                    carBrandSubInfo.setSubId(carBrandSubInfo.getId());
                    carBrandSubInfo.setSubName(carBrandSubInfo.getName());
                    // Stores the chosen series under "series.Id" and "series.name" in preferences,
                    // using the application context, so the value outlives this activity.
                    PreferenceUtils.setPrefString(BaseApplication.getContext(), "series.Id", carBrandSubInfo.getId());
                    PreferenceUtils.setPrefString(BaseApplication.getContext(), "series.name", carBrandSubInfo.getName());
                    listener.getCarInfo(carBrandSubInfo, brandId);
                    // Removes both selection screens from ActivityTaskManager by the names they
                    // registered under.
                    ActivityTaskManager.removeActivity("SelectBrandCarRightMeunActivity");
                    ActivityTaskManager.removeActivity("CarBrandInfoActivity");
                }
            }
        });
    }

    public interface GetInfoListener {
        void getCarInfo(CarBrandSubInfo info,String carBrandId);
    }

    public static void setListener(GetInfoListener quoteActivity){
        listener = quoteActivity;
    }


    private class BrandSubAdapter extends BaseAdapter {

        //数据源
        private List<CarBrandSubInfo> listInfo = null;
        //上下文对象
        private Context myContext = null;


        /***
         * 功能描述：构造方法用于初始化 list adapter
         *
         * @param myContext
         * @param listInfo
         */
        public BrandSubAdapter(SelectBrandCarRightMeunActivity myContext, List<CarBrandSubInfo> listInfo) {

            this.listInfo = listInfo;
            this.myContext = myContext;
        }

        @Override
        public int getCount() {
            return listInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return listInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the list position, not the brand id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            //展示的数据源
            CarBrandSubInfo carBrandSubInfo = listInfo.get(position);
            Model model = null;
            View view = null;
            //初始化convertView
            if (convertView == null) {
                //初始化返回对象
                model = new Model();
                //初始化convertView
                view = LayoutInflater.from(myContext).inflate(R.layout.car_brand_sub_adapter, null);

                //初始化 子控件
                model.carName = (TextView) view.findViewById(R.id.car_name);

                //设置view
                view.setTag(model);
            } else {

                view = convertView;
                model = (Model) view.getTag();
            }

            //填充 界面数据
            if (carBrandSubInfo != null && !TextUtils.isEmpty(carBrandSubInfo.getName()))
                model.carName.setText(carBrandSubInfo.getName());
            else
                model.carName.setText("");

            return view;
        }

    }


    private class Model {
        //车品牌名称
        TextView carName = null;

    }


    /**
     * 功能描述：请求一级品牌下的二级品牌信息
     */
    private void getCarBrandSubInfo() {

        Map<String, String> params = okHttpUtils.getParams();
        params.put("parentId",brandId);
        params.put("type", "brand");
        // 100014 is the request code onSucceed checks. parentId carries the first-level brand id
        // read from the intent.
        okHttpUtils.get(HttpApi.GET_CAR_BRAND_SUB_URL, params, 100014, this, this);
    }

    @Override
    public void onSucceed(JSONObject object, int requestCode, CommonalityModel baseEntity) {
        if (null != object && null != baseEntity && !Utility.isEmpty(baseEntity.getStatusCode())) {
            //返回数据正常
            if ("0".equals(baseEntity.getStatusCode())) {
                if (requestCode == 100014) {
                    // the adapter holds listData, so refill it in place
                    List<CarBrandSubInfo> result = JsonParse.getCarBrandSubInfo(object);
                    // The list is cleared before refilling, so a null result leaves it empty
                    // rather than showing the previous rows.
                    listData.clear();
                    if (result != null) {
                        listData.addAll(result);
                    }
                    brandSubAdapter.notifyDataSetChanged();

                }
            } else {
                //返回数据异常
                ToastUtils.showToast(this, baseEntity.getErrorDesc());
            }
        }
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.select_brand_car_right_meun_activity);
        // Registered under the same name that the item-click handler removes.
        ActivityTaskManager.putActivity("SelectBrandCarRightMeunActivity",this);
    }

    @Override
    public void onClick(View v) {

    }

}
