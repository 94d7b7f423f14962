/*
 * Shows a car brand picker. It has a list of all brands sorted by letter, a grid of hot brands as
 * the list's header, and a letter side bar that jumps through the list. loadData posts the brand
 * request, and onSucceed routes each reply by its request code: 100015 builds both lists, and
 * 100014 fills the right-hand drawer with the tapped brand's series. Tapping a brand either
 * returns its id and logo as the activity result or, when the "manage" extra is neither "1" nor
 * "2", asks for that brand's series. The brand id, name and logo last tapped are kept in fields so
 * that a later series pick can copy them into the series it hands to the static listener.
 */
package com.car.nwbd.ui.businessCenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.bean.CarBrandInfo;
import com.car.nwbd.bean.CarBrandSubInfo;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.bean.HotCarInfo;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.JsonParse;
import com.car.nwbd.tools.OsUtil;
import com.car.nwbd.tools.PicassoUtils;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.tools.Utility;
import com.car.nwbd.ui.businessCenter.adapter.BrandSubAdapter;
import com.car.nwbd.ui.businessCenter.adapter.CarBandAdpater;
import com.car.nwbd.ui.businessCenter.adapter.CarBrandInfoHotAdapter;
import com.car.nwbd.ui.main.activity.PushOrderFragment;
import com.car.nwbd.widget.ActivityTaskManager;
import com.car.nwbd.widget.GridSpacingItemDecoration;
import com.car.nwbd.widget.IndexSideBar;
import com.car.nwbd.widget.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 车辆品牌选择界面
 */
public class CarBrandInfoActivity extends BaseActivity implements NetWorkListener, SelectBrandCarRightMeunActivity.GetInfoListener {
    /**
     * Public key names; nothing in this class reads them.
     */
    public static String CAR_BRAND_ID = "car_brand_id";
    public static String CAR_BRAND_NAME = "car_brand_name";
    public static String CAR_BRAND_LOGO = "car_brand_logo";
    /**
     * Created in setAdapter and null until the brand reply arrives, which is why the side bar
     * listener checks it before looking up a letter.
     */
    public CarBandAdpater carBandAdpater;
    private CarBrandInfoHotAdapter carBrandInfoHotAdapter = null;//热门车辆Adapter
    private List<CarBrandInfo.HotCarBrand> listHotCarBrandData = null;//热门车辆数据
    private RecyclerView mRecyclerView;
    private IndexSideBar mIndexSideBar;
    private ListView mListView;
    /**
     * Inflated in initView and added as the list's header, so it takes list position 0 and shifts
     * every brand row down by one.
     */
    private View headView;
    /**
     * Replaced by each series reply (code 100014); the drawer's click handler indexes into
     * whatever list is here at tap time.
     */
    private List<CarBrandSubInfo> brandSubInfoList = new ArrayList<CarBrandSubInfo>();
    private DrawerLayout mDrawerLayout;
    private ListView mListView1;
    private RelativeLayout rl_back;
    private TextView title_text_tv;
    /**
     * Passed to the grid spacing decoration as both of its first two arguments; the grid's own
     * span count is the literal 5.
     */
    private int CAR_BRAND_TYPE_COLUMN = 5;
    private ImageView imgPhoto;
    /**
     * logo, brandId and carBrandName hold the brand last tapped in either list; loadAdapter's
     * click handler copies them into the chosen series.
     */
    private String logo;
    private TextView car_brand_name;
    private CarBrandInfo.HotCarBrand carBrand;
    private BrandSubAdapter brandSubAdapter;
    private String brandId;
    private String carBrandName = null;
    /**
     * Static, so it outlives any single instance of this screen; it is set from outside through
     * setListener and read by both series paths.
     */
    private static GetInfoListener listener;
    private PinyinComparator pinyinComparator;//A-Z排序
    public CarBrandInfo carBrandInfo;
    /**
     * Flattened, sorted brand rows behind mListView; list row i maps to index i - 1 here because
     * of the header.
     */
    public List<HotCarInfo> hotCarInfos;

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.car_brand_info_activity);
        // Registered under this key so the drawer's click handler can later close the screen
        // through removeActivity with the same key.
        ActivityTaskManager.putActivity("CarBrandInfoActivity", this);
        // Makes this activity the receiver of the right-menu screen's callback, which getCarInfo
        // below forwards on.
        SelectBrandCarRightMeunActivity.setListener(this);
    }

    public static void setListener(PushOrderFragment s) {
        // Stores the receiver for picked series; the argument type must be assignable to
        // GetInfoListener for this assignment to compile.
        listener = s;
    }

    @Override
    public void initView() {
        rl_back = (RelativeLayout) getView(R.id.back);
        title_text_tv = (TextView) getView(R.id.text_title_tv);
        rl_back.setOnClickListener(this);
        title_text_tv.setText("汽车品牌及类型");
        mDrawerLayout = (DrawerLayout) getView(R.id.mDrawerLayout);
        mListView1 = (ListView) getView(R.id.my_list_view);
        mListView = (ListView) getView(R.id.mListView);
        mIndexSideBar = (IndexSideBar) getView(R.id.mIndexSideBar);
        car_brand_name = (TextView) getView(R.id.car_brand_name);
        imgPhoto = (ImageView) getView(R.id.car_photo);
        headView = LayoutInflater.from(this).inflate(R.layout.car_brand_hot_layout, null, false);
        // Looked up inside the inflated header view rather than the activity layout, because the
        // hot grid lives in the header.
        mRecyclerView = (RecyclerView) getView(headView, R.id.mRecyclerView);
        pinyinComparator = new PinyinComparator();
        //点击右侧字母定位
        mIndexSideBar.setOnTouchingLetterChangedListener(new IndexSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (carBandAdpater == null) {
                    return;
                }
                int position = carBandAdpater.getPositionForSection(s.charAt(0));
                // -1 means no brand starts with the touched letter, so the list does not move. The
                // hot-brand header comes first in the list, so the row is one further down.
                if (position != -1) {
                    mListView.setSelection(position + mListView.getHeaderViewsCount());
                }
            }
        });

        // The header is added here, before setAdapter attaches an adapter to this list, which
        // older ListView versions require.
        mListView.addHeaderView(headView);
    }

    @Override
    public void loadData() {
        Map<String, String> params = okHttpUtils.getParams();
        // Request code 100015 tags this call so onSucceed knows to build the brand lists from the
        // reply.
        okHttpUtils.post(HttpApi.GET_CAR_BRAND_URL, params, 100015, this, this);//获取车辆品牌及类型
    }

    /**
     * 二级品牌
     */
    private void getBrandInfo(String brandID) {
        // Fetches the series under one brand by GET, with parentId set to the brand id; the reply
        // is tagged 100014 so onSucceed opens the drawer with it.
        Map<String, String> params = okHttpUtils.getParams();
        params.put("parentId", brandID);
        params.put("type", "brand");
        okHttpUtils.get(HttpApi.GET_CAR_BRAND_SUB_URL, params, 100014, this, this);
    }

    /**
     * 侧滑菜单
     */
    private void showDrawerLayout() {

        // Acts as a toggle: it opens the right drawer when closed and closes it when open.
        // loadAdapter calls it after each non-empty series reply.
        if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        } else {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onSucceed(JSONObject json, int code, CommonalityModel model) {
        // Replies missing the JSON, the model or a status code are dropped silently. Status "0"
        // means success, and any other status shows the server's error text.
        if (json == null || model == null || Utility.isEmpty(model.getStatusCode())) {
            return;
        }
        if ("0".equals(model.getStatusCode())) {// 请求成功

            switch (code) {
                case 100015://获取车辆品牌及类型
                    carBrandInfo = JsonParse.getGET_CAR_BRAND_URL(json);
                    // A null parse leaves the current lists and adapters unchanged.
                    if (carBrandInfo != null) {
                        setAdapter();
                    }

                    break;

                case 100014://获取车辆系列(车款)
                    brandSubInfoList = JsonParse.getCarBrandSubInfo(json);
                    // An empty or missing series list neither rebuilds the drawer nor opens it, so
                    // the brand tap shows no series.
                    if (brandSubInfoList != null && brandSubInfoList.size() > 0) {
                        loadAdapter();
                    }
                    break;
            }

        } else {// 请求失败
            ToastUtils.showToast(this, model.getErrorDesc());
        }
    }

    /**
     * onError and onFail are empty, so a failed request leaves the screen exactly as it was, with
     * no message.
     */
    @Override
    public void onError(Exception e) {


    }

    @Override
    public void onFail() {

    }

    private void setAdapter() {

        // The hot grid is set up only when the hot list has entries; otherwise
        // carBrandInfoHotAdapter stays null and no grid click handler is attached below.
        listHotCarBrandData = carBrandInfo.getHot();
        if (listHotCarBrandData != null && listHotCarBrandData.size() > 0) {
            GridLayoutManager manager = new GridLayoutManager(this, 5, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(
                    CAR_BRAND_TYPE_COLUMN, CAR_BRAND_TYPE_COLUMN, true));
            mRecyclerView.setHasFixedSize(true);

            carBrandInfoHotAdapter = new CarBrandInfoHotAdapter(this, listHotCarBrandData);
            mRecyclerView.setAdapter(carBrandInfoHotAdapter);

        }

        // Each brand group carries its letter in getBlock, and the loop stamps that letter on
        // every brand in the group before flattening. For example, block "A" with two brands
        // yields two rows tagged "A".
        hotCarInfos = new ArrayList<>();
        List<CarBrandInfo.CarBrand> brand = carBrandInfo.getBrand();
        if (brand != null && brand.size() > 0) {
            for (int i = 0; i < brand.size(); i++) {
                List<HotCarInfo> list = brand.get(i).getList();
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).setSortLetters(brand.get(i).getBlock());
                }
                hotCarInfos.addAll(list);
            }
        }
        //进行A,B,C,D抽象排序
        Collections.sort(hotCarInfos, pinyinComparator);
        // Sorting happens before the adapter is built, so hotCarInfos order matches the list rows
        // that the side bar and the click handler index into.
        carBandAdpater = new CarBandAdpater(this, hotCarInfos);
        mListView.setAdapter(carBandAdpater);
        if (carBrandInfoHotAdapter != null) {
            carBrandInfoHotAdapter.setOnItemClickListener(new CarBrandInfoHotAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Grid positions map straight into listHotCarBrandData, since the grid has no
                    // header.
                    carBrand = listHotCarBrandData.get(position);
                    // Read on each tap rather than once, and it decides between returning a result
                    // and fetching series.
                    String manage = getIntent().getStringExtra("manage");

                    brandId = carBrand.getId();
                    logo = carBrand.getLogo();
                    carBrandName = carBrand.getName();
                    car_brand_name.setText(carBrand.getName() + "");
                    PicassoUtils.setImageUrl(carBrand.getLogo(), imgPhoto);
                    // The "manage" extra picks the exit path. "1" returns the id and logo with
                    // result code 105, and "2" does the same with 106. Any other value, or none,
                    // opens the brand's series in the drawer.
                    if (!Utility.isEmpty(manage) && "1".equals(manage)) {
                        Intent intent = new Intent();
                        intent.putExtra("id", carBrand.getId());
                        intent.putExtra("logo", carBrand.getLogo());
                        setResult(105, intent);
                        finish();
                    } else if (!Utility.isEmpty(manage) && "2".equals(manage)) {
                        Intent intent = new Intent();
                        intent.putExtra("id", carBrand.getId());
                        intent.putExtra("logo", carBrand.getLogo());
                        setResult(106, intent);
                        finish();
                    } else {
                        // Only starts the request; the drawer opens later from onSucceed once the
                        // series reply arrives.
                        getBrandInfo(brandId);
                    }

                }
            });
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 减去列表头部的热门品牌; a tap on the header itself picks no brand
                if (i == 0) {
                    return;
                }
                // Example: tapping the first brand row gives i = 1, which reads hotCarInfos index
                // 0.
                HotCarInfo carBrandInfo = hotCarInfos.get(i - 1);
                String manage = getIntent().getStringExtra("manage");
                car_brand_name.setText(carBrandInfo.getName() + "");
                brandId = carBrandInfo.getId();
                carBrandName = carBrandInfo.getName();
                logo = carBrandInfo.getLogo();
                PicassoUtils.setImageUrl(carBrandInfo.getLogo(), imgPhoto);
                if (!Utility.isEmpty(manage) && "1".equals(manage)) {
                    Intent intent = new Intent();
                    intent.putExtra("id", carBrandInfo.getId());
                    intent.putExtra("logo", carBrandInfo.getLogo());
                    setResult(105, intent);
                    finish();
                } else if (!Utility.isEmpty(manage) && "2".equals(manage)) {
                    Intent intent = new Intent();
                    intent.putExtra("id", carBrandInfo.getId());
                    intent.putExtra("logo", carBrandInfo.getLogo());
                    setResult(106, intent);
                    finish();
                } else {
                    // Same as the grid path: the series request is sent here and the drawer opens
                    // when its reply arrives.
                    getBrandInfo(brandId);
                }

            }
        });
    }

    private void loadAdapter() {
        // A new adapter is built per reply, replacing any series shown for an earlier brand.
        brandSubAdapter = new BrandSubAdapter(this, brandSubInfoList);
        mListView1.setAdapter(brandSubAdapter);
        OsUtil.setDrawerLeftEdgeSize(this, mDrawerLayout, 0.3f);
        showDrawerLayout();
        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                CarBrandSubInfo carBrandSubInfo = brandSubInfoList.get(position);
                // The drawer closes on every tap, even when no listener is set and nothing else
                // happens.
                mDrawerLayout.closeDrawers();
                // A series pick only takes effect when a listener is set. It copies the brand id,
                // name and logo from the last brand chosen, saves the series id and name to
                // preferences, hands the series to the listener and closes this screen (removeActivity finishes it).
                if (listener != null) {
                    if (carBrandSubInfo != null) {
                        carBrandSubInfo.setBrandId(brandId);
                        carBrandSubInfo.setBrandName(carBrandName);
                        carBrandSubInfo.setSubId(carBrandSubInfo.getId());
                        carBrandSubInfo.setSubName(carBrandSubInfo.getName());
                        carBrandSubInfo.setLogo(logo);
                        PreferenceUtils.setPrefString(BaseApplication.getContext(), "series.Id", carBrandSubInfo.getId());
                        PreferenceUtils.setPrefString(BaseApplication.getContext(), "series.name", carBrandSubInfo.getName());
                        listener.getCarInfo(carBrandSubInfo, carBrandName);

                        ActivityTaskManager.removeActivity("CarBrandInfoActivity");
                    }
                }
            }
        });
    }


    @Override
    public void getCarInfo(CarBrandSubInfo carBrandInfo, String carName) {
        // Relays a pick made on the right-menu screen to the static listener if one is set, then
        // closes this screen either way.
        if (listener != null) {
            listener.getCarInfo(carBrandInfo, carName);
        }
        finish();
    }

    /**
     * Callback that receives the chosen series plus the brand name; the static listener field
     * holds the receiver this class calls.
     */
    public interface GetInfoListener {
        public void getCarInfo(CarBrandSubInfo carBrandInfo, String carName);
    }
}
