package com.syvazo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.syvazo.http.ResponseDecoder;
import com.syvazo.model.AddDeviceResultEvent;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.Logger;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okhttp3.ws.WebSocketListener;

import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AddDeviceService extends Service implements WebSocketListener {
    private LocalBinder binder;
    //请求地址
    private Request request;
    //websocket连接
    private WebSocketCall webSocketCall;
    private String userToken;
    private String deviceToken;
    private OkHttpClient client;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AddDeviceService() {
    }

    public IBinder onBind(Intent intent) {
        Logger.d("AddDeviceService", "onBind()");
        if (binder == null) {
            binder = new LocalBinder();
            userToken = intent.getStringExtra("usertoken");
            deviceToken = intent.getStringExtra("devicetoken");
            Logger.i("AddDeviceService", "onBind");
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("AddDeviceService", "onCreate()");
        if(Build.VERSION.SDK_INT>=26) {
            int notificationId = 889;
            // From Android 8.1 a foreground notification needs a channel that exists.
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("service", "service", NotificationManager.IMPORTANCE_MIN));
            startForeground(notificationId, new Notification.Builder(this, "service").build());
        }

        X509TrustManager mTrustMgr = null;
        SSLContext tlsCtx = null;
        try {
            // The platform's trust manager checks the server's certificate chain.
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustFactory.init((KeyStore) null);
            mTrustMgr = (X509TrustManager) trustFactory.getTrustManagers()[0];
            tlsCtx = SSLContext.getInstance("SSL");
            tlsCtx.init(null, new TrustManager[]{mTrustMgr}, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        client = new OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .sslSocketFactory(tlsCtx.getSocketFactory(), mTrustMgr)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession sslSession) {
                        return OkHostnameVerifier.INSTANCE.verify(hostname, sslSession);
                    }
                })
                .build();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public class LocalBinder extends Binder {
        public AddDeviceService getService() {
            return AddDeviceService.this;
        }

    }

    /**
     * 创建WebSocket连接
     */
    public synchronized void connectWebSocket() {

        if (webSocketCall != null) {
            webSocketCall.cancel();
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (null == request) {
                    request = new Request.Builder().url(AppDataManager.getInstance().getWsIp()).build();
                }

                startWebSocket();
            }
        });
        thread.start();

    }

    /**
     * 创建WebSocket连接
     */
    private void startWebSocket() {
        Logger.i("AddDeviceService", "startConnectWebSocket");
        webSocketCall = WebSocketCall.create(client, request);
        webSocketCall.enqueue(this);

    }

    @Override
    public void onOpen(final WebSocket webSocket, Response response) {
        executor.execute(new Runnable() {
            //sc的encode方法
            @Override
            public void run() {
                try {
                    String unEncodeStr = userToken + "&" + deviceToken + "_" + System.currentTimeMillis() * 1000;
                    String encodeStr = ResponseDecoder.getSC(unEncodeStr);
                    webSocket.sendMessage(RequestBody.create(WebSocket.TEXT, encodeStr));
                } catch (Exception e) {
                    Logger.i("AddDeviceService", "Unable to send messages: " + e.getMessage());
                }
            }
        });

    }

    @Override
    public void onFailure(IOException e, Response response) {

    }

    /**
     * WebSocket传回消息处理
     *
     * @param message
     * @throws IOException
     */
    @Override
    public void onMessage(ResponseBody message) throws IOException {
        if (message.contentType() == WebSocket.TEXT) {
            String mRetMessage = message.string();
            Logger.i("AddDeviceService", "MESSAGE: " + mRetMessage);
            if (!"1".equals(mRetMessage)) {
                try {
                    JSONObject json = new JSONObject(mRetMessage);
                    String action = json.getString("Action");

                    if ("/device/result".equals(action)) {
                        String msg_id = json.getString("MessageId");
                        String cmd = json.getString("Cmd");
                        int status = json.getInt("Status");
                        AddDeviceResultEvent resultEvent = new AddDeviceResultEvent(cmd, status, msg_id);

                        if(!TextUtils.isEmpty(json.getString("Result"))){
                            String result_pice = ResponseDecoder.getReverSC(json.getString("Result"));
                            resultEvent.setReslut(result_pice);
                        }else {
                            resultEvent.setReslut("");
                        }
                        EventBus
                                .getDefault().post(resultEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            //Non-string messages are just logged as hex.
            Logger.i("AddDeviceService", "MESSAGE: " + message.source().readByteString().hex());
            message.close();
        }
    }



    public void onClose(int code, String reason) {

    }

    @Override
    public void onPong(Buffer payload) {

    }

    // 关闭WebSocket
    public void toCloseWs() {
        if (webSocketCall != null) {
            webSocketCall.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        client.dispatcher().cancelAll();

        client.dispatcher().executorService().shutdown();
        executor.shutdown();
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
