package com.syvazo.push;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.syvazo.dinsaferpush.PushChannel;
import com.syvazo.dinsaferpush.interf.AbsThirdPartyPushInterface;

/**
 * The push SDK's FCM channel (meta-data "SyvazoPushChannelFCM"): it registers with Firebase Cloud
 * Messaging and keeps the token; what arrives goes through FCMPushService.
 */
public class FCMPushChannel extends AbsThirdPartyPushInterface {

    @Override
    public PushChannel getChannel() {
        return PushChannel.FCM;
    }

    @Override
    public boolean isSupport(Context context) {
        return FirebaseApp.initializeApp(context) != null;
    }

    @Override
    public boolean init(Context context) {
        return isSupport(context) && register(context);
    }

    @Override
    public boolean register(Context context) {
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        setToken(FirebaseInstanceId.getInstance().getToken());
        return true;
    }
}
