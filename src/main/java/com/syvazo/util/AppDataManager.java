package com.syvazo.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvazo.coap.ApiClient;
import com.syvazo.config.ApiConfig;
import com.syvazo.dinsaferpush.core.AliasCallback;
import com.syvazo.dinsaferpush.core.SyvazoPushManager;
import com.syvazo.model.GetAllDataEvent;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.model.StringResponseEntry;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ILoginCallback;

import org.greenrobot.eventbus.EventBus;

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
     * The websocket that brings the current hub's frames.
     */
    public String getWsIp() {
        return ApiConfig.wsUrl;
    }

    /**
     * The id of the hub the user has chosen (Preferences "current_device").
     */
    public String getCurrentDeviceId() {
        return user.getResult().getDevice().get(Preferences.Num("current_device")).getDeviceid();
    }

    /**
     * Reloads the current hub's data from the cloud, then posts GetAllDataEvent: on success the
     * websocket (re)connects with the hub's device token.
     */
    public void getAllData() {
        ApiClient.getApi().getAllData(getCurrentDeviceId()).enqueue(new Callback<MultiDataEntry>() {
            @Override
            public void onResponse(Call<MultiDataEntry> call, Response<MultiDataEntry> response) {
                if (response.body() != null) {
                    multiDataEntry = response.body();
                }
                EventBus.getDefault().post(new GetAllDataEvent(response.body() != null));
            }

            @Override
            public void onFailure(Call<MultiDataEntry> call, Throwable t) {
                Logger.log("AppDataManager", "getAllData: " + t.getMessage());
                EventBus.getDefault().post(new GetAllDataEvent(false));
            }
        });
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

    /**
     * Binds the account to this phone's push token on the push cloud, so that its hubs' pushes reach it.
     */
    public void setAlias(String uid) {
        SyvazoPushManager.setAlias(uid, new AliasCallback() {
            @Override
            public void onSuccess() {
                Logger.d("AppDataManager", "setAlias: success");
            }

            @Override
            public void onFail(String message) {
                Logger.log("AppDataManager", "setAlias: " + message);
            }
        });
    }
}
