package com.syvazo.dinsaferpush.interf;

import android.content.Context;

import com.syvazo.dinsaferpush.PushChannel;

/**
 * A push channel, named in the manifest meta-data "SyvazoPushChannel*" and created by
 * SyvazoPushCore with its public no-arg constructor.
 */
public interface IThirdPartyPushInterface {
    String getAppId(Context context);

    String getAppKey(Context context);

    int getChannelCode();

    String getToken();

    void setToken(String token);

    void onDo(Context context, String action, Object... datas);

    void resumePush(Context context);

    void stopPush(Context context);

    void setAlias(Context context, String alias);

    void unsetAlias(Context context, String alias);

    PushChannel getChannel();

    boolean isSupport(Context context);

    boolean init(Context context);

    boolean register(Context context);
}
