package com.syvazo.coap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvazo.config.ApiConfig;
import com.syvazo.http.NetWorkException;
import com.syvazo.model.EntryDelayModel;
import com.syvazo.model.ForgetPasswordEntry;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.ModifyUidPassword;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.model.PluginResponseEntry;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.TimePickerEntry;
import com.syvazo.model.TimeZoneResponseEntry;
import com.syvazo.module.api.ApiService;
import com.syvazo.util.AppDataManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The cloud API: typed calls that build the form of each ApiService endpoint.
 */
public class ApiClient {

    private static ApiClient api;

    private final ApiService service;

    private ApiClient(ApiService service) {
        this.service = service;
    }

    public static void init() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        checkStatus(response.peekBody(1024 * 1024).string());
                        return response;
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConfig.apiUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        api = new ApiClient(retrofit.create(ApiService.class));
    }

    /**
     * A cloud reply whose Status is not 1 fails the call with the cloud's status and message.
     */
    private static void checkStatus(String body) throws NetWorkException {
        if (!body.trim().startsWith("{")) {
            return;
        }
        JsonElement reply;
        try {
            reply = new JsonParser().parse(body);
        } catch (RuntimeException e) {
            return;
        }
        JsonObject json = reply.getAsJsonObject();
        if (json.has("Status") && json.get("Status").getAsInt() != 1) {
            throw new NetWorkException(json.get("Status").getAsInt(),
                    json.has("ErrorMessage") ? json.get("ErrorMessage").getAsString() : "Status " + json.get("Status"));
        }
    }

    public static ApiClient getApi() {
        return api;
    }

    public Call<LoginResponse> login(String uid, String password) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("password", password);
        return service.Login(map);
    }

    public Call<StringResponseEntry> getLogCall(String log) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("log", log);
        return service.getLogCall(map);
    }

    public Call<StringResponseEntry> getLogUploadCall(String point) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", point);
        return service.getLogUploadCall(map);
    }

    public Call<MultiDataEntry> getAllData(String deviceid) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        return service.getAllData(map);
    }

    public Call<ForgetPasswordEntry> getForgetPWDMessageCall(String uid) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        return service.getForgetPWDMessageCall(map);
    }

    public Call<StringResponseEntry> getShareQRCall(String deviceid, int newUserPermission) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        map.put("newuserpermission", newUserPermission);
        return service.getShareDeviceQR(map);
    }

    public Call<StringResponseEntry> getAskSirenSettingCall(String uid, String devicetoken, String messageid, String pluginid, String stype, String sirenSetting) {
        Map<String, Object> map = cmd(uid, devicetoken, messageid, "SET_NEWASKSIRENDATA");
        map.put("sendid", pluginid);
        map.put("stype", stype);
        map.put("advancesetting", sirenSetting);
        return service.getDeviceCmdCall(map);
    }

    public Call<StringResponseEntry> getSirenSettingCall(String uid, String devicetoken, String messageid, String pluginid, String sirenSetting) {
        Map<String, Object> map = cmd(uid, devicetoken, messageid, "SET_WIRELESS_SIREN_ADVANCED_SETTING");
        map.put("pluginid", pluginid);
        map.put("plugin_item_wireless_siren_advanced_setting", sirenSetting);
        return service.getDeviceCmdCall(map);
    }

    public Call<ResponseBody> getLanguageList(String appCode) {
        return service.getLanguageList(ApiConfig.apiUrl + "api/languages/" + appCode);
    }

    public Call<ResponseBody> getLanguageFile(String cdnPath) {
        return service.getLanguageFile(cdnPath);
    }

    // The device plugin (React Native)

    public Call<PluginResponseEntry> getPluginCall(String appver) {
        Map<String, Object> map = withToken();
        map.put("appver", appver);
        return service.getPluginCall(map);
    }

    // Account and members (issue 12)
    public Call<ModifyUidPassword> modifyUidPasswordCall(String uid, String password) {
        Map<String, Object> map = withToken();
        map.put("uid", uid);
        map.put("password", password);
        return service.modifyUidPassword(map);
    }

    public Call<StringResponseEntry> changePasswordCall(String oldPassword, String newPassword) {
        Map<String, Object> map = withToken();
        map.put("oldpassword", oldPassword);
        map.put("newpassword", newPassword);
        return service.changePassword(map);
    }

    public Call<LoginResponse> getComfirmForgetPWDCall(String uid, String code, String password) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("code", code);
        map.put("password", password);
        return service.getComfirmForgetPWDCall(map);
    }

    // The hub's advanced settings

    public Call<TimeZoneResponseEntry> getTimeZoneSettingCall(String deviceid) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        return service.getTimeZoneSettingCall(map);
    }

    public Call<StringResponseEntry> getSetTimeZoneCall(String uid, String devicetoken, String messageid, String timezone) {
        Map<String, Object> map = cmd(uid, devicetoken, messageid, "SET_DEVICE_TIMEZONE");
        map.put("timezone", timezone);
        return service.getDeviceCmdCall(map);
    }

    public Call<EntryDelayModel> getEntryDelayCall(String deviceid) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        return service.getEntryDelayCall(map);
    }

    public Call<TimePickerEntry> getExitDelayTimeCall(String deviceid) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        return service.getExitDelayTimeCall(map);
    }

    public Call<TimePickerEntry> getSirenTimeCall(String deviceid) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        return service.getSirenTimeCall(map);
    }

    /**
     * Sets one of the hub's times: cmd is SET_ENTRYDELAY, SET_EXITDELAY (each with its countdown sound)
     * or SET_SIRENTIME; the hub answers under messageid.
     */
    public Call<StringResponseEntry> getSetTimeCall(String uid, String devicetoken, String messageid, String cmd, int time, boolean sound) {
        Map<String, Object> map = cmd(uid, devicetoken, messageid, cmd);
        map.put("time", time);
        map.put("sound", sound);
        return service.getDeviceCmdCall(map);
    }

    // SwitchBots

    /**
     * The bots collected on the hub; the hub then reports every bot it sees (TASK_SWITCH_BOT_STATUS).
     */
    public Call<ResponseBody> getSwitchBotListDataCall(String deviceid) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        return service.getSwitchBotListData(map);
    }

    public Call<StringResponseEntry> collectSwitchBotCall(String id, String name, String deviceid) {
        Map<String, Object> map = withToken();
        map.put("id", id);
        map.put("name", name);
        map.put("deviceid", deviceid);
        return service.collectSwitchBotCall(map);
    }

    public Call<StringResponseEntry> deleteSwitchBotCall(String id, String deviceid) {
        Map<String, Object> map = withToken();
        map.put("id", id);
        map.put("deviceid", deviceid);
        return service.deleteSwitchBotCall(map);
    }

    public Call<StringResponseEntry> setSwitchBotNameCall(String id, String deviceid, String name) {
        Map<String, Object> map = withToken();
        map.put("id", id);
        map.put("deviceid", deviceid);
        map.put("name", name);
        return service.setSwitchBotNameCall(map);
    }

    /**
     * Wall-switch mode on makes the bot a two-button one (actMode); the hub answers SET_SWITCH_BOT.
     */
    public Call<StringResponseEntry> changeSwitchBotUseMode(String uid, String devicetoken, String messageid, boolean actMode, String id) {
        Map<String, Object> map = cmd(uid, devicetoken, messageid, "SET_SWITCH_BOT");
        map.put("id", id);
        map.put("actmode", actMode);
        return service.getDeviceCmdCall(map);
    }

    /**
     * A form that carries the signed-in user's session token.
     */
    private Map<String, Object> withToken() {
        Map<String, Object> map = new HashMap<String, Object>();
        LoginResponse user = AppDataManager.getInstance().getUser();
        map.put("token", user == null ? "" : user.getResult().getToken());
        return map;
    }

    /**
     * A command for the hub; the hub answers over the websocket under messageid.
     */
    private Map<String, Object> cmd(String uid, String devicetoken, String messageid, String cmd) {
        Map<String, Object> map = withToken();
        map.put("uid", uid);
        map.put("devicetoken", devicetoken);
        map.put("messageid", messageid);
        map.put("cmd", cmd);
        return map;
    }
}

