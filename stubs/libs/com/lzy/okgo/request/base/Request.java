// Stand-in for OkGo 3.x's com.lzy.okgo.request.base.Request: builder of one request, sent
// asynchronously with retries on network failure; the callback runs on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    /**
     * Starts at zero here, so a request goes out only once unless retryCount is called; in OkGo
     * each request instead starts from the global retry count, three by default.
     */
    protected int retryCount;

    public Request(String url) {
        this.url = url;
    }

    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    protected abstract okhttp3.Request buildRawRequest();

    /**
     * Calls onStart, then sends; a network failure is retried up to retryCount times. A non-2xx
     * reply or a failed conversion ends in onError, a converted body in onSuccess.
     */
    public void execute(final Callback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(() -> {
            callback.onStart(this);
            Call call;
            try {
                call = OkGo.getInstance().getOkHttpClient().newCall(buildRawRequest());
            } catch (RuntimeException e) {
                callback.onError(Response.<T>error(e));
                return;
            }
            enqueue(call, callback, delivery, 0);
        });
    }

    private void enqueue(Call call, final Callback<T> callback, final Handler delivery, final int retried) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                if (!failed.isCanceled() && retried < retryCount) {
                    enqueue(OkGo.getInstance().getOkHttpClient().newCall(failed.request()), callback, delivery, retried + 1);
                } else {
                    delivery.post(() -> callback.onError(Response.<T>error(e)));
                }
            }

            @Override
            public void onResponse(Call done, okhttp3.Response raw) {
                Response<T> result;
                try {
                    if (!raw.isSuccessful()) {
                        throw new IOException("HTTP " + raw.code() + " " + raw.message());
                    }
                    result = Response.success(callback.convertResponse(raw));
                } catch (Throwable t) {
                    result = Response.error(t);
                } finally {
                    raw.close();
                }
                final Response<T> response = result;
                delivery.post(() -> {
                    if (response.getException() == null) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                });
            }
        });
    }
}
