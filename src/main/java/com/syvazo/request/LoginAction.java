/*
 * Sends a login request for uid and password. On a good reply it stores the returned
 * LoginResponse, its token and the password in Preferences, and installs the response as the
 * current user in AppDataManager before reporting success. Every HTTP reply, good or bad, first
 * adds a log line with the uid and the device model and manufacturer; transport failures do not.
 */
package com.syvazo.request;

import android.os.Build;

import com.syvazo.coap.ApiClient;
import com.syvazo.d.callback.Actionable;
import com.syvazo.d.callback.SafeCallback;
import com.syvazo.d.result.RequestResult;
import com.syvazo.d.task.Task;
import com.syvazo.model.LoginResponse;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.Preferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginAction extends SafeCallback implements Actionable {

    private Call<LoginResponse> pendingCall;

    private String uid;

    private String password;

    public LoginAction(Task.TaskCallback callback) {
        super(callback);
    }

    public static LoginAction Builder(Task.TaskCallback callback) {
        return new LoginAction(callback);
    }

    public String getUid() {
        return uid;
    }

    public LoginAction setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public LoginAction setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public void Action() {
        pendingCall = ApiClient.getApi().login(uid, password);
        pendingCall.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // Runs before the success check, so rejected logins are logged too, for example as
                // "u1:login:<model>:<manufacturer>".
                AppDataManager.getInstance().toAddLog(uid + ":login:" + Build.MODEL + ":" + Build.MANUFACTURER);
                LoginResponse loginResponse = response.body();
                // A 2xx reply with no body also counts as a failure, reported with the HTTP status
                // and message.
                if (!response.isSuccessful() || loginResponse == null) {
                    onRequestFailed(RequestResult.Builder().setStatus(response.code()).setMessage(response.message()));
                    return;
                }
                // Storage and setUser come before onRequsetSuccess, so listeners already find the
                // new user and token in place. getResult() must be non-null here, since getToken
                // is called on it directly.
                Preferences.SPut("user_key", loginResponse);
                Preferences.Put("token", loginResponse.getResult().getToken());
                Preferences.SPut("user_password", password);
                AppDataManager.getInstance().setUser(loginResponse);
                onRequsetSuccess(loginResponse);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {

                // Transport errors use status 0 and leave both the log and the stored state
                // untouched.
                onRequestFailed(RequestResult.Builder().setStatus(0).setMessage(t.getMessage()));

            }
        });
    }

    @Override
    public void Cancel() {
        // Cancels only a call that is still pending, firing onCancel once.
        if (pendingCall != null && !pendingCall.isCanceled()) {
            pendingCall.cancel();
            onCancel();
        }
    }
}
