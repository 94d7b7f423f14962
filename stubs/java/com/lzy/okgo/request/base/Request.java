// Stand-in for OkGo 3.x's Request (com.lzy.okgo.request.base), which no registry serves.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * A request being built: url, tag and string params (a later value of a key replaces the earlier one; a
 * null key or value is dropped). execute sends it on okhttp3's threads.
 *
 * @param <T> the body type of the callback
 * @param <R> the concrete request type, returned by the builder methods
 */
public abstract class Request<T, R extends Request<T, R>> {

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    /**
     * Tags the HTTP call with tag (any object, e.g. the screen that made it).
     */
    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R params(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                params(entry.getKey(), entry.getValue());
            }
        }
        return self();
    }

    public R params(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return self();
    }

    /**
     * Sends the request. callback.convertResponse runs on the HTTP thread; onSuccess (2xx status) or
     * onError (transport failure, other status, bad url, conversion failure) then runs on the main thread.
     */
    public void execute(final Callback<T> callback) {
        okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            deliverError(callback, e);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, new IOException("HTTP " + response.code() + " " + response.message()
                                + " for " + url));
                        return;
                    }
                    final T body = callback.convertResponse(response);
                    OkGo.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(Response.success(body));
                        }
                    });
                } catch (Throwable t) {
                    deliverError(callback, t);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * @return the okhttp3 request for url, tag and params
     * @throws IllegalArgumentException when url is not an http or https URL
     */
    protected abstract okhttp3.Request generateRequest();

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    private void deliverError(final Callback<T> callback, Throwable t) {
        // Callers print getException().getMessage(), so the message is never null.
        final Throwable exception = t.getMessage() != null ? t : new IOException(t.toString(), t);
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(Response.<T>error(exception));
            }
        });
    }
}
