// Stand-in for OkGo 3.x's StringCallback (com.lzy.okgo.callback), which no registry serves.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

import okhttp3.ResponseBody;

/**
 * A callback whose body is the reply text.
 */
public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? "" : body.string();
    }

    /**
     * Logs the failure; override to handle it.
     */
    @Override
    public void onError(Response<String> response) {
        Log.w("OkGo", "request failed: " + response.getException().getMessage(), response.getException());
    }
}
