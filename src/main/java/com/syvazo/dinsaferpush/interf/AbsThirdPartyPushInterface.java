/*
 * Gives third-party push channels shared behavior keyed on the channel returned by getChannel. The
 * token is read from and saved to SyvazoPushCache under that channel, and the channel code comes
 * from the channel's id. onDo is the one hook with real work: it turns a token-received action
 * into a broadcast scoped to the app's package.
 */
package com.syvazo.dinsaferpush.interf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvazo.dinsaferpush.PushChannel;
import com.syvazo.dinsaferpush.annotation.DontProguard;
import com.syvazo.dinsaferpush.core.DLog;
import com.syvazo.dinsaferpush.utils.SyvazoPushCache;
import com.syvazo.dinsaferpush.utils.MenifestUtil;

/**
 * Base for third-party push channels. It reads the app id and key from manifest meta-data, stores
 * each channel's token in SyvazoPushCache, and leaves the alias and resume/stop hooks empty for
 * subclasses.
 */
public abstract class AbsThirdPartyPushInterface implements IThirdPartyPushInterface {

    /**
     * Meta-data names looked up by getAppId and getAppKey. They are protected and not final, so a
     * subclass can assign its own names before those calls.
     */
    @DontProguard
    protected String KEY_APP_ID = "APP_ID";
    @DontProguard
    protected String KEY_APP_KEY = "APP_KEY";

    @Override
    public boolean equals(Object obj) {
        // The superclass is Object, so two instances are equal only when they are the same object.
        return super.equals(obj);
    }

    @Override
    public String getAppId(Context context) {
        String appId = MenifestUtil.getApplicationMetaData(context, KEY_APP_ID);
        DLog.d("SyvazoPush", "getAppId --> key:" + KEY_APP_ID + " value:" + appId);
        if (TextUtils.isEmpty(appId)) {
            DLog.e("SyvazoPush", "appId is null");
        }
        return appId;
    }

    @Override
    public String getAppKey(Context context) {
        String appKey = MenifestUtil.getApplicationMetaData(context, KEY_APP_KEY);
        DLog.d("SyvazoPush", "getAppKey : key:" + KEY_APP_KEY);
        if (TextUtils.isEmpty(appKey)) {
            DLog.e("SyvazoPush", "appkey is null");
        }
        return appKey;
    }

    @Override
    public int getChannelCode() {
        // Falls back to 0 when no channel is set, for example when a subclass's getChannel returns
        // null.
        return getChannel() == null ? 0 : getChannel().getId();
    }

    @Override
    public String getToken() {
        return SyvazoPushCache.getToken(getChannel());
    }

    @Override
    public void onDo(Context context, String action, Object... datas) {
        if (TextUtils.isEmpty(action)) return;
        int switchInt = -1;
        switch (action) {
            // The action string is first mapped to an int and then switched on. Any other action
            // leaves -1 and does nothing.
            case "com.dinsfer.ACTION_ON_RECEIVE_TOKEN":
                switchInt = 0;
                break;
        }
        switch (switchInt) {
            // Expects datas[0] to be the PushChannel and datas[1] the token String; fewer items or
            // other types throw. The package name is added as a category so receivers can filter
            // on this app.
            case 0:
                Bundle bundle = new Bundle();
                bundle.putSerializable("push_channel", (PushChannel) datas[0]);
                bundle.putString("token", (String) datas[1]);
                Intent intent = new Intent();
                intent.setAction("com.dinsfer.ACTION_ON_RECEIVE_TOKEN");
                intent.addCategory(context.getPackageName());
                intent.putExtras(bundle);
                context.sendBroadcast(intent);
                break;
        }
    }

    @Override
    public void resumePush(Context context) {

    }

    @Override
    public void setAlias(Context context, String alias) {

    }

    @Override
    public void setToken(String token) {
        SyvazoPushCache.saveToken(getChannel(), token);
    }

    @Override
    public void stopPush(Context context) {

    }

    @Override
    public void unsetAlias(Context context, String aliases) {

    }
}
