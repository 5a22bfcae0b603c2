/*
 * Connects a fragment to switch-bot features of the current device. HTTP calls through ApiClient
 * fetch the collected bot list, send control commands, and collect or delete bots, and each call
 * reports its outcome to a callback supplied by the caller. Separately, an EventBus subscriber
 * parses pushed DeviceResultEvent results and forwards them to the registered
 * SwitchBotStatusListener. The constructor registers with EventBus, so clear is needed to stop
 * delivery. A preference key records whether the collect tip has been dismissed.
 */
package com.syvazo.module.settting.ui.a;

import android.text.TextUtils;

import com.syvazo.module.BaseFragment;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.SwitchBotEntry;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.MessageUtils;
import com.syvazo.util.Preferences;
import com.syvazo.coap.ApiClient;
import com.syvazo.http.ResponseDecoder;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SwitchBotDelegate {
    /**
     * Held only so that clear can test it for null before unregistering.
     */
    private BaseFragment deviceModule;
    private final String TAG = "SwitchBotDelegate";

    /**
     * Registration starts main-thread delivery of DeviceResultEvent to onEventMainThread as soon
     * as the delegate exists.
     */
    public SwitchBotDelegate(BaseFragment deviceModule) {
        this.deviceModule = deviceModule;
        EventBus.getDefault().register(this);
    }

    /**
     * While this is null, pushed events are still parsed but are not forwarded to anyone.
     */
    private SwitchBotStatusListener statusListener;

    public void setStatusChangeListener(SwitchBotStatusListener listener) {
        statusListener = listener;
    }

    /**
     * Unregisters from EventBus only when deviceModule is non-null, which ends event delivery to
     * this delegate.
     */
    public void clear() {
        if (deviceModule != null)
            EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the bots collected for the current device. A reply with Status 1 carries an encoded
     * Result string that becomes JSON holding a "datas" array. When callback is null, the reply is
     * ignored.
     */
    public void getCollectedList(final SwitchBotCollectListCallback callback) {
        ApiClient.getApi().getSwitchBotListDataCall(AppDataManager.getInstance().getCurrentDeviceId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (callback == null) return;
                        try {
                            // A missing body or a Status other than 1 is reported as fail before
                            // any decoding is attempted.
                            if (response.body() == null) {
                                callback.fail();
                                return;
                            }
                            JSONObject obj = new JSONObject(response.body().string());
                            if (obj.getInt("Status") != 1) {
                                callback.fail();
                                return;
                            }
                            String string = obj.getString("Result");
                            // Result can only be parsed as JSON after it has gone through
                            // ResponseDecoder.getReverSC.
                            String destr = ResponseDecoder.getReverSC(string);

                            JSONObject resultJson = new JSONObject(destr);
                            JSONArray array = JsonUtils.getJSONarray(resultJson, "datas");
                            ArrayList<SwitchBotEntry> datas = new ArrayList<>();
                            // If JsonUtils.getJSONarray gives null, the method returns without
                            // calling either onSuccess or fail.
                            if (array == null)
                                return;

                            // Each item becomes a collected one-button entry with no status. For
                            // example, datas [{"id":"a","name":"x"}] yields one entry with id a
                            // and name x, and with noStatus, oneBtn and collected all set to true.
                            for (int i = 0; i < array.length(); i++) {
                                SwitchBotEntry entry = new SwitchBotEntry();
                                entry.setId(JsonUtils.getString(array.getJSONObject(i), "id"))
                                        .setName(JsonUtils.getString(array.getJSONObject(i), "name"))
                                        .setNoStatus(true)
                                        .setOneBtn(true)
                                        .setCollected(true);

                                datas.add(entry);
                            }
                            callback.onSuccess(datas);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.fail();
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.fail();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (callback == null) return;
                        callback.fail();
                    }
                });
    }

    /**
     * Both controlSwitchBot and collectSwitchBot overwrite this with a fresh MessageUtils id.
     */
    private String messageId;

    /**
     * Sends the requested status for bot id. Success means the body has Status 1. Both outcomes
     * hand the id back, so callers can match replies to requests. Unlike getCollectedList, the
     * callback is not checked for null.
     */
    public void controlSwitchBot(String id, String status, final SwitchBotControlCallback callback) {
        messageId = MessageUtils.getMessageId();

        // AppDataManager is expected to already hold a user result and a multi-data result here,
        // because both are dereferenced directly.
        ApiClient.getApi().controlSwitchBotCall(AppDataManager.getInstance().getUser().getResult().getUid(),
                AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(), messageId, status, id)
                .enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                        if (response.body() == null || response.body().getStatus() != 1) {
                            callback.onFail(id);
                            return;
                        }
                        callback.onSuccess(id);
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        callback.onFail(id);
                    }
                });
    }

    public interface SwitchBotStatusListener {
        void onStatusChanged(ArrayList<SwitchBotEntry> entries);

        void onChangeSwitchBotName(String id, String name);

        void onCollectedSwitchBot(String id);

        void onDeleteSwitchBot(String id);

        void onChangeSwitchBotStatus(String id, boolean isBot, boolean isOn);
    }

    public interface SwitchBotCollectListCallback {
        void onSuccess(ArrayList<SwitchBotEntry> collectedlist);

        void fail();
    }

    public interface SwitchBotControlCallback {
        void onSuccess(String id);

        void onFail(String id);

    }

    public interface SwitchBotOperationCallback {
        void onSuccess();

        void onFail();

    }

    public boolean isShowCollectTip() {
        boolean exists = Preferences.Exists("switch_bot_collect_tip");

        return !exists;
    }

    public void disappearCollectTip() {
        Preferences.Put("switch_bot_collect_tip", 1);
    }


    /**
     * Handles only events with Status 1. The four single-bot commands carry a JSON object with an
     * id, TASK_SWITCH_BOT_STATUS carries an array of statuses, and any other cmd type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent deviceResultEvent) {
        if (deviceResultEvent.getStatus() != 1)
            return;

        if (deviceResultEvent.getCmdType().equals("COLLECT_SWITCHBOT") ||
                deviceResultEvent.getCmdType().equals("DELETE_SWITCHBOT") ||
                deviceResultEvent.getCmdType().equals("SET_SWITCH_BOT_NAME") ||
                deviceResultEvent.getCmdType().equals("SET_SWITCH_BOT")
                ) {
            String result = deviceResultEvent.getReslut();
            Logger.d(TAG, "bot websocket返回：" + deviceResultEvent.getCmdType() + ",数据：" + result);
            try {

                // Parsing happens before the emptiness check, so an empty result throws
                // JSONException. That exception is caught below instead of reaching the isEmpty
                // return.
                JSONObject object = new JSONObject(result);

                if (TextUtils.isEmpty(result))
                    return;

                if (statusListener == null)
                    return;

                // Objects without an id produce no listener call.
                if (JsonUtils.has(object, "id")) {
                    switch (deviceResultEvent.getCmdType()) {
                        case "COLLECT_SWITCHBOT":
                            statusListener.onCollectedSwitchBot(JsonUtils.getString(object, "id"));
                            break;
                        case "DELETE_SWITCHBOT":
                            statusListener.onDeleteSwitchBot(JsonUtils.getString(object, "id"));
                            break;
                        case "SET_SWITCH_BOT_NAME":
                            statusListener.onChangeSwitchBotName(JsonUtils.getString(object, "id"), JsonUtils.getString(object, "name"));
                            break;
                        case "SET_SWITCH_BOT":
                            // isBot is the negation of actMode. For example,
                            // {"id":"b1","actMode":false,"status":true} arrives as
                            // onChangeSwitchBotStatus("b1", true, true).
                            statusListener.onChangeSwitchBotStatus(JsonUtils.getString(object, "id"), !JsonUtils.getBoolean(object, "actMode"), JsonUtils.getBoolean(object, "status"));
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (deviceResultEvent.getCmdType().equals("TASK_SWITCH_BOT_STATUS")) {
            Logger.d(TAG, "bot websocket返回：" + deviceResultEvent.getCmdType() + ",数据：" + deviceResultEvent.getReslut());
            try {
                JSONArray array = new JSONArray(deviceResultEvent.getReslut());
                ArrayList<SwitchBotEntry> entries = new ArrayList<>();

                if (array.length() > 0 || statusListener != null) {
                    // Each element maps status to on and the negation of actMode to oneBtn. For
                    // example, [{"id":"b1","status":true,"actMode":false}] gives entry b1 that is
                    // on and one-button.
                    for (int i = 0; i < array.length(); i++) {
                        SwitchBotEntry entry = new SwitchBotEntry();
                        entry.setId(JsonUtils.getString((JSONObject) array.get(i), "id"))
                                .setOn(JsonUtils.getBoolean((JSONObject) array.get(i), "status"))
                                .setOneBtn(!JsonUtils.getBoolean((JSONObject) array.get(i), "actMode"));

                        entries.add(entry);
                    }
                }

                // The listener receives the list even when the pushed array was empty.
                if (statusListener != null)
                    statusListener.onStatusChanged(entries);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects bot id under name for the current device and reports onSuccess only when the body
     * has Status 1. This method also replaces messageId.
     */
    public void collectSwitchBot(String id, String name, final SwitchBotOperationCallback callback) {
        messageId = MessageUtils.getMessageId();

        ApiClient.getApi().collectSwitchBotCall(id, name, AppDataManager.getInstance().getCurrentDeviceId())
                .enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                        if (response.body() == null || response.body().getStatus() != 1) {
                            callback.onFail();
                            return;
                        }
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        callback.onFail();
                    }
                });
    }

    public void deleteSwitchBot(String id, String name, final SwitchBotOperationCallback callback) {
        // Deletes by bot id for the current device, using the same Status 1 success rule as
        // collectSwitchBot.
        ApiClient.getApi().deleteSwitchBotCall(id, AppDataManager.getInstance().getCurrentDeviceId())
                .enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                        if (response.body() == null || response.body().getStatus() != 1) {
                            callback.onFail();
                            return;
                        }
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        callback.onFail();
                    }
                });
    }
}
