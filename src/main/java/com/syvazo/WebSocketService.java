package com.syvazo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.syvazo.http.ResponseDecoder;
import com.syvazo.model.DeviceCmdAckEvent;
import com.syvazo.model.DeviceEventListEvent;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.DeviceSimStatueEvent;
import com.syvazo.model.EventListDataFixTime;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.model.OfflineEvent;
import com.syvazo.model.PingUpdataEvent;
import com.syvazo.model.UnCloseDoorEntry;
import com.syvazo.model.UserNetworkEvent;
import com.syvazo.model.WebSocketEvent;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.JsonChecker;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.google.gson.Gson;
import com.rinfonchan.rinfon_annotations.annotations.Safer;

import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Bound service that keeps one WebSocket to the server, logs in on open, dispatches device frames
 * as EventBus events and monitors the link with pings.
 */
public class WebSocketService extends Service implements WebSocketListener {

    private LocalBinder binder;
    private WebSocket webSocket;
    private OkHttpClient client;
    private Request request;
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because onFailure callbacks and onMessage both touch the count.
     */
    private volatile int mRetryCount = 0;
    private HashMap<String, String> handledMessages = new HashMap<>();
    private boolean connected = false;
    private String closeReason = "";
    private int SERVICE_ID = 798;
    private WebSocketCall webSocketCall;
    private volatile boolean pingPending = false;
    private volatile boolean pongReceived = false;
    private Subscription pingSubscription;
    private Handler pongHandler;
    private Runnable pongCheckTask;

    boolean shouldReconnect;

    public class LocalBinder extends Binder {
        public WebSocketService getService() {
            return WebSocketService.this;
        }
    }

    public WebSocketService() {
        // The Handler binds to the looper of the thread constructing the service, so verifyPong
        // runs on that thread, not on the ping scheduler.
        pongHandler = new Handler();
        pongCheckTask = new Runnable() {
            @Override
            public void run() {
                verifyPong();
            }
        };
    }

    @Override
    public IBinder onBind(Intent i) {
        Logger.d("WebSocketService", "onBind: ");
        if(binder == null) {
            binder = new LocalBinder();
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("WebSocketService", "onCreate: ");
        // From API 26 the service runs in the foreground under SERVICE_ID, with a notification on a
        // channel that exists, as Android 8.1 and later require.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("service", "service", NotificationManager.IMPORTANCE_MIN));
            startForeground(SERVICE_ID, new Notification.Builder(this, "service").build());
        }

        // A read timeout of 0 disables it, so a quiet socket is not dropped by the client.
        // Liveness is judged by pings instead.
        client = new OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, 1, startId);
        // START_NOT_STICKY: the system does not recreate the service after killing it; connecting
        // is driven by connectWebSocket callers.
        return START_NOT_STICKY;
    }

    /**
     * Synchronized so that cancelling the old call and creating the new one do not interleave
     * between callers.
     */
    public synchronized void connectWebSocket(){
        Logger.logPoint("connectWebSocket CommonDataUtil.getInstance().getMultiDataEntry() != null:"+( AppDataManager.getInstance().getMultiDataEntry() != null)+
                " CommonDataUtil.getInstance().getMultiDataEntry().getResult() !TextUtils.isEmpty(CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken():"+
                ( AppDataManager.getInstance().getMultiDataEntry() != null && AppDataManager.getInstance().getMultiDataEntry().getResult() != null &&
                        !TextUtils.isEmpty( AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken())));
        // A live call is cancelled with shouldReconnect false, so the onFailure that cancellation
        // triggers only sets the flag back to true instead of retrying. A connect with no call (the
        // first, or one after the last call ended) sets it true straight away.
        if(webSocketCall != null){
            shouldReconnect = false;
            webSocketCall.cancel();
            toStopSendPing();
        }else{
            shouldReconnect = true;
        }

        connected = false;

        // Nothing connects without a device token. The URL comes from getWsIp on each call, so a
        // changed address is picked up.
        if( AppDataManager.getInstance().getMultiDataEntry() != null &&  AppDataManager.getInstance().getMultiDataEntry().getResult() != null&&
                !TextUtils.isEmpty( AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken())){
            request = new Request.Builder().url( AppDataManager.getInstance().getWsIp()).build();
            startConnect();
        }

    }

    private void startConnect(){

        try {
            Logger.logPoint("startConnectWebSocket");
            // Exceptions from building or enqueuing the call are only logged. webSocketCall may
            // then still hold the previous, cancelled call.
            webSocketCall = WebSocketCall.create(client, request);
            webSocketCall.enqueue(this);
        }catch (Exception e){
            Logger.logPoint("exception "+e.getMessage());
        }
    }

    @Override
    public void onOpen(final WebSocket webSocket, Response response) {
            sendExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The login text is user token, "&", device token, "_", then
                        // currentTimeMillis times 1000. For example, 1500 ms gives "_1500000". It
                        // is passed through ResponseDecoder.getSC before sending.
                        String token =  AppDataManager.getInstance().getUser().getResult().getToken() + "&" +  AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken() + "_" + ((System.currentTimeMillis())*1000);

                        webSocket.sendMessage(RequestBody.create(WebSocket.TEXT, ResponseDecoder.getSC(token)));
                        // The socket is stored only after the login message is sent. Until then
                        // the ping loop sees null and sends nothing.
                        WebSocketService.this.webSocket = webSocket;
                    } catch (Exception e) {
                        Logger.log("WebSocketService","Unable to send messages: " + e.getMessage());
                        // Without a login the session is of no use, so the call is cancelled and
                        // onFailure decides whether to retry.
                        if (webSocketCall != null) {
                            webSocketCall.cancel();
                        }
                    }
                }
            });
    }


    @Override
    public void onFailure(IOException e, Response response) {
        // closeReason keeps the exception message for getCloseReason.
        connected = false;
        closeReason = e.getMessage();
        Logger.logPoint("onFailure:" + e.getMessage());
        releaseEndedCall();
        String ssid = DeviceUtils.getWIFISSID(this);
        // No retry happens while the phone is on a Wi-Fi network whose SSID starts with "semac_".
        // Surrounding quotes are stripped first so the prefix check matches a quoted SSID too.
        if (ssid == null || !ssid.replace("\"", "").startsWith("semac_")) {
            // An EOFException always stops pings and goes to retryOrNotify. Any other failure
            // retries only if shouldReconnect is set; otherwise it just re-arms the flag for the
            // next failure.
            if(shouldReconnect || e instanceof EOFException){
                toStopSendPing();
                retryOrNotify();
            }else{
                shouldReconnect = true;
            }

        }
    }

    @Override
    public void onMessage(ResponseBody message) throws IOException {
        Log.d("WebSocketService", "onMessage: ");
        if(message.contentType() == WebSocket.TEXT){
            String messageStr = message.string();
            Logger.log("WebSocketService", "MESSAGE: " + messageStr );
            // The text "1" is the only message that marks the link as connected. It resets the
            // retry count, posts WebSocketEvent(1) and starts pinging.
            if("1".equals(messageStr)){
                connected = true;
                mRetryCount = 0;
                EventBus.getDefault().post(new WebSocketEvent(1));
                toStartSendPing();
            }else{
                try{
                    JSONObject commandJsonObject = new  JSONObject(messageStr);
                    if("/device/revice".equals(commandJsonObject.getString("Action"))){
                        MultiDataEntry.ResultBean.EventlistBean resultEntry = JSON.parseObject(ResponseDecoder.getReverSC(commandJsonObject.getString("Result")),
                                MultiDataEntry.ResultBean.EventlistBean.class);
                        if (isTaskCommand(JsonUtils.getString(commandJsonObject, "Cmd"))) {
                            // handledMessages maps message id to command for arm, disarm and
                            // home-arm tasks. A repeated id from /device/revice posts only
                            // EventListDataFixTime, with no second event-list entry. Entries are
                            // never removed.
                            if (handledMessages.containsKey(resultEntry.getMessageid())) {
                                EventBus.getDefault().post(new EventListDataFixTime(resultEntry));
                            } else {
                                doRevice(resultEntry);
                                handledMessages.put(resultEntry.getMessageid(), resultEntry.getCmdType());
                                String result = null;
                                if (!TextUtils.isEmpty(commandJsonObject.getString("Result"))) {
                                    result = ResponseDecoder.getReverSC(commandJsonObject.getString("Result"));
                                    if (JsonChecker.checkIsJsonObject(result)) {
                                        JSONObject json = new JSONObject(result);
                                        String checkResult = JsonChecker.checkIsOnlyGMSTimeAndData(json);
                                        if (TextUtils.isEmpty(checkResult)) {
                                            result = json.toString();
                                        } else {
                                            result = checkResult;
                                        }
                                    }
                                }

                                JSONObject json = JsonChecker.checkIsJsonObject(result) ? new JSONObject(result) : new JSONObject();
                                String plugins = JsonUtils.getString(json, "plugins");
                                // A task result without "plugins" gets a synthetic
                                // DeviceResultEvent whose result is {"gmtime": event time}.
                                if (TextUtils.isEmpty(plugins)) {
                                    createResultEvent(commandJsonObject, resultEntry.getTime());
                                }
                            }
                        } else {
                            doRevice(resultEntry);
                        }
                    }else if("/device/result".equals(commandJsonObject.getString("Action"))){
                        String cmd = commandJsonObject.getString("Cmd");
                        DeviceResultEvent deviceResultEvent = new DeviceResultEvent(cmd,commandJsonObject.getInt("Status"),commandJsonObject.getString("MessageId"));
                        if (isTaskCommand(cmd)) {
                            String result = null;
                            if (!TextUtils.isEmpty(commandJsonObject.getString("Result"))) {
                                result = ResponseDecoder.getReverSC(commandJsonObject.getString("Result"));
                                if (JsonChecker.checkIsJsonObject(result)) {
                                    JSONObject json = new JSONObject(result);
                                    String checkResult = JsonChecker.checkIsOnlyGMSTimeAndData(json);
                                    if (TextUtils.isEmpty(checkResult)) {
                                        result = json.toString();
                                    } else {
                                        result = checkResult;
                                    }
                                }
                            }

                            JSONObject json = JsonChecker.checkIsJsonObject(result) ? new JSONObject(result) : new JSONObject();
                            // For an id already handled, the result is posted again only when it
                            // carries a non-empty plugins list, and the id is then re-recorded.
                            if (handledMessages.containsKey(commandJsonObject.getString("MessageId"))) {
                                String plugins = JsonUtils.getString(json, "plugins");
                                if (!TextUtils.isEmpty(plugins)) {
                                    UnCloseDoorEntry.ResultBean entry = new Gson().fromJson(result, UnCloseDoorEntry.ResultBean.class);
                                    if (entry.getPlugins().size() > 0) {
                                        doResult(commandJsonObject, deviceResultEvent);
                                        handledMessages.put(commandJsonObject.getString("MessageId"), cmd);
                                    }
                                }
                            } else {
                                doResult(commandJsonObject, deviceResultEvent);
                                handledMessages.put(commandJsonObject.getString("MessageId"), cmd);
                            }
                        } else {
                            doResult(commandJsonObject, deviceResultEvent);
                        }
                    }else if("/device/ping".equals(commandJsonObject.getString("Action"))){
                        String decodeStr = ResponseDecoder.getReverSC(commandJsonObject.getString("Result"));
                        JSONObject json = new JSONObject(decodeStr);
                        MultiDataEntry.ResultBean.PingBean ping = new MultiDataEntry.ResultBean.PingBean();
                        ping.setPingduration(json.getLong("pingduration"));
                        ping.setPingtime(json.getLong("pingtime"));
                        // keep at most the 10 latest pings
                        if( AppDataManager.getInstance().getMultiDataEntry().getResult().getPing().size() >= 10) {
                             AppDataManager.getInstance().getMultiDataEntry().getResult().getPing().remove(0);
                        }
                        AppDataManager.getInstance().getMultiDataEntry().getResult().getPing().add(ping);

                         AppDataManager.getInstance().getMultiDataEntry().getResult().setIscharge(json.getBoolean("ischarge"));
                         AppDataManager.getInstance().getMultiDataEntry().getResult().setBatterylevel(json.getInt("batterylevel"));
                         AppDataManager.getInstance().getMultiDataEntry().getResult().setNettype(json.getInt("nettype"));
                        EventBus.getDefault().post(new PingUpdataEvent());
                    }else if("/device/sim".equals(commandJsonObject.getString("Action"))){
                        String decodeStr = ResponseDecoder.getReverSC(commandJsonObject.getString("Result"));
                        try {
                            JSONObject json = new JSONObject(decodeStr);
                            String checkResult = JsonChecker.checkIsOnlyGMSTimeAndData(json);
                            if(!TextUtils.isEmpty(checkResult)){
                                // When the decoded text parses as JSON, a status is posted only if
                                // checkIsOnlyGMSTimeAndData returns non-empty: its data is the
                                // status. Non-JSON text is parsed as an integer in the catch below.
                                int simStatue = Integer.valueOf(checkResult);
                                EventBus.getDefault().post(new DeviceSimStatueEvent(simStatue));
                            }
                        }catch(Exception e){
                            int simStatue = Integer.valueOf(decodeStr);
                            EventBus.getDefault().post(new DeviceSimStatueEvent(simStatue));

                        }


                    }else if("/device/offline".equals(commandJsonObject.getString("Action"))){
                        // The socket is closed without reconnecting before listeners hear about
                        // the offline state.
                        toCloseWs();
                        postOfflineEvent();
                    }else if("/device/cmdack".equals(commandJsonObject.getString("Action"))){
                        String cmd = commandJsonObject.getString("Cmd");
                        DeviceCmdAckEvent deviceCmdAckEvent = new DeviceCmdAckEvent(cmd, commandJsonObject.getInt("Status"), commandJsonObject.getString("MessageId"));
                        if (TextUtils.isEmpty(commandJsonObject.getString("Result"))) {
                            deviceCmdAckEvent.setReslut("");
                        } else {
                            String decodeStr = ResponseDecoder.getReverSC(commandJsonObject.getString("Result"));
                            deviceCmdAckEvent.setReslut(decodeStr);
                        }
                        EventBus.getDefault().post(deviceCmdAckEvent);

                    }
                }catch (Exception e){
                    e.printStackTrace();
                    EventBus.getDefault().post(new UserNetworkEvent());
                }

            }
        }else{
            // Binary frames are only logged as hex and never dispatched.
            Logger.log("WebSocketService","MESSAGE: " + message.source().readByteString().hex());
            message.close();
        }
    }

    public void doRevice(MultiDataEntry.ResultBean.EventlistBean resultEntry) {
        DeviceEventListEvent deviceEventListEvent = new DeviceEventListEvent();
        deviceEventListEvent.setEntry(resultEntry);
        EventBus.getDefault().post(deviceEventListEvent);
    }

    /**
     * An empty Result becomes "". A decoded JSON object is replaced by checkIsOnlyGMSTimeAndData's
     * output when that is non-empty; other decoded text is passed through as is.
     */
    public void doResult(JSONObject commandJsonObject, DeviceResultEvent deviceResultEvent) throws JSONException {
        if (TextUtils.isEmpty(commandJsonObject.getString("Result"))) {
            deviceResultEvent.setReslut("");
        } else {
            String decodeStr = ResponseDecoder.getReverSC(commandJsonObject.getString("Result"));
            if (JsonChecker.checkIsJsonObject(decodeStr)) {
                JSONObject json = new JSONObject(decodeStr);
                String checkResult = JsonChecker.checkIsOnlyGMSTimeAndData(json);
                if (TextUtils.isEmpty(checkResult)) {
                    deviceResultEvent.setReslut(json.toString());
                } else {
                    deviceResultEvent.setReslut(checkResult);
                }
            } else {
                deviceResultEvent.setReslut(decodeStr);
            }
        }
        EventBus.getDefault().post(deviceResultEvent);
    }

    /**
     * Only these three commands go through message-id de-duplication.
     */
    private boolean isTaskCommand(String cmd) {
        if ("TASK_ARM".equals(cmd) || "TASK_DISARM".equals(cmd) || "TASK_HOMEARM".equals(cmd)) {
            return true;
        }
        return false;
    }

    @Safer
    private void createResultEvent(JSONObject commandJsonObject, long sysTime) throws JSONException {
        String cmd = commandJsonObject.getString("Cmd");
        DeviceResultEvent deviceResultEvent = new DeviceResultEvent(cmd, commandJsonObject.getInt("Status"), commandJsonObject.getString("MessageId"));
        JSONObject jsonResult = new JSONObject();
        jsonResult.put("gmtime", sysTime);
        deviceResultEvent.setReslut(jsonResult.toString());
        EventBus.getDefault().post(deviceResultEvent);
    }

    private void postOfflineEvent(){
        Logger.logPoint("toReconect ");
        EventBus.getDefault().post(new OfflineEvent());
    }



    @Override
    public void onPong(Buffer payload) {
        pongReceived = true;
        // Clearing pingPending here lets the next tick ping without waiting for verifyPong.
        pingPending = false;
        Logger.log("WebSocketService","onpong");
    }

    @Override
    public void onClose(int code, String reason) {
        Logger.d("WebSocketService", "onClose: ");
        connected = false;
        closeReason = reason;
        Logger.logPoint("onClose:" + code);
        releaseEndedCall();
        String ssid = DeviceUtils.getWIFISSID(this);
        // As in onFailure: a close of a call that was cancelled on purpose only re-arms the flag.
        if (ssid == null || !ssid.replace("\"", "").startsWith("semac_")) {
            if (shouldReconnect) {
                toStopSendPing();
                retryOrNotify();
            } else {
                shouldReconnect = true;
            }
        }
    }

    /**
     * A call that ends while shouldReconnect is set is the current one, so it is dropped and the
     * next connect has no live call to cancel.
     */
    private synchronized void releaseEndedCall() {
        if (shouldReconnect) {
            webSocketCall = null;
        }
    }


    private synchronized void retryOrNotify(){
        mRetryCount++;
        Logger.logPoint("mRetryCount"+mRetryCount);
        // Failures one to three refetch data through getAllData. The fourth posts UserNetworkEvent
        // and starts the count again from zero.
        if(mRetryCount > 3){
            mRetryCount = 0;

            EventBus.getDefault().post(new UserNetworkEvent());
        }else{
            AppDataManager.getInstance().getAllData();
        }
    }


    public boolean isConnect(){
        return connected;
    }
    public String getCloseReason(){
        return closeReason;
    }

    /**
     * shouldReconnect is cleared so the failure raised by cancel does not start a retry; the call is
     * dropped, so the next connect sets it again. Pings stop even when no call exists.
     */
    public synchronized void toCloseWs(){
        Logger.logPoint("toCloseWs");
        if(webSocketCall != null){
            shouldReconnect = false;
            webSocketCall.cancel();
            webSocketCall = null;
        }
        toStopSendPing();
    }

    public void toStartSendPing(){
        toStopSendPing();
        // The first ping goes out immediately, then every 10 seconds. Each ping is checked 2
        // seconds later on pongHandler.
        pingSubscription = Observable.interval(0, 10, TimeUnit.SECONDS).
                subscribeOn(Schedulers.computation()).
                subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable e) {}
                    @Override
                    public void onNext(Long value) {
                        if(webSocket != null) {
                            try {
                                // Only one ping is outstanding at a time. A tick is skipped until
                                // onPong or verifyPong clears pingPending.
                                if(!pingPending) {
                                    pingPending = true;
                                    pongReceived = false;
                                    webSocket.sendPing(new Buffer());
                                    checkPong();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private int missedPongCount = 0;

    private void verifyPong(){
        Logger.log("WebSocketService","checkpong");
        if(pongReceived){
            Logger.log("WebSocketService","ack pong");
        }else {
            missedPongCount++;
            Logger.log("WebSocketService","pong miss:"+missedPongCount);
            // missedPongCount is not reset when a pong arrives, only by toStopSendPing. So the
            // third miss since pings last started forces a reconnect, even if pongs came in
            // between.
            if(missedPongCount >= 3){
                missedPongCount = 0;
                toStopSendPing();

                String ssid = DeviceUtils.getWIFISSID(this);
                if (ssid == null || !ssid.replace("\"", "").startsWith("semac_")) {
                    connectWebSocket();
                }
            }
            // Clearing both flags after a miss lets the next 10-second tick send a fresh ping.
            pingPending = false;
            pongReceived = false;
        }
    }

    public void checkPong(){
        pongHandler.postDelayed(pongCheckTask,2000);
    }

    public void toStopSendPing(){
        if(pingSubscription != null && !pingSubscription.isUnsubscribed()){
            pingSubscription.unsubscribe();
        }
        if(pongHandler != null) {
            // Null removes every pending pong check, so no stale verifyPong fires after pings
            // stop.
            pongHandler.removeCallbacksAndMessages(null);
        }
        // Stopping pings always restarts the missed-pong count.
        missedPongCount = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("WebSocketService", "onDestory()");
        Logger.logPoint("onDestroy ");
        // Pings and pong checks stop first. Then active calls are cancelled and the client and
        // send executors shut down, so no task runs against a destroyed service.
        toStopSendPing();
        client.dispatcher().cancelAll();
        client.dispatcher().executorService().shutdown();
        sendExecutor.shutdown();
    }
}
