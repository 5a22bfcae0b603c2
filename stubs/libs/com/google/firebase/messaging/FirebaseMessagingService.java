// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (a Google service, which can't run
// here): the app's subclass, declared in the manifest for com.google.firebase.MESSAGING_EVENT, is made by
// FirebaseMessaging for each token and message that comes down its link.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void start(Context context) {
        attachBaseContext(context);
    }
}
