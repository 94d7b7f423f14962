package com.car.nwbd.okHttpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.car.nwbd.AppTest;
import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.bean.UserInfo;
import com.car.nwbd.tools.JsonParse;

import java.net.ServerSocket;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import backend.BackendServer;

public class OkHttpUtilsTest extends AppTest {

    /** Records what okHttpUtils hands its listener. */
    static class Recorder implements NetWorkListener {
        JSONObject obj;
        int id;
        CommonalityModel model;
        boolean failed;

        @Override
        public void onSucceed(JSONObject obj, int requestId, CommonalityModel model) {
            this.obj = obj;
            this.id = requestId;
            this.model = model;
        }

        @Override
        public void onFail() {
            failed = true;
        }

        @Override
        public void onError(Exception e) {
            failed = true;
        }

        boolean done() {
            return model != null || failed;
        }
    }

    private Recorder post(String url, Map<String, String> params, int id) {
        Recorder r = new Recorder();
        okHttpUtils.post(url, params, id, r, null);
        await(r::done);
        return r;
    }

    @Test
    public void loginByCodeFillsUserInfoThroughJsonParse() {
        String mobile = newMobile();
        String uid = registerUser(mobile, "张三");
        Map<String, String> send = okHttpUtils.getParams();
        send.put("mobile", mobile);
        send.put("sendType", "1");
        Recorder sent = post(HttpApi.GET_VERIFY_URL, send, 10000);
        assertEquals(10000, sent.id);
        assertEquals("0", sent.model.getStatusCode());

        Map<String, String> login = okHttpUtils.getParams();
        login.put("mobile", mobile);
        login.put("code", BackendServer.lastCode(mobile, "1"));
        Recorder reply = post(HttpApi.lOGIN_URL, login, 10002);
        assertEquals("0", reply.model.getStatusCode());
        UserInfo info = JsonParse.getRegisterInfo(reply.obj);
        assertEquals(uid, info.getUid());
        assertEquals("张三", info.getName());
        assertEquals(mobile, info.getMobile());
    }

    @Test
    public void refusedReplyStillReachesOnSucceedWithStatusAndMessage() {
        Map<String, String> login = okHttpUtils.getParams();
        login.put("mobile", newMobile());
        login.put("code", "000000");
        Recorder reply = post(HttpApi.lOGIN_URL, login, 10002);
        assertFalse(reply.failed);
        assertNotNull(reply.obj);
        assertFalse("0".equals(reply.model.getStatusCode()));
        assertFalse(reply.model.getErrorDesc().isEmpty());
    }

    @Test
    public void getSendsItsParametersInTheQuery() {
        Map<String, String> params = okHttpUtils.getParams();
        params.put("parentId", "1");
        params.put("type", "brand");
        Recorder r = new Recorder();
        okHttpUtils.get(HttpApi.GET_CAR_BRAND_SUB_URL, params, 100014, r, null);
        await(r::done);
        assertEquals("0", r.model.getStatusCode());
        assertEquals("帕萨特", r.obj.optJSONArray("data").optJSONObject(0).optString("name"));
    }

    @Test
    public void refusedConnectionReachesOnFailOrOnError() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Recorder r = post("http://127.0.0.1:" + port + "/app/business/user/send", okHttpUtils.getParams(), 10000);
        assertTrue(r.failed);
    }
}
