/*
 * Requests a share string for a device, passing the device id and a permission value, and reports
 * the non-empty result string on success. An empty server result, an HTTP error or a transport
 * error each ends in onRequestFailed. Three NetWorkException statuses are mapped to localized QR
 * messages.
 */
package com.syvazo.request;

import android.text.TextUtils;

import com.syvazo.SyvaZoApplication;
import com.syvazo.coap.ApiClient;
import com.syvazo.d.callback.Actionable;
import com.syvazo.d.callback.SafeCallback;
import com.syvazo.d.result.RequestResult;
import com.syvazo.d.task.Task;
import com.syvazo.http.NetWorkException;
import com.syvazo.model.StringResponseEntry;
import com.semacalm.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareQrAction extends SafeCallback implements Actionable {

    private Call<StringResponseEntry> pendingCall;
    private String deviceid;
    /**
     * Stays 0 when setNewuserpermission is never called.
     */
    private int newUserPermission;

    public ShareQrAction(Task.TaskCallback callback) {
        super(callback);
    }

    public static ShareQrAction Builder(Task.TaskCallback callback) {
        return new ShareQrAction(callback);
    }

    public String getDeviceid() {
        return deviceid;
    }

    public ShareQrAction setDeviceid(String deviceid) {
        this.deviceid = deviceid;
        return this;
    }

    public int getNewuserpermission() {
        return newUserPermission;
    }

    public ShareQrAction setNewuserpermission(int newUserPermission) {
        this.newUserPermission = newUserPermission;
        return this;
    }

    @Override
    public void Action() {
        pendingCall = ApiClient.getApi().getShareQRCall(deviceid, newUserPermission);
        pendingCall.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                // The HTTP status is not checked. Retrofit gives a null body for non-2xx replies,
                // so those land in the else branch together with 2xx replies whose result is
                // missing or empty.
                StringResponseEntry entry = response.body();
                if (entry != null && !TextUtils.isEmpty(entry.getResult())) {
                    onRequsetSuccess(entry.getResult());
                } else {
                    // This branch always reports status 0, whatever the HTTP code was, with only
                    // the reason phrase as message.
                    RequestResult result = RequestResult.Builder().setStatus(0);
                    result.setMessage(response.message());
                    onRequestFailed(result);
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                RequestResult result = RequestResult.Builder().setStatus(0);
                // A NetWorkException carries its own status, which is passed on unchanged; any
                // other throwable keeps status 0.
                if (t instanceof NetWorkException) {
                    NetWorkException netWorkException = (NetWorkException) t;
                    result.setStatus(netWorkException.getStatus());
                    // Status -26 selects the qr_expired text, -28 qr_been_bind and -27
                    // qr_been_used, read through the application context so it follows the app's
                    // locale. Any other status keeps the exception message.
                    if (netWorkException.getStatus() == -26) {
                        result.setMessage(SyvaZoApplication.getAppContext().getResources().getString(R.string.qr_expired));
                    } else if (netWorkException.getStatus() == -28) {
                        result.setMessage(SyvaZoApplication.getAppContext().getResources().getString(R.string.qr_been_bind));
                    } else if (netWorkException.getStatus() == -27) {
                        result.setMessage(SyvaZoApplication.getAppContext().getResources().getString(R.string.qr_been_used));
                    } else {
                        result.setMessage(t.getMessage());
                    }
                } else {
                    result.setMessage(t.getMessage());
                }
                onRequestFailed(result);
            }
        });

    }

    @Override
    public void Cancel() {
        // Stops the request only if it was started and not yet canceled, then fires onCancel.
        if (pendingCall != null && !pendingCall.isCanceled()) {
            pendingCall.cancel();
            onCancel();
        }
    }
}
