/*
 * Sends one of two siren-setting requests, chosen by the ask flag, for a plugin and message, and
 * reports the non-empty result string or a failure through the inherited SafeCallback methods.
 * Both requests take the current user's uid and the device token from AppDataManager at the moment
 * Action runs. A user and a multi-data entry must therefore already be loaded. Both paths store
 * their call in pendingCall, so Cancel stops whichever one was started.
 */
package com.syvazo.request;

import android.text.TextUtils;

import com.syvazo.coap.ApiClient;
import com.syvazo.d.callback.Actionable;
import com.syvazo.d.callback.SafeCallback;
import com.syvazo.d.result.RequestResult;
import com.syvazo.d.task.Task;
import com.syvazo.http.NetWorkException;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.util.AppDataManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SirenSettingAction extends SafeCallback implements Actionable {

    /**
     * Holds the most recent call from either request path; Cancel acts on this one.
     */
    private Call<StringResponseEntry> pendingCall;

    private String deviceid;

    private String pluginid;

    private String messageid;

    private String sirenSetting;

    /**
     * Sent only on the ask path.
     */
    private String stype;

    /**
     * Defaults to false, which selects requestSirenSetting.
     */
    private boolean ask;

    public SirenSettingAction(Task.TaskCallback callback) {
        super(callback);
    }

    public static SirenSettingAction Builder(Task.TaskCallback callback) {
        return new SirenSettingAction(callback);
    }

    public String getDeviceid() {
        return deviceid;
    }

    public SirenSettingAction setDeviceid(String deviceid) {
        this.deviceid = deviceid;
        return this;
    }

    public String getPluginid() {
        return pluginid;
    }

    public String getStype() {
        return stype;
    }

    public SirenSettingAction setStype(String stype) {
        this.stype = stype;
        return this;
    }

    public boolean isAsk() {
        return ask;
    }

    public SirenSettingAction setAsk(boolean ask) {
        this.ask = ask;
        return this;
    }

    public SirenSettingAction setPluginid(String pluginid) {
        this.pluginid = pluginid;
        return this;
    }

    public String getSirenSetting() {
        return sirenSetting;
    }

    public SirenSettingAction setSirenSetting(String sirenSetting) {
        this.sirenSetting = sirenSetting;
        return this;
    }

    public String getMessageid() {
        return messageid;
    }

    public SirenSettingAction setMessageid(String messageid) {
        this.messageid = messageid;
        return this;
    }

    @Override
    public void Action() {
        // With ask true the request goes to getAskSirenSettingCall with stype; with ask false it
        // goes to getSirenSettingCall without it. Result and error handling are the same on both
        // paths.
        if (ask) {
            //询问是否响铃
            requestAskSirenSetting();
        } else {
            //请求响铃
            requestSirenSetting();
        }
    }

    private void requestAskSirenSetting() {
        // The chained getters are dereferenced without null checks, so a missing user or
        // multi-data entry throws here before any request is queued.
        pendingCall = ApiClient.getApi().getAskSirenSettingCall(AppDataManager.getInstance().getUser().getResult().getUid()
                , AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken()
                , messageid, pluginid, stype, sirenSetting);
        pendingCall.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                StringResponseEntry entry = response.body();
                // The HTTP status is not checked. A null body, which Retrofit gives for non-2xx
                // replies, and an empty result both fail with status 0 and the reason phrase.
                if (entry != null && !TextUtils.isEmpty(entry.getResult())) {
                    onRequsetSuccess(entry.getResult());
                } else {
                    RequestResult result = RequestResult.Builder().setStatus(0);
                    result.setMessage(response.message());
                    onRequestFailed(result);
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                RequestResult result = RequestResult.Builder().setStatus(0);
                // A NetWorkException passes its status on, but no status gets a special message
                // here, so both branches use the exception message.
                if (t instanceof NetWorkException) {
                    NetWorkException netWorkException = (NetWorkException) t;
                    result.setStatus(netWorkException.getStatus());
                    result.setMessage(t.getMessage());
                } else {
                    result.setMessage(t.getMessage());
                }
                onRequestFailed(result);
            }
        });

    }

    private void requestSirenSetting() {
        // Same arguments as the ask path, minus stype.
        pendingCall = ApiClient.getApi().getSirenSettingCall(AppDataManager.getInstance().getUser().getResult().getUid()
                , AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken()
                , messageid, pluginid, sirenSetting);
        pendingCall.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                StringResponseEntry entry = response.body();
                // Same success rule as the ask path: only a non-empty result string counts.
                if (entry != null && !TextUtils.isEmpty(entry.getResult())) {
                    onRequsetSuccess(entry.getResult());
                } else {
                    RequestResult result = RequestResult.Builder().setStatus(0);
                    result.setMessage(response.message());
                    onRequestFailed(result);
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                RequestResult result = RequestResult.Builder().setStatus(0);
                // The status from a NetWorkException replaces the default 0; other throwables
                // report 0.
                if (t instanceof NetWorkException) {
                    NetWorkException netWorkException = (NetWorkException) t;
                    result.setStatus(netWorkException.getStatus());
                    result.setMessage(t.getMessage());
                } else {
                    result.setMessage(t.getMessage());
                }
                onRequestFailed(result);
            }
        });

    }

    @Override
    public void Cancel() {
        // Does nothing before Action or after a cancel; otherwise stops whichever path's call is
        // pending and fires onCancel.
        if (pendingCall != null && !pendingCall.isCanceled()) {
            pendingCall.cancel();
            onCancel();
        }
    }
}
