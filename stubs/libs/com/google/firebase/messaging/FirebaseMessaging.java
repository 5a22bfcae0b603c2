// Stand-in for Firebase Cloud Messaging (a Google service, which can't run here). Google's FCM servers are
// played by the stand-in cloud at the address of the setting "syvazo.cloud" (host:port): with auto-init on,
// a websocket to its /fcm/connect registers this install's token (FirebaseInstanceId); the cloud confirms it
// with {"token": ...} and then sends each message as {"data": {...}, "notification": {"title", "body"}}.
// Each one is handed, on the main thread, to the app's FirebaseMessagingService.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okhttp3.ws.WebSocketListener;
import okio.Buffer;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final Context context;
    private WebSocketCall link;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.setAutoInitEnabled(false);
            }
            instance = new FirebaseMessaging(context);
        }
        return instance;
    }

    public synchronized void setAutoInitEnabled(boolean enable) {
        if (link != null) {
            link.cancel();
            link = null;
        }
        if (!enable) {
            return;
        }
        final String token = FirebaseInstanceId.getInstance().getToken();
        Request request = new Request.Builder()
                .url("ws://" + System.getProperty("syvazo.cloud", "127.0.0.1:8800") + "/fcm/connect").build();
        // A link that stays open while no message comes: no read timeout.
        link = WebSocketCall.create(new OkHttpClient.Builder().readTimeout(0, TimeUnit.SECONDS).build(), request);
        link.enqueue(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                try {
                    webSocket.sendMessage(RequestBody.create(WebSocket.TEXT, token));
                } catch (IOException e) {
                    // The link is broken: onFailure comes next, and no message arrives on it.
                }
            }

            @Override
            public void onMessage(ResponseBody message) throws IOException {
                try {
                    deliver(new JSONObject(message.string()));
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }

            @Override
            public void onPong(Buffer payload) {
            }

            @Override
            public void onClose(int code, String reason) {
            }

            @Override
            public void onFailure(IOException e, Response response) {
            }
        });
    }

    private void deliver(final JSONObject frame) throws JSONException {
        final Map<String, String> data = new HashMap<String, String>();
        JSONObject fields = frame.optJSONObject("data");
        for (Iterator<String> keys = fields == null ? null : fields.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            data.put(key, fields.getString(key));
        }
        JSONObject notification = frame.optJSONObject("notification");
        final RemoteMessage message = new RemoteMessage(data, notification == null ? null
                : new RemoteMessage.Notification(notification.optString("title"), notification.optString("body")));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
                for (ResolveInfo info : context.getPackageManager().queryIntentServices(event, 0)) {
                    try {
                        FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(info.serviceInfo.name).newInstance();
                        service.start(context);
                        if (frame.has("token")) {
                            service.onNewToken(frame.optString("token"));
                        } else {
                            service.onMessageReceived(message);
                        }
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
    }
}
