/*
 * Wraps one asynchronous Retrofit request to the getForgetPWDMessageCall endpoint for a uid and
 * reports the outcome through the inherited SafeCallback methods. Set the uid with setUid before
 * calling Action; Cancel stops the request only while it is pending.
 */
package com.syvazo.request;

import com.syvazo.coap.ApiClient;
import com.syvazo.d.callback.Actionable;
import com.syvazo.d.callback.SafeCallback;
import com.syvazo.d.result.RequestResult;
import com.syvazo.d.task.Task;
import com.syvazo.model.ForgetPasswordEntry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordAction extends SafeCallback implements Actionable {

    private Call<ForgetPasswordEntry> pendingCall;
    private String uid;

    public ForgetPasswordAction(Task.TaskCallback callback) {
        super(callback);
    }

    /**
     * Static factory that returns a new instance so the setters can be chained before Action.
     */
    public static ForgetPasswordAction Builder(Task.TaskCallback callback) {
        return new ForgetPasswordAction(callback);
    }

    public String getUid() {
        return uid;
    }

    public ForgetPasswordAction setUid(String uid) {
        this.uid = uid;
        return this;
    }

    @Override
    public void Action() {
        // The call is kept in pendingCall so Cancel can reach it; calling Action again replaces
        // the reference.
        pendingCall = ApiClient.getApi().getForgetPWDMessageCall(uid);
        pendingCall.enqueue(new Callback<ForgetPasswordEntry>() {
            @Override
            public void onResponse(Call<ForgetPasswordEntry> call, Response<ForgetPasswordEntry> response) {
                if (response.isSuccessful()) {
                    onRequsetSuccess(response.body());
                } else {
                    // A non-2xx reply is reported with its HTTP status and reason phrase, while a
                    // 2xx reply passes its body on even if it is null.
                    onRequestFailed(RequestResult.Builder().setStatus(response.code()).setMessage(response.message()));
                }
            }

            @Override
            public void onFailure(Call<ForgetPasswordEntry> call, Throwable t) {
                // Transport and conversion errors use status 0, a value no HTTP response carries.
                onRequestFailed(RequestResult.Builder().setStatus(0).setMessage(t.getMessage()));
            }
        });

    }

    @Override
    public void Cancel() {
        // Does nothing before Action or after an earlier cancel, so onCancel fires at most once
        // per call.
        if (pendingCall != null && !pendingCall.isCanceled()) {
            pendingCall.cancel();
            onCancel();
        }
    }
}
