package com.syvazo.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvazo.coap.ApiClient;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.model.StringResponseEntry;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ILoginCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the signed-in user and the current hub's data for the whole app.
 */
public class AppDataManager {

    private static AppDataManager instance;

    private LoginResponse user;

    private MultiDataEntry multiDataEntry;

    /**
     * Creates the manager at start-up, with the user stored by the last login.
     */
    public static void init() {
        instance = new AppDataManager();
        String stored = Preferences.SGet("user_key");
        if (!TextUtils.isEmpty(stored)) {
            instance.user = JSON.parseObject(stored, LoginResponse.class);
        }
    }

    public static AppDataManager getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    public LoginResponse getUser() {
        return user;
    }

    public void setUser(LoginResponse user) {
        this.user = user;
    }

    public MultiDataEntry getMultiDataEntry() {
        return multiDataEntry;
    }

    /**
     * Adds a line to the user's client log in the cloud.
     */
    public void toAddLog(String log) {
        ApiClient.getApi().getLogCall(log).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                Logger.log("AppDataManager", "toAddLog: " + t.getMessage());
            }
        });
    }

    /**
     * Signs in to the Tuya cloud with the hub's Tuya account.
     */
    public void loginTuya(String user, String passwd, String countryCode) {
        TuyaUser.getUserInstance().loginWithUid(countryCode, user, passwd, new ILoginCallback() {
            @Override
            public void onSuccess() {
                Logger.d("AppDataManager", "loginTuya: success");
            }

            @Override
            public void onError(String code, String error) {
                Logger.log("AppDataManager", "loginTuya: " + code + " " + error);
            }
        });
    }
}
