// Stand-in for OkGo 3.x's Callback (com.lzy.okgo.callback), which no registry serves.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Receives the outcome of a request. convertResponse runs on the HTTP thread; onSuccess and onError run
 * on the main thread, exactly one of them per request.
 */
public interface Callback<T> {

    /**
     * Turns a reply with a 2xx status into the body handed to onSuccess; a throw leads to onError.
     */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    /**
     * The request failed: transport failure, an HTTP status outside 2xx, or convertResponse threw.
     */
    void onError(Response<T> response);
}
