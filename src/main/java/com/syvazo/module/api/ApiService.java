/*
 * Declares the app's HTTP API for Retrofit: accounts and login, device and gateway settings,
 * contacts, cameras, plugins, doorbells and related services. Almost every method is a
 * form-encoded POST that sends each entry of the caller's map as a form field and maps the reply
 * onto a model type. Methods that return ResponseBody leave parsing to the caller. The two
 * Observable methods need an RxJava call adapter registered on the Retrofit instance. Three
 * endpoints share the send-command path: getAddNewASKPluginObservable, getDeviceCmdCall and
 * setPlaySoundSetting differ only in the type they return. Nothing here holds state, and the
 * interface demands no order of calls.
 */
package com.syvazo.module.api;

import com.syvazo.model.AdEntry;
import com.syvazo.model.AddDeviceEntry;
import com.syvazo.model.AppMessageEntry;
import com.syvazo.model.BindPhoneEntry;
import com.syvazo.model.CategoryPlugsEntry;
import com.syvazo.model.CheckWifiWorkEntry;
import com.syvazo.model.ContactIdResponseEntry;
import com.syvazo.model.ContactListData;
import com.syvazo.model.ContactsDataV2;
import com.syvazo.model.DeviceSettingEntry;
import com.syvazo.model.DeviceStatusEntry;
import com.syvazo.model.DeviceTokenEntry;
import com.syvazo.model.DeviceWifiList;
import com.syvazo.model.DoorBell;
import com.syvazo.model.EntryDelayModel;
import com.syvazo.model.EventListData;
import com.syvazo.model.ForgetPasswordEntry;
import com.syvazo.model.GetPlaySoundSettingResult;
import com.syvazo.model.HomeArmStatueEntry;
import com.syvazo.model.HueEntry;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.MainSectionPlugin;
import com.syvazo.model.MemberListEntry;
import com.syvazo.model.ModifyUidPassword;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.model.NewAskPlugInfo;
import com.syvazo.model.PluginResponseEntry;
import com.syvazo.model.ReadyToArmSwitchStatusEntry;
import com.syvazo.model.RefreshDeviceWifiList;
import com.syvazo.model.RegisterAccount;
import com.syvazo.model.SimDataEntry;
import com.syvazo.model.SosMessageEntry;
import com.syvazo.model.SosStatusEntry;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.SystemResponseEntry;
import com.syvazo.model.TimePickerEntry;
import com.syvazo.model.TimeZoneResponseEntry;
import com.syvazo.model.UserMainDevice;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {

    //====================================================
    //     UserCode 用户相关 / 登录相关 | start
    //====================================================

    /**
     * UserCode 登陆接口
     */
    @FormUrlEncoded
    @POST("/auth/getusersetting/YOUR_APP_CODE")
    Call<LoginResponse> Login(@FieldMap Map<String, Object> body);

    /**
     * UserCode 自动登陆接口
     */
    @FormUrlEncoded
    @POST("/auth/getuserdata/YOUR_APP_CODE")
    Call<LoginResponse> getUserDataCall(@FieldMap Map<String, Object> body);

    /**
     * UserCode logout接口
     */
    @FormUrlEncoded
    @POST("/auth/logout/v2/YOUR_APP_CODE")
    Call<StringResponseEntry> logout(@FieldMap Map<String, Object> body);

    /**
     * 自动注册账号
     */
    @FormUrlEncoded
    @POST("/auth/autoregister/v2/YOUR_APP_CODE")
    Call<RegisterAccount> getAutoRegisterAccount(@FieldMap Map<String, Object> body);

    /**
     * 忘记密码获取验证信息
     */
    @FormUrlEncoded
    @POST("/auth/getuserphonekey/YOUR_APP_CODE")
    Call<ForgetPasswordEntry> getForgetPWDMessageCall(@FieldMap Map<String, Object> body);

    /**
     * 忘记密码确认
     */
    @FormUrlEncoded
    @POST("/auth/forgetchangepwd/v2/YOUR_APP_CODE")
    Call<LoginResponse> getComfirmForgetPWDCall(@FieldMap Map<String, Object> body);

    /**
     * 修改用户信息(上传图片)
     */
    @FormUrlEncoded
    @POST("/auth/modifyuserinfos/v3/YOUR_APP_CODE")
    Call<StringResponseEntry> getUploadImage(@FieldMap Map<String, Object> body);

    /**
     * 绑定手机
     */
    @FormUrlEncoded
    @POST("/auth/bindphone/v2/YOUR_APP_CODE")
    Call<BindPhoneEntry> bindPhone(@FieldMap Map<String, Object> body);

    /**
     * 解绑手机
     */
    @FormUrlEncoded
    @POST("/auth/unbindphone/v2/YOUR_APP_CODE")
    Call<BindPhoneEntry> unbindPhone(@FieldMap Map<String, Object> body);

    /**
     * 验证绑定手机
     */
    @FormUrlEncoded
    @POST("/auth/verifybindphone/v3/YOUR_APP_CODE")
    Call<BindPhoneEntry> verifyBindPhone(@FieldMap Map<String, Object> body);

    /**
     * 验证解除绑定手机
     */
    @FormUrlEncoded
    @POST("/auth/verifyunbindphone/v2/YOUR_APP_CODE")
    Call<StringResponseEntry> verifyUnBindPhone(@FieldMap Map<String, Object> body);


    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("/auth/changepwd/v2/YOUR_APP_CODE")
    Call<StringResponseEntry> changePassword(@FieldMap Map<String, Object> body);

    /**
     * 删除账号
     */
    @FormUrlEncoded
    @POST("/auth/deleteaccount/YOUR_APP_CODE")
    Call<StringResponseEntry> getDeleteAccountCall(@FieldMap Map<String, Object> body);


    /**
     * 修改用户UID
     */
    @FormUrlEncoded
    @POST("/auth/modifyuid/YOUR_APP_CODE")
    Call<StringResponseEntry> modifyUid(@FieldMap Map<String, Object> body);

    /**
     * 绑定邮箱
     */
    @FormUrlEncoded
    @POST("/auth/bindmail/v3/YOUR_APP_CODE")
    Call<StringResponseEntry> bindEmail(@FieldMap Map<String, Object> body);

    /**
     * 解绑邮箱
     */
    @FormUrlEncoded
    @POST("/auth/unbindmail/v2/YOUR_APP_CODE")
    Call<StringResponseEntry> unbindEmail(@FieldMap Map<String, Object> body);


    /**
     * 更改uid和密码
     */

    @FormUrlEncoded
    @POST("/auth/modifyuidpsw/YOUR_APP_CODE")
    Call<ModifyUidPassword> modifyUidPassword(@FieldMap Map<String, Object> body);


    /**
     * 增加客户端日志
     */
    @FormUrlEncoded
    @POST("/device/addclientlog/YOUR_APP_CODE")
    Call<StringResponseEntry> getLogCall(@FieldMap Map<String, Object> body);

    /**
     * 上传Log的地址
     */
    @FormUrlEncoded
    @POST("/logs/parser/YOUR_APP_CODE")
    Call<StringResponseEntry> getLogUploadCall(@FieldMap Map<String, Object> body);


    //====================================================
    //      UserCode 用户相关/ 登录相关 | end
    //====================================================


    //====================================================
    //      全家桶界面相关 | start
    //====================================================


    /**
     * 添加联系人
     */

    @FormUrlEncoded
    @POST("/device/addmulticontactmanually/YOUR_APP_CODE")
    Call<StringResponseEntry> getAddContactsCall(@FieldMap Map<String, Object> body);

    /**
     * 添加联系人号码V2
     */

    @FormUrlEncoded
    @POST("/device/addmulticontactmanually/v2/YOUR_APP_CODE")
    Call<StringResponseEntry> getAddmulticontactmanually(@FieldMap Map<String, Object> body);


    /**
     * 修改设备联系人
     */

    @FormUrlEncoded
    @POST("/device/modifydevicecontact/YOUR_APP_CODE")
    Call<StringResponseEntry> getContactsPushTypeCall(@FieldMap Map<String, Object> body);

    /**
     * 修改设备联系人V2
     */
    @FormUrlEncoded
    @POST("/device/modifydevicecontact/v2/YOUR_APP_CODE")
    Call<StringResponseEntry> getModifydevicecontact(@FieldMap Map<String, Object> body);


    /**
     * 获取插件列表V2
     */
    @FormUrlEncoded
    @POST("/device/listspecifypluginsetting/v2/YOUR_APP_CODE")
    Call<CategoryPlugsEntry> getCategoryPlugsCallV2(@FieldMap Map<String, Object> body);

    /**
     * 根据编码获取插件列表V3 (需要重新解析处理)
     */

    @FormUrlEncoded
    @POST("/device/listspecifypluginsetting/v3/YOUR_APP_CODE")
    Call<ResponseBody> getCategoryPlugsCallV3(@FieldMap Map<String, Object> body);


    /**
     * 当前网关配件列表API
     */

    @FormUrlEncoded
    @POST("/device/listaccessorysetting/YOUR_APP_CODE")
    Call<ResponseBody> getCategoryPlugsCallV4(@FieldMap Map<String, Object> body);


    /**
     * 根据设备ID 获取设备所有联系人
     */
    @FormUrlEncoded
    @POST("/device/listemergencycontacts/YOUR_APP_CODE")
    Call<ContactListData> getContactsListCall(@FieldMap Map<String, Object> body);

    /**
     * 根据设备ID 获取设备所有联系人V2
     */

    @FormUrlEncoded
    @POST("/device/listemergencycontacts/v2/YOUR_APP_CODE")
    Call<ContactsDataV2> getListmemberContactsV2(@FieldMap Map<String, Object> body);


    /**
     * 删除设备指定联系人
     */
    @FormUrlEncoded
    @POST("/device/deletecontactmanually/YOUR_APP_CODE")
    Call<StringResponseEntry> getDeleteContactsCall(@FieldMap Map<String, Object> body);


    /**
     * Philips Hue相关API
     */

    /**
     * PhilipsHue绑定添加设备code
     */
    @FormUrlEncoded
    @POST("/philips/addhub/YOUR_APP_CODE")
    Call<StringResponseEntry> addPhilipsHue(@FieldMap Map<String, Object> body);

    /**
     * PhilipsHue提交删除code
     */

    @FormUrlEncoded
    @POST("/philips/delhub/YOUR_APP_CODE")
    Call<StringResponseEntry> delPhilipsHue(@FieldMap Map<String, Object> body);

    /**
     * PhilipsHue获取设备列表
     */
    @FormUrlEncoded
    @POST("/philips/gethubs/YOUR_APP_CODE")
    Call<HueEntry> getPhilipsHue(@FieldMap Map<String, Object> body);

    /**
     * PhilipsHue设置设备名字
     */
    @FormUrlEncoded
    @POST("/philips/sethubname/YOUR_APP_CODE")
    Call<StringResponseEntry> setPhilipsHueName(@FieldMap Map<String, Object> body);


    /**
     * 获取全家桶界面MainPlugin的API
     */
    @FormUrlEncoded
    @POST("/device/getplugindatas/YOUR_APP_CODE")
    Call<MainSectionPlugin> getPluginDatas(@FieldMap Map<String, Object> body);

    /**
     * 获取进入延时设置
     */
    @FormUrlEncoded
    @POST("/device/listentrydelaysetting/v3/YOUR_APP_CODE")
    Call<EntryDelayModel> getEntryDelayCall(@FieldMap Map<String, Object> body);


    /**
     * RxJava | 增加全新的设备中控新插件接收器
     */

    @FormUrlEncoded
    @POST("/device/sendcmd/YOUR_APP_CODE")
    Observable<StringResponseEntry> getAddNewASKPluginObservable(@FieldMap Map<String, Object> body);


    /**
     * 请求新插件添加信息
     */
    @FormUrlEncoded
    @POST("/pluginqrcode/getnewaskdata/YOUR_APP_CODE")
    Call<NewAskPlugInfo> getNewAskPlugInfo(@FieldMap Map<String, Object> body);

    /**
     * 新插件添加接口
     */
    @FormUrlEncoded
    @POST("/pluginqrcode/scan/YOUR_APP_CODE/{shortId}/1")
    Call<ResponseBody> getNewQRCodeScan(@Path("shortId") String shortId, @FieldMap Map<String, Object> body);


    /**
     * 获取SIM的数据
     */

    @FormUrlEncoded
    @POST("/device/getsimdata/YOUR_APP_CODE")
    Call<SimDataEntry> getSimData(@FieldMap Map<String, Object> body);

    /**
     * 通过ShareCode添加设备
     */

    @FormUrlEncoded
    @POST("/device/adddevicebysharecode/YOUR_APP_CODE")
    Call<AddDeviceEntry> getAddDeviceCall(@FieldMap Map<String, Object> body);

    /**
     * 更改用户设备名字
     */

    @FormUrlEncoded
    @POST("/device/modifydevicename/YOUR_APP_CODE")
    Call<StringResponseEntry> getChangeDeviceNameCall(@FieldMap Map<String, Object> body);


    /**
     * 增加摄像机
     */

    @FormUrlEncoded
    @POST("/device/addipc/YOUR_APP_CODE")
    Call<StringResponseEntry> getAddIPCCall(@FieldMap Map<String, Object> body);


    /**
     * 删除摄像机
     */

    @FormUrlEncoded
    @POST("/device/deleteipc/YOUR_APP_CODE")
    Call<StringResponseEntry> getDeleteIPCCall(@FieldMap Map<String, Object> body);


    /**
     * 修改小黑密码
     */

    @FormUrlEncoded
    @POST("/device/modifyipcjson/YOUR_APP_CODE")
    Call<StringResponseEntry> getChangeIPCPassword(@FieldMap Map<String, Object> body);

    /**
     * 获取可用的Wifi
     */

    @FormUrlEncoded
    @POST("http://192.168.8.1:8077/listwlan")
    Call<DeviceWifiList> getDeviceWifiListCall(@FieldMap Map<String, Object> body);


    /**
     * 设置DHCP IP
     */
    @FormUrlEncoded
    @POST("http://192.168.8.1:8077/setdhcp")
    Call<StringResponseEntry> getSetDHCPIpCall(@FieldMap Map<String, Object> body);

    /**
     * 设置静态IP
     */
    @FormUrlEncoded
    @POST("http://192.168.8.1:8077/setstaticip")
    Call<StringResponseEntry> getSetStaticIpCall(@FieldMap Map<String, Object> body);


    /**
     * 全家桶Main界面 HomePage聚合API
     */
    @FormUrlEncoded
    @POST("/device/homepage/v2/YOUR_APP_CODE")
    Call<MultiDataEntry> getHomePageCall(@FieldMap Map<String, Object> body);


    /**
     * 在网关上验证的密码
     */

    @FormUrlEncoded
    @POST("http://192.168.8.1:8077/passwordauthentication")
    Call<StringResponseEntry> verifyMainDevicePasswordOnDevice(@FieldMap Map<String, Object> body);

    /**
     * 在网关上验证的密码(不退出AP)
     */

    @FormUrlEncoded
    @POST("http://192.168.8.1:8077/passwordauthenticationnoexitap")
    Call<StringResponseEntry> verifyMainDevicePasswordOnDeviceNotExitAP(@FieldMap Map<String, Object> body);

    /**
     * 验证设置的密码
     */
    @FormUrlEncoded
    @POST("/device/userverifydevicepwd/YOUR_APP_CODE")
    Call<StringResponseEntry> verifyMainDevicePassword(@FieldMap Map<String, Object> body);

    /**
     * 在网关上设置Wifi
     */

    @FormUrlEncoded
    @POST("http://192.168.8.1:8077/setwifi")
    Call<StringResponseEntry> getCheckDeviceCall(@FieldMap Map<String, Object> body);

    /**
     * 检查Wifi链接状态
     */

    @FormUrlEncoded
    @POST("/device/verifywithtmpdevice/YOUR_APP_CODE")
    Call<CheckWifiWorkEntry> getCheckDeviceWifiWorkCall(@FieldMap Map<String, Object> body);

    /*
     *设置断开AP
     */

    @GET
    Call<StringResponseEntry> getExitApCall(@Url String url);

    /**
     * 刷新可用的Wifi列表
     */
    @POST("http://192.168.8.1:8077/refreshlistwlan")
    Call<RefreshDeviceWifiList> getRefreshWifiListCall();


    /**
     * 获取上传Token
     */

    @FormUrlEncoded
    @POST("/uploader/getuptoken/YOUR_APP_CODE")
    Call<StringResponseEntry> getUploadToken(@FieldMap Map<String, Object> body);

    /**
     * 修改摄像头名字
     */

    @FormUrlEncoded
    @POST("/device/modifyipc/YOUR_APP_CODE")
    Call<StringResponseEntry> modifyXiaoHeiCall(@FieldMap Map<String, Object> body);


    /**
     * 获取设备状态
     */
    @FormUrlEncoded
    @POST("/device/getdevicestatus/YOUR_APP_CODE")
    Call<DeviceStatusEntry> getDeviceStatusForWidget(@FieldMap Map<String, Object> body);

    /**
     * Home守护状态
     */
    @FormUrlEncoded
    @POST("/device/listhomearmsetting/v3/YOUR_APP_CODE")
    Call<HomeArmStatueEntry> getHomeArmStatusCall(@FieldMap Map<String, Object> body);

    /**
     * 获取成员列表
     */
    @FormUrlEncoded
    @POST("/device/listmembersetting/YOUR_APP_CODE")
    Call<MemberListEntry> getMemberList(@FieldMap Map<String, Object> body);


    /**
     * 根据日期显示所有event
     */
    @FormUrlEncoded
    @POST("/device/listeventlist/YOUR_APP_CODE")
    Call<EventListData> getEventListCall(@FieldMap Map<String, Object> body);

    /**
     * 生成设备分享码
     */
    @FormUrlEncoded
    @POST("/device/generatesharecode/YOUR_APP_CODE")
    Call<StringResponseEntry> getShareDeviceQR(@FieldMap Map<String, Object> body);

    /**
     * 移除设备
     */
    @FormUrlEncoded
    @POST("/device/removeuserdevice/YOUR_APP_CODE")
    Call<StringResponseEntry> getDeleteDeviceCall(@FieldMap Map<String, Object> body);

    /**
     * 解绑成员
     */
    @FormUrlEncoded
    @POST("/device/unbinduser/YOUR_APP_CODE")
    Call<StringResponseEntry> getDeleteMemberCall(@FieldMap Map<String, Object> body);

    /**
     * 修改用户权限
     */
    @FormUrlEncoded
    @POST("/device/modifyuserpermission/YOUR_APP_CODE")
    Call<StringResponseEntry> getModifyUserPermissionCall(@FieldMap Map<String, Object> body);

    /**
     * 多接口返回的聚合API用来一次性获取全部数据
     */
    @FormUrlEncoded
    @POST("/device/threeinone/v2/YOUR_APP_CODE")
    Call<MultiDataEntry> getAllData(@FieldMap Map<String, Object> body);

    /**
     * 获取事件列表数据
     */
    @FormUrlEncoded
    @POST("/device/geteventlistping/YOUR_APP_CODE")
    Call<MultiDataEntry> getEventListDatas(@FieldMap Map<String, Object> body);

    /**
     * 退出延时时间设置
     */
    @FormUrlEncoded
    @POST("/device/exitdelaytime/YOUR_APP_CODE")
    Call<TimePickerEntry> getExitDelayTimeCall(@FieldMap Map<String, Object> body);

    /**
     * sos联系人的短信
     */
    @FormUrlEncoded
    @POST("/device/getsostext/YOUR_APP_CODE")
    Call<StringResponseEntry> getSosMessageCall(@FieldMap Map<String, Object> body);

    /**
     * 获取胁迫报警设置
     */
    @FormUrlEncoded
    @POST("/device/getintimidationalarmsetting/YOUR_APP_CODE")
    Call<SosMessageEntry> getSOSMessageCall(@FieldMap Map<String, Object> body);

    /**
     * 获取SOS状态
     */
    @FormUrlEncoded
    @POST("/device/getsosstate/YOUR_APP_CODE")
    Call<SosStatusEntry> getSosStatusCall(@FieldMap Map<String, Object> body);


    /**
     * 用户反馈信息上传
     */
    @FormUrlEncoded
    @POST("/feedback/new/YOUR_APP_CODE")
    Call<StringResponseEntry> getFeedBackCall(@FieldMap Map<String, Object> body);


    /**
     * 升级更新
     */
    @FormUrlEncoded
    @POST("/domain/getappversionstate/YOUR_APP_CODE")
    Call<SystemResponseEntry> getAppUpdataCall(@FieldMap Map<String, Object> body);


    /**
     * 获取设备文本信息
     */
    @FormUrlEncoded
    @POST("/device/getdevicetext/YOUR_APP_CODE")
    Call<AppMessageEntry> getDeviceTextCall(@FieldMap Map<String, Object> body);

    /**
     * 获取广告
     */
    @FormUrlEncoded
    @POST("/news/list/YOUR_APP_CODE")
    Call<AdEntry> getAdListCall(@FieldMap Map<String, Object> body);


    /**
     * 添加DoorBell
     */
    @FormUrlEncoded
    @POST("/device/adddoorbell/YOUR_APP_CODE")
    Call<StringResponseEntry> getAddDoorBellCall(@FieldMap Map<String, Object> body);


    /**
     * 修改DoorBell
     */
    @FormUrlEncoded
    @POST("/device/modifydoorbell/YOUR_APP_CODE")
    Call<StringResponseEntry> getModifyDoorBellCall(@FieldMap Map<String, Object> body);


    /**
     * 删除DoorBell
     */
    @FormUrlEncoded
    @POST("/device/deletedoorbell/YOUR_APP_CODE")
    Call<StringResponseEntry> getDeleteDoorBellCall(@FieldMap Map<String, Object> body);


    /**
     * 删除Cap
     */
    @FormUrlEncoded
    @POST("/device/deletedoorbellcapture/YOUR_APP_CODE")
    Call<StringResponseEntry> getDeleteDoorBellCapCall(@FieldMap Map<String, Object> body);


    /**
     * 根据类型获取Plug
     */
    @FormUrlEncoded
    @POST("/device/listpluginsettingbytype/YOUR_APP_CODE")
    Call<ResponseBody> getCategoryPlugsByTypeCall(@FieldMap Map<String, Object> body);

    /**
     * 获取DoorBellCap
     */

    @FormUrlEncoded
    @POST("/device/listdoorbellcapture/YOUR_APP_CODE")
    Call<DoorBell> getDoorBellCapCall(@FieldMap Map<String, Object> body);


    /**
     * 获取Plugin_VER_BY_APPVER
     */
    @FormUrlEncoded
    @POST("/deviceaddon/listaddonverbyappver/YOUR_APP_CODE")
    Call<PluginResponseEntry> getPluginCall(@FieldMap Map<String, Object> body);


    /**
     * 获取时区设置
     */
    @FormUrlEncoded
    @POST("/device/gettimezonesetting/YOUR_APP_CODE")
    Call<TimeZoneResponseEntry> getTimeZoneSettingCall(@FieldMap Map<String, Object> body);


    /**
     * 获取设备token
     */
    @FormUrlEncoded
    @POST("/device/getdevicetoken/YOUR_APP_CODE")
    Call<DeviceTokenEntry> getDeviceToken(@FieldMap Map<String, Object> body);


    /**
     * 警笛时间设置
     */
    @FormUrlEncoded
    @POST("/device/sirentime/YOUR_APP_CODE")
    Call<TimePickerEntry> getSirenTimeCall(@FieldMap Map<String, Object> body);


    /**
     * 发送指令给出设备
     */
    @FormUrlEncoded
    @POST("/device/sendcmd/YOUR_APP_CODE")
    Call<StringResponseEntry> getDeviceCmdCall(@FieldMap Map<String, Object> body);


    /**
     * 获取更新语言列表信息
     */
    @GET
    Call<ResponseBody> getLanguageList(@Url String url);

    /**
     * 获取更新语言文件
     */
    @GET
    Call<ResponseBody> getLanguageFile(@Url String url);


    /**
     * 设置播放音乐
     */
    @FormUrlEncoded
    @POST("/device/sendcmd/YOUR_APP_CODE")
    Call<ResponseBody> setPlaySoundSetting(@FieldMap Map<String, Object> body);

    /**
     * 获取DeviceSetting
     */
    @FormUrlEncoded
    @POST("/device/listdevicesetting/YOUR_APP_CODE")
    Call<DeviceSettingEntry> getDeviceSettingCall(@FieldMap Map<String, Object> body);


    //------------------------------GET DATA ------------------------------------------------


    /**
     * 获取SecondActivity的相关列表数据
     */

    @FormUrlEncoded
    @POST("/device/listmydevices/YOUR_APP_CODE")
    Call<UserMainDevice> getUserMainDeviceList(@FieldMap Map<String, Object> body);

    /**
     * 获取CID数据
     */
    @FormUrlEncoded
    @POST("/device/getciddata/YOUR_APP_CODE")
    Call<ContactIdResponseEntry> getContactId(@FieldMap Map<String, Object> body);


    /**
     * 绑定涂鸦用户id
     */
    @FormUrlEncoded
    @POST("/tuya/setuid/YOUR_APP_CODE")
    Call<StringResponseEntry> setTuyaUid(@FieldMap Map<String, Object> body);

    /**
     * 获取播放列表
     */
    @FormUrlEncoded
    @POST("/device/getplaysoundsetting/YOUR_APP_CODE")
    Call<GetPlaySoundSettingResult> getPlaySoundSetting(@FieldMap Map<String, Object> body);

    /**
     * 设置涂鸦账号
     */
    @FormUrlEncoded
    @POST("/device/settuyaaccount/YOUR_APP_CODE")
    Call<StringResponseEntry> getTuyaAccount(@FieldMap Map<String, Object> body);


    /**
     * 获取Relay列表数据
     */

    @FormUrlEncoded
    @POST("/device/listrelaysetting/YOUR_APP_CODE")
    Call<ResponseBody> getRelayListData(@FieldMap Map<String, Object> body);

    /**
     * 已经被修改到Observer
     * 获取ReadyToArm Switch Status
     */

    @FormUrlEncoded
    @POST("/device/getrdasetting/YOUR_APP_CODE")
    Observable<ReadyToArmSwitchStatusEntry> getReadyToArmSwitchStatus(@FieldMap Map<String, Object> body);

    /**
     * 获取Door Sensor 数据
     */

    @FormUrlEncoded
    @POST("/device/listdoorsensorsetting/YOUR_APP_CODE")
    Call<ResponseBody> getDoorSensorListData(@FieldMap Map<String, Object> body);


    //============================================SwitchBot相关接口===============================================

    /**
     * 获取设备上SwitchBot相关的接口数据
     */
    @FormUrlEncoded
    @POST("/device/listswitchbotsetting/YOUR_APP_CODE")
    Call<ResponseBody> getSwitchBotListData(@FieldMap Map<String, Object> body);

    /**
     * 将SwitchBot连接到设备,采集绑定
     */
    @FormUrlEncoded
    @POST("/device/collectswitchbot/YOUR_APP_CODE")
    Call<StringResponseEntry> collectSwitchBotCall(@FieldMap Map<String, Object> body);

    /**
     * 删除SwitchBot
     */
    @FormUrlEncoded
    @POST("/device/deleteswitchbot/YOUR_APP_CODE")
    Call<StringResponseEntry> deleteSwitchBotCall(@FieldMap Map<String, Object> body);


    /**
     * 修改SwitchBot 名字的接口
     */
    @FormUrlEncoded
    @POST("/device/setswitchbot/YOUR_APP_CODE")
    Call<StringResponseEntry> setSwitchBotNameCall(@FieldMap Map<String, Object> body);
}
