/*
 * Native module that JavaScript reaches as "RNManager", giving the plugin screen app data and UI.
 * It packs request parameters with a token and encoded JSON, decodes responses, lists the smart
 * plugs and bulbs passed in at construction, and shows alert, loading, success and failure dialogs
 * on the activity's UI thread. exitRN posts the PluginEvent that makes PluginActivity finish. The
 * loading and error dialogs are kept in fields so a new one can replace the last.
 */
package com.syvazo.plugin;

import android.app.Activity;

import com.syvazo.model.TuyaItem;
import com.syvazo.module.settting.ui.CustomAlertDialog;
import com.syvazo.module.settting.ui.LoadingDialog;
import com.syvazo.util.AppDataManager;
import com.syvazo.http.ResponseDecoder;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.semacalm.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RNEventModule extends ReactContextBaseJavaModule {
    private Activity activity;
    private LoadingDialog dialog;
    private CustomAlertDialog errorDialog;
    private List<TuyaItem> mSmartLightList;
    private List<TuyaItem> mSmartPluginList;

    public RNEventModule(ReactApplicationContext reactContext, Activity activity, List<TuyaItem> mSmartLightList, List<TuyaItem> mSmartPluginList) {
        super(reactContext);
        this.activity = activity;
        this.mSmartLightList = mSmartLightList;
        this.mSmartPluginList = mSmartPluginList;
    }

    @Override
    public String getName() {
        return "RNManager";
    }

    @ReactMethod
    public void exitRN() {
        EventBus.getDefault().post(new PluginEvent(1));
    }

    @ReactMethod
    public void encryptParameters(ReadableMap data, Callback callback) {
        try {
            // The cast expects the bridge's native map type; each map-valued entry becomes a
            // nested JSONObject, and any other value fails that step and is stored as it is.
            HashMap<String, Object> result = ((ReadableNativeMap) data).toHashMap();
            WritableMap map = Arguments.createMap();
            JSONObject json = new JSONObject();
            // For example {"a":{"b":1},"c":2} yields a nested object under a and the number 2
            // under c; deviceid and gmtime added afterwards overwrite keys of the same name.
            for (String key : result.keySet()) {
                try {
                    json.put(key, new JSONObject((Map) result.get(key)));
                } catch (Exception e) {
                    json.put(key, result.get(key));
                }
            }
            json.put("deviceid", AppDataManager.getInstance().getCurrentDeviceId());
            json.put("gmtime", System.currentTimeMillis());
            // The token is the user token, an underscore and the current millisecond time times
            // 1000, encoded with getSC.
            map.putString("token", ResponseDecoder.getSC(AppDataManager.getInstance().getUser().getResult().getToken() + "_" + System.currentTimeMillis() * 1000));
            map.putString("gm", "1");
            map.putString("json", ResponseDecoder.getSC(json.toString()));
            callback.invoke(map);
        } catch (Exception e) {
            e.printStackTrace();
            // On any error the callback is invoked with no arguments, so JavaScript must handle an
            // empty result.
            callback.invoke();
        }
    }

    @ReactMethod
    public void getTuyaPlugs(Callback callback) {
        WritableArray writableArray = Arguments.createArray();
        // Each plug becomes an object of id, name, enable and code "switch"; an empty list gives
        // an empty array.
        for (int i = 0; i < mSmartPluginList.size(); i++) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("id", mSmartPluginList.get(i).getId());
            writableMap.putString("name", mSmartPluginList.get(i).getName());
            writableMap.putBoolean("enable", mSmartPluginList.get(i).isOn());
            writableMap.putString("code", "switch");
            writableArray.pushMap(writableMap);
        }
        callback.invoke(writableArray);
    }

    @ReactMethod
    public void getTuyaBulbs(Callback callback) {
        WritableArray writableArray = Arguments.createArray();
        for (int i = 0; i < mSmartLightList.size(); i++) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("id", mSmartLightList.get(i).getId());
            writableMap.putString("name", mSmartLightList.get(i).getName());
            writableMap.putBoolean("enable", mSmartLightList.get(i).isOn());
            // Bulbs differ from plugs only in the list read and the code "switch_led".
            writableMap.putString("code", "switch_led");
            writableArray.pushMap(writableMap);
        }
        callback.invoke(writableArray);
    }

    @ReactMethod
    public void decryptResult(String result, Callback callback) {
        // Reverses the encoding side of encryptParameters by passing the text through getReverSC.
        callback.invoke(ResponseDecoder.getReverSC(result));
    }

    @ReactMethod
    public void showAlertView(final String content, final Callback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomAlertDialog.createBuilder(activity).setOk("OK")
                        .setIsShowSuccessView(false)
                        .setCancel("Cancel").setAutoDissmiss(true)
                        .setOKListener(new CustomAlertDialog.OkListener() {
                            @Override
                            public void onOkClick() {
                                // Only OK invokes the callback; Cancel closes the dialog without
                                // calling back to JavaScript.
                                callback.invoke();
                            }
                        }).setContent(content).preBuilder().show();
            }
        });
    }


    @ReactMethod
    public void stopLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed but its reference kept, and startLoading replaces it
                // later.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @ReactMethod
    public void startLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any earlier loading dialog is closed first, so at most one made here is showing;
                // the new one cannot be cancelled by the user.
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new LoadingDialog(activity, new LoadingDialog.LoadingDialogBuilder(activity).setIsCanCel(false));
                dialog.show();
            }
        });
    }

    @ReactMethod
    public void showSucceedView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Success dialogs are not kept in a field, so repeated calls can stack them.
                CustomAlertDialog.createBuilder(activity)
                        .setOk("OK")
                        .setIsShowSuccessView(true)
                        .setContent(activity.getResources().getString(R.string.success))
                        .preBuilder()
                        .show();
            }
        });
    }

    @ReactMethod
    public void showFailView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A visible failure dialog is closed before the new one is shown, so only one
                // appears at a time.
                if (errorDialog != null && errorDialog.isShowing()) {
                    errorDialog.dismiss();
                }
                errorDialog = CustomAlertDialog.createBuilder(activity).setOk("OK").setContent(activity.getResources().getString(R.string.failed_try_again)).preBuilder();
                errorDialog.show();
            }
        });
    }

}
