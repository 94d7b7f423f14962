package com.car.nwbd.Interface;

import com.car.nwbd.bean.CommonalityModel;

import org.json.JSONObject;

/**
 * Result of one request made through okHttpUtils; every method runs on the main thread.
 */
public interface NetWorkListener {

    /** Every parsed reply, whatever its statusCode; model holds statusCode and errorDesc. */
    void onSucceed(JSONObject obj, int requestId, CommonalityModel model);

    /** The request failed: no connection, timeout or an HTTP error status. */
    void onFail();

    /** The reply could not be handled, e.g. it was not JSON. */
    void onError(Exception e);
}
