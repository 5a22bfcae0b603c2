package com.syvazo.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.MultiDataEntry;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ILoginCallback;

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
