/*
 * Sends alias bind and unbind requests to the web service. Each request packs its fields and a
 * Time stamp into a map, turns the map into JSON with Gson and encodes that with the app key
 * through NativeHelper. It then posts the result as form fields AppId and Args to a url chosen by
 * SyvazoPushCore's mode. Results reach the AliasCallback asynchronously: onSuccess when the body
 * reports success, otherwise onFail with text. init2 must run first so OkGo has its application.
 */
package com.syvazo.dinsaferpush.network;

import android.app.Application;

import com.apns.secret.NativeHelper;
import com.syvazo.dinsaferpush.core.AliasCallback;
import com.syvazo.dinsaferpush.core.DLog;
import com.syvazo.dinsaferpush.core.SyvazoPushCore;
import com.syvazo.dinsaferpush.network.callback.JsonCallback;
import com.syvazo.dinsaferpush.network.model.BaseResponse;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

/**
 * Package-private, so callers outside the network package go through ApiManager, which validates
 * arguments first.
 */
class SyvazoPushApi {

    public static void init2(Application application) {
        OkGo.getInstance().init(application);
    }


    public static void postSetAlias(String syvazoAppId, int pushChannelType, String token, String alias, String appKey, final AliasCallback callback) {
        DLog.d("SyvazoPush", "syvazoAppId:" + syvazoAppId + "/pushChannelType:" + pushChannelType + "/alias:" + alias + "/token:" + token);
        // Uid carries the alias and PushType the number from ApiManager.toPushType. Time is the
        // current epoch milliseconds at the moment the body is built.
        HashMap map = new HashMap();
        map.put("Uid", alias);
        map.put("Token", token);
        map.put("PushType", pushChannelType);
        map.put("Time", System.currentTimeMillis());
        // The JSON is encoded with the app key before sending, and only the encoded form goes out,
        // in the Args field.
        String argsJson = new Gson().toJson(map);
        DLog.d("SyvazoPush", "setAlias:argsJson " + argsJson);
        String enArgsJson = NativeHelper.getEncode(appKey, argsJson);
        DLog.d("SyvazoPush", "setAlias:enArgsJson " + enArgsJson);
        String url = buildUrl(syvazoAppId);
        DLog.d("SyvazoPush", "setAlias: " + url);
        // retryCount(3) asks OkGo to repeat a failed request up to three times before onError
        // runs.
        OkGo.<BaseResponse>post(url)
                .retryCount(3)
                .params("AppId", syvazoAppId)
                .params("Args", enArgsJson)
                .execute(new JsonCallback<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        // A response whose body reports failure becomes onFail with the server
                        // status and error message; for example, status 5 gives text starting
                        // "request error(code:5".
                        if (response != null && response.body().isSuccess()) {
                            if (callback != null) callback.onSuccess();
                        } else {
                            if (callback != null)
                                callback.onFail("request error(code:" + response.body().getStatus() + ",message：" + response.body().getErrorMessage() + "）");
                        }
                    }

                    // The base callback's handling runs first. The caller hears of the error only
                    // when an exception is attached; an error without one produces no callback.
                    @Override
                    public void onError(Response<BaseResponse> response) {
                        super.onError(response);
                        if (callback != null && response != null && response.getException() != null)
                            callback.onFail(response.getException().getMessage());
                    }
                });
    }

    public static void postSetAliasWithNovaToken(String syvazoAppId, int pushChannelType, String token, String alias, String appKey,String novaToken, final AliasCallback callback) {
        DLog.d("SyvazoPush", "syvazoAppId:" + syvazoAppId + "/pushChannelType:" + pushChannelType + "/alias:" + alias + "/token:" + token);

        // Same body as postSetAlias plus a novatoken field, whose key is lower-case unlike the
        // others. A null novaToken is left out of the JSON, since Gson skips null values by
        // default.
        HashMap map = new HashMap();
        map.put("Uid", alias);
        map.put("Token", token);
        map.put("novatoken", novaToken);
        map.put("PushType", pushChannelType);
        map.put("Time", System.currentTimeMillis());
        String argsJson = new Gson().toJson(map);
        DLog.d("SyvazoPush", "setAlias:argsJson " + argsJson);
        String enArgsJson = NativeHelper.getEncode(appKey, argsJson);
        DLog.d("SyvazoPush", "setAlias:enArgsJson " + enArgsJson);
        // Uses the same url, retry count and result handling as postSetAlias, so both bind calls
        // hit the same endpoint.
        OkGo.<BaseResponse>post(buildUrl(syvazoAppId))
                .retryCount(3)
                .params("AppId", syvazoAppId)
                .params("Args", enArgsJson)
                .execute(new JsonCallback<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        if (response != null && response.body().isSuccess()) {
                            if (callback != null) callback.onSuccess();
                        } else {
                            if (callback != null)
                                callback.onFail("request error(code:" + response.body().getStatus() + ",message：" + response.body().getErrorMessage() + "）");
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse> response) {
                        super.onError(response);
                        if (callback != null && response != null && response.getException() != null)
                            callback.onFail(response.getException().getMessage());
                    }
                });
    }

    /**
     * The base url depends on the mode reported by SyvazoPushCore. The app id is appended with
     * no separator, so base "X" and id "abc" give "Xabc".
     */
    private static String buildUrl(String syvazoAppId) {
        String url = SyvazoPushCore.isApiService() ? SyvazoUrl.getApiSetAliasUrl() : SyvazoUrl.getSetAliasUrl();
        url = url + syvazoAppId;
        return url;
    }

    /**
     * Mirror of buildUrl for the unbind endpoint: the mode picks the api or test unset url, and
     * the app id is appended directly.
     */
    private static String buildUnsetUrl(String syvazoAppId) {
        String url = SyvazoPushCore.isApiService() ? SyvazoUrl.getApiUnsetAliasUrl() : SyvazoUrl.getUnsetAliasUrl();
        url = url + syvazoAppId;
        return url;
    }

    public static void postUnsetAlias(String syvazoAppId, String token, String alias, String appKey, final AliasCallback callback) {
        {
            // The unbind body has no PushType, only Uid, Token and Time.
            HashMap map = new HashMap();
            map.put("Uid", alias);
            map.put("Token", token);
            map.put("Time", System.currentTimeMillis());
            String argsJson = new Gson().toJson(map);
            DLog.d("SyvazoPush", "unSetAlias:argsJson " + argsJson);
            String enArgsJson = NativeHelper.getEncode(appKey, argsJson);
            DLog.d("SyvazoPush", "unSetAlias:enArgsJson " + enArgsJson);
            // Posts to the unset url with the same AppId and Args fields, retry count and callback
            // handling as the bind requests.
            OkGo.<BaseResponse>post(buildUnsetUrl(syvazoAppId))
                    .retryCount(3)
                    .params("AppId", syvazoAppId)
                    .params("Args", enArgsJson)
                    .execute(new JsonCallback<BaseResponse>(BaseResponse.class) {
                        @Override
                        public void onSuccess(Response<BaseResponse> response) {
                            if (response != null && response.body().isSuccess()) {
                                if (callback != null) callback.onSuccess();
                            } else {
                                if (callback != null)
                                    callback.onFail("request error(code:" + response.body().getStatus() + ",message：" + response.body().getErrorMessage() + "）");
                            }
                        }

                        @Override
                        public void onError(Response<BaseResponse> response) {
                            super.onError(response);
                            if (callback != null && response != null && response.getException() != null)
                                callback.onFail(response.getException().getMessage());
                        }
                    });
        }
    }
}
