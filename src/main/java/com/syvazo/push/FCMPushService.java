package com.syvazo.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syvazo.dinsaferpush.PushChannel;
import com.syvazo.dinsaferpush.core.SyvazoPushMessageHandler;

/**
 * Hands what Firebase Cloud Messaging brings to the push SDK: a new token as the "register" command,
 * a notification or a data message as such.
 */
public class FCMPushService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        SyvazoPushMessageHandler.handleCommandResult(this, PushChannel.FCM, "register", token, 200, "");
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        RemoteMessage.Notification notification = message.getNotification();
        if (notification != null) {
            SyvazoPushMessageHandler.handleNotificationReceive(this, PushChannel.FCM, notification.getTitle(),
                    notification.getBody(), message.getData());
        } else {
            SyvazoPushMessageHandler.handleMessageReceive(this, PushChannel.FCM, message.getData().get("title"),
                    message.getData().get("body"), message.getData());
        }
    }
}
