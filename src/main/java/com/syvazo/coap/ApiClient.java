/*
 * Builds the request form for each cloud endpoint and hands it to a Retrofit ApiService, returning
 * an unstarted Call or Observable for the caller to run. init must run before getApi, because init
 * creates the one shared instance over an OkHttp client with 20-second connect and read timeouts.
 * That client checks each JSON reply for a Status other than 1 and fails the call before any
 * converter reads the body. Most forms start from withToken, which adds the session token.
 * Commands for the hub go through cmd, which also adds the user, the hub token, the message id and
 * the command name, and most of them post to one shared device-command endpoint.
 */
package com.syvazo.coap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvazo.config.ApiConfig;
import com.syvazo.http.NetWorkException;
import com.syvazo.model.EntryDelayModel;
import com.syvazo.model.DeviceTokenEntry;
import com.syvazo.model.AppMessageEntry;
import com.syvazo.model.CategoryPlugsEntry;
import com.syvazo.model.ContactListData;
import com.syvazo.model.DoorBell;
import com.syvazo.model.ForgetPasswordEntry;
import com.syvazo.model.HomeArmStatueEntry;
import com.syvazo.model.HueEntry;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.MainSectionPlugin;
import com.syvazo.model.MemberListEntry;
import com.syvazo.model.ModifyUidPassword;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.model.PluginResponseEntry;
import com.syvazo.model.ReadyToArmSwitchStatusEntry;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.TimePickerEntry;
import com.syvazo.model.TimeZoneResponseEntry;
import com.syvazo.module.api.ApiService;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.MessageUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

/**
 * The cloud API: typed calls that build the form of each ApiService endpoint.
 */
public class ApiClient {

    /**
     * Null until init runs; getApi hands out whatever is here, so a caller that asks before init
     * gets null.
     */
    private static ApiClient api;

    /**
     * The Retrofit proxy for ApiService; each public method ends in one call on it.
     */
    private final ApiService service;

    private ApiClient(ApiService service) {
        this.service = service;
    }

    /**
     * Each call builds a new client and replaces the shared instance; a caller that kept the old
     * instance goes on using it.
     */
    public static void init() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The request is sent first; the status check only reads the reply that
                        // comes back.
                        Response response = chain.proceed(chain.request());
                        boolean passed = false;
                        try {
                            // peekBody copies up to 1 MiB of the body without consuming it, so the
                            // Gson converter can still read the whole body afterwards. A longer
                            // body is checked on that copy only, and a cut-off copy that fails to
                            // parse is let through.
                            checkStatus(response.peekBody(1024 * 1024).string());
                            passed = true;
                        } finally {
                            // When checkStatus throws, the response is closed here so its
                            // connection is released, and the exception goes on to fail the call.
                            // When the check passes, the open response is returned for Retrofit to
                            // read.
                            if (!passed) {
                                response.close();
                            }
                        }
                        return response;
                    }
                })
                .build();
        // ApiConfig.apiUrl ends in "/", which Retrofit needs to resolve the endpoints' relative
        // paths. Gson turns bodies into the model types, and the RxJava adapter lets endpoints
        // return an Observable.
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
        // Bodies that are not a JSON object, such as plain text or an array like "[1,2]", skip the
        // check entirely.
        if (!body.trim().startsWith("{")) {
            return;
        }
        JsonElement reply;
        try {
            reply = new JsonParser().parse(body);
        } catch (RuntimeException e) {
            // Text that starts with "{" but is not valid JSON is let through, and the converter
            // deals with it.
            return;
        }
        JsonObject json = reply.getAsJsonObject();
        // For example, {"Status":-3,"ErrorMessage":"expired"} fails with -3 and "expired", and
        // {"Status":-3} fails with the message "Status -3". {"Status":1}, or a reply with no
        // Status, passes.
        if (json.has("Status") && json.get("Status").getAsInt() != 1) {
            throw new NetWorkException(json.get("Status").getAsInt(),
                    json.has("ErrorMessage") ? json.get("ErrorMessage").getAsString() : "Status " + json.get("Status"));
        }
    }

    /**
     * Returns the instance made by the latest init, or null if init has not run.
     */
    public static ApiClient getApi() {
        return api;
    }

    /**
     * Sign-in happens before there is a token, so this form is built from scratch rather than from
     * withToken.
     */
    public Call<LoginResponse> login(String uid, String password) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("password", password);
        return service.Login(map);
    }

    /**
     * Neither log call carries a token. The upload sends its text under the key "json", not "log".
     */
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

    /**
     * Sends only the token and the hub id; the reply gathers several kinds of the hub's data into
     * one MultiDataEntry.
     */
    public Call<MultiDataEntry> getAllData(String deviceid) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        return service.getAllData(map);
    }

    /**
     * A password reset starts while signed out, so only the account id is sent, with no token.
     */
    public Call<ForgetPasswordEntry> getForgetPWDMessageCall(String uid) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        return service.getForgetPWDMessageCall(map);
    }

    /**
     * The permission for whoever joins through the shared code goes as an int under
     * "newuserpermission".
     */
    public Call<StringResponseEntry> getShareQRCall(String deviceid, int newUserPermission) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        map.put("newuserpermission", newUserPermission);
        return service.getShareDeviceQR(map);
    }

    /**
     * Addresses the siren by sendid and stype, where getSirenSettingCall uses pluginid. Both send
     * the settings text unchanged.
     */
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

    /**
     * cdnPath is handed to the service unchanged; no base address is added here.
     */
    public Call<ResponseBody> getLanguageFile(String cdnPath) {
        return service.getLanguageFile(cdnPath);
    }

    // The home page: the home grid's cells, plug and SwitchBot controls, the hub's tasks (arm, SOS)

    public Call<MainSectionPlugin> getPluginDatas(String deviceid) {
        // The home grid is read from the cloud, not asked of the hub, so no message id is needed.
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        return service.getPluginDatas(map);
    }

    /**
     * Turns a plain smart plug on (status 1) or off (0); the hub answers SET_SMART_PLUG_ENABLE.
     */
    public Call<StringResponseEntry> getSmartPlugsStatusChangeCall(String uid, String devicetoken, String pluginid, int status) {
        // Makes its own message id with MessageUtils.getMessageId instead of taking one, so the
        // caller never receives that id. The status goes as text, for example 1 becomes "1".
        Map<String, Object> map = cmd(uid, devicetoken, MessageUtils.getMessageId(), "SET_SMART_PLUG_ENABLE");
        map.put("pluginid", pluginid);
        map.put("plugin_item_smart_plug_enable", String.valueOf(status));
        return service.getDeviceCmdCall(map);
    }

    /**
     * action is "press", "on" or "off"; the hub answers SET_SWITCH_BOT with the bot's state.
     */
    public Call<StringResponseEntry> controlSwitchBotCall(String uid, String devicetoken, String messageid, String action, String id) {
        // The bot is picked by id; the action is sent as given.
        Map<String, Object> map = cmd(uid, devicetoken, messageid, "SET_SWITCH_BOT");
        map.put("id", id);
        map.put("action", action);
        return service.getDeviceCmdCall(map);
    }

    /**
     * A task for the hub: TASK_ARM, TASK_HOMEARM, TASK_DISARM or TASK_SOS.
     */
    public Call<StringResponseEntry> getTaskCall(String uid, String devicetoken, String messageid, String task) {
        // The task name is itself the command, and no other field is added.
        return service.getDeviceCmdCall(cmd(uid, devicetoken, messageid, task));
    }

    // The device plugin (React Native)

    public Call<PluginResponseEntry> getPluginCall(String appver) {
        Map<String, Object> map = withToken();
        map.put("appver", appver);
        return service.getPluginCall(map);
    }

    // Adding a hub over Bluetooth

    public Call<DeviceTokenEntry> getDeviceToken(String deviceid) {
        // Asks the cloud for the hub's token by the hub id; the hub commands later need that token
        // as devicetoken.
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        return service.getDeviceToken(map);
    }

    public Call<LoginResponse> getUserDataCall() {
        // The token alone identifies the user, so the form has no other field.
        return service.getUserDataCall(withToken());
    }

    // Philips Hue: the bridges stored for a hub (pid, pname)
    public Call<HueEntry> getPhilipsHue(String deviceid) {
        // Lists the bridges stored for one hub, keyed by the hub id.
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        return service.getPhilipsHue(map);
    }

    /**
     * Adding and renaming a bridge send the same three fields; only the endpoint differs.
     */
    public Call<StringResponseEntry> addPhilipsHue(String deviceid, String pid, String pname) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        map.put("pid", pid);
        map.put("pname", pname);
        return service.addPhilipsHue(map);
    }

    public Call<StringResponseEntry> setPhilipsHueName(String deviceid, String pid, String pname) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        map.put("pid", pid);
        map.put("pname", pname);
        return service.setPhilipsHueName(map);
    }

    /**
     * A bridge is removed by the hub id and pid; its name is not needed.
     */
    public Call<StringResponseEntry> delPhilipsHue(String deviceid, String pid) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        map.put("pid", pid);
        return service.delPhilipsHue(map);
    }

    // Account and members
    public Call<ModifyUidPassword> modifyUidPasswordCall(String uid, String password) {
        // Unlike changePasswordCall, this sends the account id with the new password and no old
        // password.
        Map<String, Object> map = withToken();
        map.put("uid", uid);
        map.put("password", password);
        return service.modifyUidPassword(map);
    }

    /**
     * Needs the current password as well as the new one; the account comes from the token.
     */
    public Call<StringResponseEntry> changePasswordCall(String oldPassword, String newPassword) {
        Map<String, Object> map = withToken();
        map.put("oldpassword", oldPassword);
        map.put("newpassword", newPassword);
        return service.changePassword(map);
    }

    /**
     * Finishes the reset started by getForgetPWDMessageCall. It has no token either, and its reply
     * is a LoginResponse like that of login.
     */
    public Call<LoginResponse> getComfirmForgetPWDCall(String uid, String code, String password) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("code", code);
        map.put("password", password);
        return service.getComfirmForgetPWDCall(map);
    }

    /**
     * Members and contacts are separate lists of one hub, each fetched by its hub id.
     */
    public Call<MemberListEntry> getMemberList(String deviceid) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        return service.getMemberList(map);
    }

    public Call<ContactListData> getContactsListCall(String deviceid) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        return service.getContactsListCall(map);
    }

    /**
     * contacts: a JSON array of {"name", "phone"}.
     */
    public Call<StringResponseEntry> getAddmulticontactmanually(String deviceid, String contacts) {
        // contacts is passed on as JSON text; it is not built or checked here.
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        map.put("contacts", contacts);
        return service.getAddmulticontactmanually(map);
    }

    /**
     * A contact is removed by its phone number, and a member by its uid in getDeleteMemberCall.
     */
    public Call<StringResponseEntry> getDeleteContactsCall(String deviceid, String phone) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        map.put("phone", phone);
        return service.getDeleteContactsCall(map);
    }

    public Call<StringResponseEntry> getDeleteMemberCall(String deviceid, String uid) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        map.put("uid", uid);
        return service.getDeleteMemberCall(map);
    }

    /**
     * The new permission goes as an int, as it does in getShareQRCall.
     */
    public Call<StringResponseEntry> getModifyUserPermissionCall(String deviceid, String uid, int permission) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        map.put("uid", uid);
        map.put("permission", permission);
        return service.getModifyUserPermissionCall(map);
    }

    /**
     * Reads the hub's texts from the cloud; getSetSosTextCall changes the SOS text through the
     * hub.
     */
    public Call<AppMessageEntry> getDeviceTextCall(String deviceid) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        return service.getDeviceTextCall(map);
    }

    /**
     * The hub's SOS message and its language; the hub answers over the websocket under messageid.
     */
    public Call<StringResponseEntry> getSetSosTextCall(String uid, String devicetoken, String messageid, String sostext, String lang) {
        Map<String, Object> map = cmd(uid, devicetoken, messageid, "SET_SOSTEXT");
        map.put("sostext", sostext);
        map.put("lang", lang);
        return service.getDeviceCmdCall(map);
    }

    /**
     * The three channel choices go as booleans under "call", "sms" and "push", for one member of
     * one hub.
     */
    public Call<StringResponseEntry> getContactsPushTypeCall(String deviceid, String uid, boolean call, boolean sms, boolean push) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        map.put("uid", uid);
        map.put("call", call);
        map.put("sms", sms);
        map.put("push", push);
        return service.getContactsPushTypeCall(map);
    }

    // The hub's advanced settings

    public Call<TimeZoneResponseEntry> getTimeZoneSettingCall(String deviceid) {
        // Only reads the zone from the cloud; getSetTimeZoneCall changes it through a hub command.
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        return service.getTimeZoneSettingCall(map);
    }

    public Call<StringResponseEntry> getSetTimeZoneCall(String uid, String devicetoken, String messageid, String timezone) {
        Map<String, Object> map = cmd(uid, devicetoken, messageid, "SET_DEVICE_TIMEZONE");
        map.put("timezone", timezone);
        return service.getDeviceCmdCall(map);
    }

    /**
     * The entry delay is parsed into EntryDelayModel, while the exit delay and siren time share
     * TimePickerEntry.
     */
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
        // The parameter cmd holds the command name and is passed to the method cmd; Java keeps
        // method and variable names apart, so there is no clash. sound is put in the form for
        // every command, SET_SIRENTIME included.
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
        // The reply comes back as a raw body, which the caller parses itself.
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        return service.getSwitchBotListData(map);
    }

    /**
     * Collecting, deleting and renaming bots go to the cloud with the token, not as hub commands.
     */
    public Call<StringResponseEntry> collectSwitchBotCall(String id, String name, String deviceid) {
        Map<String, Object> map = withToken();
        map.put("id", id);
        map.put("name", name);
        map.put("deviceid", deviceid);
        return service.collectSwitchBotCall(map);
    }

    public Call<StringResponseEntry> deleteSwitchBotCall(String id, String deviceid) {
        // A bot is removed by its id within the hub.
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
        // The same command as controlSwitchBotCall, but it carries the boolean "actmode" in place
        // of "action".
        Map<String, Object> map = cmd(uid, devicetoken, messageid, "SET_SWITCH_BOT");
        map.put("id", id);
        map.put("actmode", actMode);
        return service.getDeviceCmdCall(map);
    }

    // IP cameras

    public Call<ResponseBody> getCategoryPlugsByTypeCall(String deviceid, int type) {
        // The camera list is picked by a type number rather than a category, and comes back as a
        // raw body.
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        map.put("type", type);
        return service.getCategoryPlugsByTypeCall(map);
    }

    /**
     * Saves a camera's entry (its JSON, id included) on the hub: a new one, or a changed name or
     * password.
     */
    public Call<StringResponseEntry> getAddIpcCall(JSONObject data, String messageid, String devicetoken) {
        // Goes to its own endpoint instead of the device-command one, and carries no uid or cmd.
        // The JSONObject is turned into text with toString.
        Map<String, Object> map = withToken();
        map.put("devicetoken", devicetoken);
        map.put("messageid", messageid);
        map.put("data", data.toString());
        return service.getAddIPCCall(map);
    }

    /**
     * A camera is removed by its id alone.
     */
    public Call<StringResponseEntry> getDeleteIpcCall(String id, String messageid, String devicetoken) {
        Map<String, Object> map = withToken();
        map.put("devicetoken", devicetoken);
        map.put("messageid", messageid);
        map.put("id", id);
        return service.getDeleteIPCCall(map);
    }

    // Accessories: lists, commands for the hub's accessories, doorbells, ready to arm

    public Call<ResponseBody> getDoorSensorListData(String deviceid) {
        // Door sensors are category 0 in the shared category form, relays are 12 and doorbells are
        // 11.
        return service.getDoorSensorListData(category(deviceid, 0));
    }

    /**
     * The four category calls send the same form and differ only in endpoint. V2 is parsed into
     * CategoryPlugsEntry, while V3 and V4 come back as raw bodies.
     */
    public Call<CategoryPlugsEntry> getCategoryPlugsCallV2(String deviceid, int category) {
        return service.getCategoryPlugsCallV2(category(deviceid, category));
    }

    public Call<ResponseBody> getCategoryPlugsCallV3(String deviceid, int category) {
        return service.getCategoryPlugsCallV3(category(deviceid, category));
    }

    public Call<ResponseBody> getCategoryPlugsCallV4(String deviceid, int category) {
        return service.getCategoryPlugsCallV4(category(deviceid, category));
    }

    public Call<ResponseBody> getRelayListCall(String deviceid) {
        return service.getRelayListData(category(deviceid, 12));
    }

    /**
     * The doorbells are the hub's accessories of category 11.
     */
    public Call<ResponseBody> getListDoorBellCall(String deviceid) {
        // So a doorbell list is the V3 category list with category 11, and it is also raw.
        return getCategoryPlugsCallV3(deviceid, 11);
    }

    public Call<StringResponseEntry> getDeletePlugsCmdCall(String uid, String messageid, String devicetoken, String pluginid) {
        // Accessories added with ADD_PLUGIN are deleted by pluginid. The kind added with
        // ADD_NEWASKPLUGIN needs sendid, stype and id in getDeleteASKPlugsCmdCall.
        Map<String, Object> map = cmd(uid, devicetoken, messageid, "DELETE_PLUGIN");
        map.put("pluginid", pluginid);
        return service.getDeviceCmdCall(map);
    }

    public Call<StringResponseEntry> getDeleteASKPlugsCmdCall(String uid, String messageid, String devicetoken, String sendid, String stype, String id) {
        Map<String, Object> map = cmd(uid, devicetoken, messageid, "DELETE_NEWASKPLUGIN");
        map.put("sendid", sendid);
        map.put("stype", stype);
        map.put("id", id);
        return service.getDeviceCmdCall(map);
    }

    /**
     * data is the new accessory's JSON text, as its code gave it, with its name.
     */
    public Observable<StringResponseEntry> getAddNewASKPluginCall(String uid, String devicetoken, String messageid, String data) {
        // The only hub command that returns an Observable; it posts through its own service
        // method, not getDeviceCmdCall.
        Map<String, Object> map = cmd(uid, devicetoken, messageid, "ADD_NEWASKPLUGIN");
        map.put("data", data);
        return service.getAddNewASKPluginObservable(map);
    }

    public Call<StringResponseEntry> getASKPluginModifyCall(String messageid, String data, String devicetoken, String name, String uid) {
        // The parameters come in a different order from the other commands: the message id first
        // and the uid last.
        Map<String, Object> map = cmd(uid, devicetoken, messageid, "SET_NEWASKPLUGINDATA");
        map.put("data", data);
        map.put("name", name);
        return service.getDeviceCmdCall(map);
    }

    public Call<StringResponseEntry> getTestSirenCall(String uid, String sendid, String devicetoken) {
        // Like the smart-plug switch, this makes its own message id.
        Map<String, Object> map = cmd(uid, devicetoken, MessageUtils.getMessageId(), "TEST_SIREN");
        map.put("sendid", sendid);
        return service.getDeviceCmdCall(map);
    }

    /**
     * Adds a plug by its number (isAdd) or renames it.
     */
    public Call<StringResponseEntry> getModifyPlugsCall(String uid, String devicetoken, String messageid, String pluginid, String name, boolean isAdd) {
        // For example, isAdd true sends ADD_PLUGIN and false sends SET_PLUGINDATA; both carry
        // pluginid and name.
        Map<String, Object> map = cmd(uid, devicetoken, messageid, isAdd ? "ADD_PLUGIN" : "SET_PLUGINDATA");
        map.put("pluginid", pluginid);
        map.put("name", name);
        return service.getDeviceCmdCall(map);
    }

    public Call<StringResponseEntry> getSaveCustomRemoteCall(String uid, String messageid, String devicetoken, String smartplugid) {
        // Only the plug's id is sent with the command; the buttons themselves are not in this
        // form.
        Map<String, Object> map = cmd(uid, devicetoken, messageid, "CUSTOMIZE_BUTTON");
        map.put("smartplugid", smartplugid);
        return service.getDeviceCmdCall(map);
    }

    public Observable<ReadyToArmSwitchStatusEntry> getReadyToArmSwitchStatus(String deviceid) {
        // Returns an Observable, unlike the other reads, which return a Call.
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        return service.getReadyToArmSwitchStatus(map);
    }

    public Call<StringResponseEntry> getReadyToArmSettingCall(String uid, String devicetoken, String messageid, boolean enable) {
        // The setting goes as a boolean under "enable".
        Map<String, Object> map = cmd(uid, devicetoken, messageid, "SET_READYTOARM");
        map.put("enable", enable);
        return service.getDeviceCmdCall(map);
    }

    public Call<StringResponseEntry> getAddDoorBellCall(String deviceid, String id, String name, String data) {
        // Doorbells are added, renamed and deleted through the cloud with the token, not as hub
        // commands.
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        map.put("id", id);
        map.put("name", name);
        map.put("data", data);
        return service.getAddDoorBellCall(map);
    }

    public Call<StringResponseEntry> getModifyDoorBellCall(String deviceid, String id, String name) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        map.put("id", id);
        map.put("name", name);
        return service.getModifyDoorBellCall(map);
    }

    public Call<StringResponseEntry> getDeleteDoorBellCall(String id, String devicetoken) {
        // Deletion is keyed by devicetoken, where adding and renaming use deviceid.
        Map<String, Object> map = withToken();
        map.put("id", id);
        map.put("devicetoken", devicetoken);
        return service.getDeleteDoorBellCall(map);
    }

    public Call<DoorBell> getDoorBellCapCall(String deviceid) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        return service.getDoorBellCapCall(map);
    }

    /**
     * Removes one entry from the hub's doorbell list that getDoorBellCapCall reads, by its id.
     */
    public Call<StringResponseEntry> getDeleteDoorBellCapCall(String deviceid, String id) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        map.put("id", id);
        return service.getDeleteDoorBellCapCall(map);
    }

    /**
     * Has the hub pair a Wi-Fi accessory of a kind over the given Wi-Fi.
     */
    public Call<StringResponseEntry> getTiggleDeviceCall(String uid, String devicetoken, String messageid, String kind, String ssid, String password) {
        // kind, ssid and password are put in the form as given.
        Map<String, Object> map = cmd(uid, devicetoken, messageid, "TIGGLE_DEVICE");
        map.put("kind", kind);
        map.put("ssid", ssid);
        map.put("password", password);
        return service.getDeviceCmdCall(map);
    }

    /**
     * The shared form for the category list calls: token, hub id and category number.
     */
    private Map<String, Object> category(String deviceid, int category) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        map.put("category", category);
        return map;
    }

    // The settings hub: a scanned accessory code, looked up for the hub; the home-arm setting

    public Call<ResponseBody> getNewQRCodeScan(String code, String deviceid) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        // The scanned code goes to the service as its own argument, outside the form.
        return service.getNewQRCodeScan(code, map);
    }

    /**
     * Reads the home-arm setting from the cloud for one hub.
     */
    public Call<HomeArmStatueEntry> getHomeArmStatusCall(String deviceid) {
        Map<String, Object> map = withToken();
        map.put("deviceid", deviceid);
        return service.getHomeArmStatusCall(map);
    }

    /**
     * A form that carries the signed-in user's session token.
     */
    private Map<String, Object> withToken() {
        // Each call gets a new map, so callers can add keys without touching another request's
        // form.
        Map<String, Object> map = new HashMap<String, Object>();
        LoginResponse user = AppDataManager.getInstance().getUser();
        // The user is read at call time, so forms built after sign-in carry the current token.
        // With no signed-in user, the token is the empty string and the request is still built.
        map.put("token", user == null ? "" : user.getResult().getToken());
        return map;
    }

    /**
     * A command for the hub; the hub answers over the websocket under messageid.
     */
    private Map<String, Object> cmd(String uid, String devicetoken, String messageid, String cmd) {
        // Built on withToken, so every command carries the session token too. Callers add their
        // own fields afterwards, and none of them reuse these keys.
        Map<String, Object> map = withToken();
        map.put("uid", uid);
        map.put("devicetoken", devicetoken);
        map.put("messageid", messageid);
        map.put("cmd", cmd);
        return map;
    }
}

