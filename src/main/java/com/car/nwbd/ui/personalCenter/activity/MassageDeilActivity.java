/*
 * Shows one notice's content and creation time, taken from a serialized NoteInfo passed in the
 * intent under "noteInfo". When the notice's status reads "0", its id is posted to
 * FLOAT_NOTICE_UPDATE under request code 100043. All three network callbacks are empty, so the
 * reply is not read and no progress indicator is involved.
 */
package com.car.nwbd.ui.personalCenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.base.BaseActivity;
import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.bean.NoteInfo;
import com.car.nwbd.okHttpUtils.HttpApi;
import com.car.nwbd.okHttpUtils.okHttpUtils;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.DateUtil;
import com.car.nwbd.tools.Utility;

import java.util.Map;

import org.json.JSONObject;

public class MassageDeilActivity extends BaseActivity implements NetWorkListener {
    private TextView text_content;
    private TextView text_time;
    private RelativeLayout rl_back;
    private TextView title_text_tv;
    private NoteInfo noteInfo;

    @Override
    public void CreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_massage_deil);
    }

    @Override
    public void initView() {
        text_content = (TextView) getView(R.id.text_content);
        text_time = (TextView) getView(R.id.text_time);

        rl_back = (RelativeLayout) getView(R.id.back);
        title_text_tv = (TextView) getView(R.id.text_title_tv);

        rl_back.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        title_text_tv.setText("消息详情");

        // Without this extra noteInfo is null, and only the title is set.
        noteInfo = (NoteInfo)getIntent().getSerializableExtra("noteInfo");

        if (noteInfo != null) {
            // Prefixing with "" turns the content into a String whatever type getContent returns.
            text_content.setText(""+noteInfo.getContent());
            if (!Utility.isEmpty(noteInfo.getCreateTime())) {
                // createTime is parsed as a long for DateUtil with FORMAT_DATE_TIME; a non-numeric
                // value makes Long.parseLong throw NumberFormatException.
                text_time.setText(DateUtil.formatDate(DateUtil.FORMAT_DATE_TIME, Long.parseLong("" + noteInfo.getCreateTime())));
            }
            // Comparing as text works whether status is a number or a string; for example, a
            // status of 0 becomes "0".
            if ("0".equals(""+noteInfo.getStatus()) ){
                doQuery(noteInfo.getNoticeId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    private void doQuery(String noticeId) {
        Map params = okHttpUtils.getParams();
        params.put("userId", BaseApplication.getUserId_2());
        params.put("noticeId", "" + noticeId);
        okHttpUtils.post(HttpApi.FLOAT_NOTICE_UPDATE, params, 100043, this, this);


    }


    @Override
    public void onFail() {

    }

    @Override
    public void onSucceed(JSONObject result, int requestCode, CommonalityModel commonalityModel) {

    }

    @Override
    public void onError(Exception e) {

    }
}
