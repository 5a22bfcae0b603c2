package com.syvazo.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvazo.coap.ApiClient;
import com.syvazo.SyvaZoApplication;
import com.syvazo.config.ApiConfig;
import com.syvazo.dinsaferpush.core.AliasCallback;
import com.syvazo.dinsaferpush.core.SyvazoPushManager;
import com.syvazo.config.StoragePaths;
import com.syvazo.model.GetAllDataEvent;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.model.PluginResponseEntry;
import com.syvazo.model.PluginUpdata;
import com.syvazo.model.StringResponseEntry;
import com.semacalm.R;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.api.ILoginCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the signed-in user and the current hub's data for the whole app.
 */
public class AppDataManager {

    private static AppDataManager instance;

    /**
     * Type names of the newer (ASK) accessories by their stype.
     */
    private static final Map<String, String> ASK_TYPE_NAMES = new HashMap<String, String>();

    static {
        ASK_TYPE_NAMES.put("11", "Door Window Sensor");
        ASK_TYPE_NAMES.put("1C", "Door Window Sensor");
        ASK_TYPE_NAMES.put("16", "Door Window Sensor");
        ASK_TYPE_NAMES.put("19", "Vibration Sensor");
        ASK_TYPE_NAMES.put("17", "PIR Sensor");
        ASK_TYPE_NAMES.put("18", "Smoke Sensor");
        ASK_TYPE_NAMES.put("1F", "IP Camera");
        ASK_TYPE_NAMES.put("21", "Wireless Siren");
        ASK_TYPE_NAMES.put("22", "Outdoor Siren");
    }

    private LoginResponse user;

    private MultiDataEntry multiDataEntry;

    /**
     * Set by the Bluetooth set-up steps once the hub has taken its network (set, never read here).
     */
    private boolean canToAddBleDevice;

    private boolean bleToAdd;

    private boolean bleToChange;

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

    /**
     * Stores the user as the last login left it, so the next start finds the changed account.
     */
    public void saveUser() {
        Preferences.SPut("user_key", user);
    }

    public boolean checkHasUser() {
        return user != null && user.getResult() != null;
    }

    public void setCanToAddBleDevice(boolean canToAddBleDevice) {
        this.canToAddBleDevice = canToAddBleDevice;
    }

    public void setBleToAdd(boolean bleToAdd) {
        this.bleToAdd = bleToAdd;
    }

    public void setBleToChange(boolean bleToChange) {
        this.bleToChange = bleToChange;
    }

    public MultiDataEntry getMultiDataEntry() {
        return multiDataEntry;
    }

    /**
     * The current hub's data, or null while none is loaded.
     */
    public MultiDataEntry.ResultBean getMultiDataEntryResultBean() {
        return multiDataEntry == null ? null : multiDataEntry.getResult();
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
        if (user == null || user.getResult().getDevice().isEmpty()) {
            // No hub: nothing to load (MainActivity then offers to add one).
            EventBus.getDefault().post(new GetAllDataEvent(false));
            return;
        }
        ApiClient.getApi().getAllData(getCurrentDeviceId()).enqueue(new Callback<MultiDataEntry>() {
            @Override
            public void onResponse(Call<MultiDataEntry> call, Response<MultiDataEntry> response) {
                if (response.body() != null) {
                    multiDataEntry = response.body();
                    getPlugin();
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
     * The Tuya devices whose product id is one of productIds.
     */
    public List<DeviceBean> getTuyaDataByType(String[] productIds, List<DeviceBean> devices) {
        List<DeviceBean> result = new ArrayList<>();
        for (DeviceBean device : devices) {
            if (Arrays.asList(productIds).contains(device.getProductId())) {
                result.add(device);
            }
        }
        return result;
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

    // The home page: the grid's icons and the event list's type names

    /**
     * The home grid's icon for a cell's type code (see TuyaItem); 0 for none.
     */
    public int getMainIconByType(int type) {
        switch (type) {
            case 0:
                return R.drawable.icon_main_switch_off;
            case 1:
                return R.drawable.icon_main_switch_on;
            case 2:
            case 13:
                return R.drawable.icon_main_btn_loading;
            case 4:
                return R.drawable.icon_main_bulb_tuya_on;
            case 5:
                return R.drawable.icon_main_bulb_tuya_off;
            case 7:
                return R.drawable.icon_main_bulb_tuya_offline;
            case 8:
                return R.drawable.icon_main_ipc;
            case 9:
                return R.drawable.icon_main_sos;
            case 10:
                return R.drawable.icon_main_accessory;
            case 11:
                return R.drawable.icon_main_switch_tuya_on;
            case 12:
                return R.drawable.icon_main_switch_tuya_off;
            case 14:
                return R.drawable.icon_main_switch_tuya_offline;
            default:
                return 0;
        }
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

    /**
     * Fetches the device plugins for this app version. The entry is cached ("plugin_entry") and the
     * bundle of the current hub's hardware version is stored as main.jsbundle in the plugin folder;
     * then PluginUpdata is posted.
     */
    public void getPlugin() {
        String appver;
        try {
            appver = SyvaZoApplication.getAppContext().getPackageManager()
                    .getPackageInfo(SyvaZoApplication.getAppContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return;
        }
        ApiClient.getApi().getPluginCall(appver).enqueue(new Callback<PluginResponseEntry>() {
            @Override
            public void onResponse(Call<PluginResponseEntry> call, Response<PluginResponseEntry> response) {
                if (response.body() == null || response.body().getResult() == null) {
                    return;
                }
                Preferences.Put("plugin_entry", response.body());
                if (multiDataEntry.getResult().getAdvanced_setting() == null) {
                    return;
                }
                String hardware = multiDataEntry.getResult().getAdvanced_setting().getCurrenthardwareversion().split("/")[0];
                for (final PluginResponseEntry.ResultBean plugin : response.body().getResult()) {
                    if (hardware.equals(plugin.getHardwareversion())) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                downloadPlugin(plugin.getUrl());
                            }
                        }).start();
                    }
                }
            }

            @Override
            public void onFailure(Call<PluginResponseEntry> call, Throwable t) {
                Logger.log("AppDataManager", "getPlugin: " + t.getMessage());
            }
        });
    }

    private synchronized void downloadPlugin(String url) {
        File dir = new File(StoragePaths.pluginDir);
        File bundle = new File(dir, "main.jsbundle");
        File part = new File(dir, "main.jsbundle.part");
        try {
            okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                return;
            }
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(part);
            try {
                out.write(response.body().bytes());
            } finally {
                out.close();
            }
            if (part.renameTo(bundle)) {
                EventBus.getDefault().post(new PluginUpdata());
            }
        } catch (IOException e) {
            Logger.log("AppDataManager", "downloadPlugin: " + e.getMessage());
        }
    }

    /**
     * An accessory's type name, from an event's category and its subcategory (an ASK stype or an
     * older accessory's subcategory code).
     */
    public String getNameByBigIDAndSType(String category, String subcategory) {
        if (TextUtils.isEmpty(subcategory)) {
            return category;
        }
        return ASK_TYPE_NAMES.containsKey(subcategory) ? getASKNameByBSType(subcategory) : CommonUtils.getNameBySubCategoryID(subcategory);
    }

    /**
     * Whether the cached plugin entry has a plugin for this hub hardware version (the part before "/").
     */
    public boolean checkShowPlugin(String hardwareVersion) {
        if (TextUtils.isEmpty(Preferences.Str("plugin_entry"))) {
            return false;
        }
        PluginResponseEntry entry = JSON.parseObject(Preferences.Str("plugin_entry"), PluginResponseEntry.class);
        if (entry.getResult() == null) {
            return false;
        }
        for (PluginResponseEntry.ResultBean plugin : entry.getResult()) {
            if (hardwareVersion.equals(plugin.getHardwareversion())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the delay pickers offer the countdown sound: the current hub can count down aloud.
     */
    public boolean isShowDeviceArmHomeArmSound() {
        return multiDataEntry != null && multiDataEntry.getResult().getAdvanced_setting() != null
                && multiDataEntry.getResult().getAdvanced_setting().isShowarmsound();
    }

    /**
     * The type name of a newer (ASK) accessory's stype; an unknown stype is shown as it is.
     */
    public String getASKNameByBSType(String stype) {
        String name = ASK_TYPE_NAMES.get(stype);
        return name == null ? stype : name;
    }

    /**
     * The type name of an older accessory: its id holds its subcategory code in its second and
     * third characters.
     */
    public String getSTypeByID(String id) {
        return id == null || id.length() < 3 ? "" : CommonUtils.getNameBySubCategoryID(id.substring(1, 3));
    }

    /**
     * Whether the user is an admin of the current hub.
     */
    public boolean isAdmin() {
        return multiDataEntry != null && multiDataEntry.getResult().getPermission() == 30;
    }
}
