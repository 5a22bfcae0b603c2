/*
 * Public entry point to the alias web service. Each call checks its arguments in a fixed order,
 * reports the first problem to the AliasCallback and stops; only when all checks pass does it hand
 * the request to SyvazoPushApi. Channels are turned into the numeric push type the server expects.
 * setServiceUrl stores the test and api base urls that SyvazoPushApi later picks from.
 */
package com.syvazo.dinsaferpush.network;

import android.app.Application;
import android.text.TextUtils;

import com.syvazo.dinsaferpush.PushChannel;
import com.syvazo.dinsaferpush.core.AliasCallback;
import com.syvazo.dinsaferpush.core.DLog;

/**
 *
 * 云服务API请求工具类。
 *
 */
public class ApiManager {

    /**
     * Must run before any alias request, since SyvazoPushApi sends through OkGo and this
     * initializes OkGo with the application.
     */
    public static void init(Application application) {
        SyvazoPushApi.init2(application);
    }

    /**
     * 为dinsafer ID绑定推送别名。
     *
     * @param syvazoAppId Dinsafer分配给APP的ID
     * @param pushChannel   第三方推送渠道
     * @param token         第三方推送Token
     * @param alias         syvazo ID
     * @param appKey        Dinsafer分配给APP的Key
     * @param callback      回调
     */
    public static void setAlias(String syvazoAppId, PushChannel pushChannel, String token, String alias, String appKey, AliasCallback callback) {
        // Checks run in the order app id, channel, token, alias. The first empty one fails the
        // callback with a message, and no request is sent. The app key is not checked here and is
        // passed on to the encoder as given.
        if (TextUtils.isEmpty(syvazoAppId)) {
            if (callback != null) callback.onFail("syvazoAppId is null,please check.");
            DLog.d("SyvazoPush", "setAlias: syvazoAppId is null,please check. ");
        } else if (pushChannel == null) {
            if (callback != null)
                callback.onFail("thirdparty push channel is null,please check.");
            return;
        } else if (TextUtils.isEmpty(token)) {
            if (callback != null) callback.onFail("token is null,please check.");
        } else if (TextUtils.isEmpty(alias)) {
            if (callback != null) callback.onFail("alial is null");
        } else {//others
            int pushType = toPushType(pushChannel);
            SyvazoPushApi.postSetAlias(syvazoAppId, pushType, token, alias, appKey, callback);
        }
    }
/**
     * 为dinsafer ID绑定推送别名。
     *
     * @param syvazoAppId Dinsafer分配给APP的ID
     * @param pushChannel   第三方推送渠道
     * @param token         第三方推送Token
     * @param alias         syvazo ID
     * @param appKey        Dinsafer分配给APP的Key
     * @param novaToken        nova token
     * @param callback      回调
     */
    public static void setAliasWithNovaToken(String syvazoAppId, PushChannel pushChannel, String token, String alias, String appKey,String novaToken, AliasCallback callback) {
        // Same checks and order as setAlias. novaToken is not validated here and goes into the
        // request args as given.
        if (TextUtils.isEmpty(syvazoAppId)) {
            if (callback != null) callback.onFail("syvazoAppId is null,please check.");
            DLog.d("SyvazoPush", "setAlias: syvazoAppId is null,please check. ");
        } else if (pushChannel == null) {
            if (callback != null)
                callback.onFail("thirdparty push channel is null,please check.");
            return;
        } else if (TextUtils.isEmpty(token)) {
            if (callback != null) callback.onFail("token is null,please check.");
        } else if (TextUtils.isEmpty(alias)) {
            if (callback != null) callback.onFail("alial is null");
        } else {//others
            int pushType = toPushType(pushChannel);
            SyvazoPushApi.postSetAliasWithNovaToken(syvazoAppId, pushType, token, alias, appKey,novaToken, callback);
        }
    }

    /**
     * 解绑某个设备上的别名
     */
    public static void unsetAlias(String syvazoAppId, String token, String syvazoId, String appKey, AliasCallback callback) {
        // Unbinding takes no channel, so no push type is computed. The checks run in the order app
        // id, token, alias, and only the first failure is reported.
        if (TextUtils.isEmpty(syvazoAppId)) {
            if (callback != null) callback.onFail("syvazoAppId is null,please check.");
            DLog.d("SyvazoPush", "unSetAlias: syvazoAppId is null,please check. ");
        } else if (TextUtils.isEmpty(token)) {
            if (callback != null) callback.onFail("token is null");
            DLog.d("SyvazoPush", "unSetAlias: token is null");
        } else if (TextUtils.isEmpty(syvazoId)) {
            if (callback != null) callback.onFail("alial is null");
            DLog.d("SyvazoPush", "unSetAlias: alial is null");
        } else {
            SyvazoPushApi.postUnsetAlias(syvazoAppId, token, syvazoId, appKey, callback);
        }
    }

    /**
     * Maps channels to server push types: FCM 1, HMS 2, XIAOMI 3. Null or any other channel also
     * yields 1, so an unlisted channel is sent as if it were FCM.
     */
    private static int toPushType(PushChannel pushChannel) {
        if (pushChannel == null) return 1;
        if (pushChannel == PushChannel.FCM) return 1;
        if (pushChannel == PushChannel.HMS) return 2;
        if (pushChannel == PushChannel.XIAOMI) return 3;
        return 1;
    }


    /**
     * Sets the service urls; each one must start with http:// or https://.
     *
     * @param testUrl service url for test, test mode
     * @param apiUrl  service url, api mode
     */
    public static void setServiceUrl(String testUrl, String apiUrl) {
        // The two urls are checked separately. A bad test url is logged and skipped while a valid
        // api url is still stored. An empty value leaves whatever url SyvazoUrl already holds.
        if (TextUtils.isEmpty(testUrl)) {
            DLog.e("SyvazoPush", "setServiceUrl: testServiceUrl empty,skip.");
        } else if (testUrl.startsWith("http://") || testUrl.startsWith("https://")) {
            SyvazoUrl.setTestServiceUrl(testUrl);
        } else {
            DLog.e("SyvazoPush", "setServiceUrl: url must be start with 'http://' or 'https://'");
        }

        if (TextUtils.isEmpty(apiUrl)) {
            DLog.e("SyvazoPush", "setServiceUrl: apiServiceUrl empty,skip.");
        } else if (apiUrl.startsWith("http://") || apiUrl.startsWith("https://")) {
            SyvazoUrl.setApiServiceUrl(apiUrl);
        } else {
            DLog.e("SyvazoPush", "setServiceUrl: url must be start with 'http://' or 'https://'");
        }
    }
}
