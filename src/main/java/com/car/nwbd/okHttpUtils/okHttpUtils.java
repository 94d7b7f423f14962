package com.car.nwbd.okHttpUtils;

import android.content.Context;

import com.car.nwbd.Interface.ICompleteListener;
import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.tools.JsonUtilComm;
import com.car.nwbd.tools.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests to the server. Every reply reaches its own listener on the main thread (OkGo delivers
 * through a handler on the main looper) under the request id given with it:
 * onSucceed for every reply that is a JSON object, whatever its statusCode, with a CommonalityModel of
 * its statusCode and errorDesc; onFail when the request failed (no connection, timeout, HTTP error
 * status); onError when the reply could not be read (not JSON).
 */
public class okHttpUtils {

    /**
     * @return a new, empty, mutable map for the params of one request
     */
    public static Map<String, String> getParams() {
        return new LinkedHashMap<>();
    }

    /**
     * POSTs params as a url-encoded form; a null value is left out. context only tags the request and
     * may be null.
     */
    public static void post(String url, Map<String, String> params, int requestId, NetWorkListener listener,
                            Context context) {
        OkGo.<String>post(url).tag(context).params(params).execute(new ReplyCallback(listener, requestId, null));
    }

    /**
     * GETs url with params in the query string; a null value is left out.
     */
    public static void get(String url, Map<String, String> params, int requestId, NetWorkListener listener,
                           Context context) {
        OkGo.<String>get(url).tag(context).params(params).execute(new ReplyCallback(listener, requestId, null));
    }

    /**
     * Sends every request of requests (OkGo requests already built) at once; the reply to requests[i]
     * reaches listener under requestIds[i]. complete.start() runs first, complete.complete() once every
     * reply or failure has been delivered.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void doManyRequests(NetWorkListener listener, List requests, List<Integer> requestIds,
                                      ICompleteListener complete) {
        complete.start();
        Batch batch = new Batch(requests.size(), complete);
        for (int i = 0; i < requests.size(); i++) {
            Request request = (Request) requests.get(i);
            request.execute(new ReplyCallback(listener, requestIds.get(i), batch));
        }
    }

    /**
     * Counts the finished requests of a batch; runs on the main thread only.
     */
    private static final class Batch {
        private int left;
        private final ICompleteListener complete;

        Batch(int count, ICompleteListener complete) {
            this.left = count;
            this.complete = complete;
        }

        void finishOne() {
            if (--left == 0) {
                complete.complete();
            }
        }
    }

    /**
     * Hands one reply to its listener under its request id.
     */
    private static final class ReplyCallback extends StringCallback {
        private final NetWorkListener listener;
        private final int requestId;
        private final Batch batch;

        ReplyCallback(NetWorkListener listener, int requestId, Batch batch) {
            this.listener = listener;
            this.requestId = requestId;
            this.batch = batch;
        }

        @Override
        public void onSuccess(Response<String> response) {
            try {
                JSONObject json;
                try {
                    json = new JSONObject(response.body());
                } catch (JSONException e) {
                    LogUtils.e("okHttpUtils", "reply to " + requestId + " is not a JSON object", e);
                    listener.onError(e);
                    return;
                }
                listener.onSucceed(json, requestId, JsonUtilComm.jsonToBean(response.body(), CommonalityModel.class));
            } finally {
                if (batch != null) {
                    batch.finishOne();
                }
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            try {
                listener.onFail();
            } finally {
                if (batch != null) {
                    batch.finishOne();
                }
            }
        }
    }
}
