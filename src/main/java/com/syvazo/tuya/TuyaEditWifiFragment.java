/*
 * Collects Wi-Fi credentials, pairs a new smart device in EZ mode with them, and then opens the
 * device's edit screen or undoes the binding. initData prefills the form, enables Next only when
 * both fields have text, and snapshots the account's device list. Next starts a two-minute timer
 * and requests an activator token; with the token an activator is built and started, with this
 * fragment as its listener. A success goes through onActiveSuccess, which checks the product id
 * against the JSON argument. An error makes onError compare a fresh device list with the snapshot,
 * so a device bound despite the error still counts. Every failure path closes the loading view,
 * shows the fail dialog and cancels the timer.
 */
package com.syvazo.tuya;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.config.ApiConfig;
import com.syvazo.module.BaseFragment;
import com.syvazo.util.Preferences;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.StringUtils;
import com.syvazo.model.TuyaUpdata;
import com.syvazo.module.settting.ui.Builder;
import com.syvazo.module.settting.ui.CustomAlertDialog;
import com.syvazo.module.settting.ui.ModifyTuyaFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.semacalm.R;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IQueryDevListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.TuyaListBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * Acts as the activator's listener, so the SDK calls onActiveSuccess, onError and onStep on this
 * instance; activator and timeoutSubscription persist across attempts until onDestroyView.
 */
public class TuyaEditWifiFragment extends BaseFragment implements ITuyaSmartActivatorListener {
    private Unbinder unbinder;
    /**
     * Null until the first token arrives and replaced on each later token, which is why
     * onDestroyView and the timer check it before stopping.
     */
    private ITuyaActivator activator;

    /**
     * Read inside onError's query callback to tell newly bound devices from those the account
     * already had.
     */
    private List<DeviceBean> oldDeviceList;

    /**
     * The current two-minute timer; startTimeout replaces it and cancelTimeout ends it on the
     * success and failure paths.
     */
    private Subscription timeoutSubscription;

    /**
     * The data argument is a JSON string whose productid key isProductMatch compares with each
     * paired device.
     */
    public static TuyaEditWifiFragment newInstance(String data) {
        TuyaEditWifiFragment fragment = new TuyaEditWifiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.edit_tuya_wifi, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_left_icon)
    ImageView commonBarLeftIcon;
    @BindView(R.id.tuya_edit_wifi_hint)
    LocalTextView tuyaEditWifiHint;
    @BindView(R.id.tuya_edit_wifi_ssid)
    EditText tuyaEditWifiSsid;
    @BindView(R.id.tuya_edit_wifi_ssid_nor)
    ImageView tuyaEditWifiSsidNor;
    @BindView(R.id.tuya_edit_wifi_password)
    EditText tuyaEditWifiPassword;
    @BindView(R.id.tuya_edit_wifi_password_icon)
    ImageView tuyaEditWifiPasswordIcon;
    @BindView(R.id.tuya_edit_remember)
    CheckBox tuyaEditRemember;
    @BindView(R.id.edit_tuya_next)
    LocalCustomButton editTuyaNext;

    // Set once a newly appeared device has been picked up from the device list after an activator error
    private boolean deviceFound = false;


    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.edit_tuya_title));
        tuyaEditWifiHint.setLocalText(getResources().getString(R.string.tuya_edit_wifi_hint));
        editTuyaNext.setLocalText(getResources().getString(R.string.Next));
        // The masked state is this exact flag combination; toChangePassShow compares against it to
        // decide which way to toggle.
        tuyaEditWifiPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        tuyaEditWifiPassword.setHint(StringUtils.localize(getResources().getString(R.string.tuya_edit_wifi_password_hint)));
        restoreWifiInfo();
        // The box is checked on every open, whether or not a saved password was restored.
        tuyaEditRemember.setChecked(true);
        tuyaEditRemember.setText(StringUtils.localize(getResources().getString(R.string.remember_password)));


        // combineLatest emits once both fields have produced text and again on each change of
        // either; for example SSID "Home" with an empty password gives false, so Next is dimmed to
        // half alpha and disabled.
        Observable.combineLatest(RxTextView.textChanges(tuyaEditWifiSsid), RxTextView.textChanges(tuyaEditWifiPassword), new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence, CharSequence charSequence2) {
                return !TextUtils.isEmpty(charSequence.toString()) && !TextUtils.isEmpty(charSequence2.toString());
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    editTuyaNext.setAlpha(1.0f);
                } else {
                    editTuyaNext.setAlpha(0.5f);
                }
                RxView.enabled(editTuyaNext).call(aBoolean);
            }
        });

        // Snapshot of the known devices, used to spot a newly added one
        oldDeviceList = TuyaUser.getDeviceInstance().getDevList();
        i("mOldDeviceList.size:" + oldDeviceList.size());
    }


    /**
     * Takes the SSID from the phone's current connection and refills the password only when that
     * SSID equals the one saved under remember_wifi; onResume calls it again so a network chosen
     * in system settings appears on return.
     */
    private void restoreWifiInfo() {
        String ssid = WiFiUtil.getCurrentSSID(getDelegateActivity());
        tuyaEditWifiSsid.setText(ssid);
        if (ssid.equals(Preferences.SGet("remember_wifi"))) {
            tuyaEditWifiPassword.setText(Preferences.SGet("remember_wifi_password"));
        }

    }

    /**
     * Switches between masked and plain text, then puts the cursor back at the end of the text
     * after the input type change.
     */
    @OnClick(R.id.tuya_edit_wifi_password_icon)
    public void toChangePassShow() {
        if (tuyaEditWifiPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            tuyaEditWifiPasswordIcon.setImageResource(R.drawable.btn_userpage_show);
            tuyaEditWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            tuyaEditWifiPasswordIcon.setImageResource(R.drawable.btn_userpage_notshow);
            tuyaEditWifiPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        tuyaEditWifiPassword.setSelection(tuyaEditWifiPassword.getText().length());
    }

    /**
     * Tapping the SSID field opens system Wi-Fi settings instead of editing the name; onResume
     * picks up the result.
     */
    @OnClick(R.id.tuya_edit_wifi_ssid)
    public void toChangeWifi() {
        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreWifiInfo();
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
    }

    private void startAddTuya() {
        // The timer starts before the token request, so it also covers a token call that never
        // answers.
        startTimeout();
        toAddTuya(tuyaEditWifiSsid.getText().toString(), tuyaEditWifiPassword.getText().toString());
    }

    /**
     * An activator can only be built once the token arrives; the loading view shown here stays
     * until a success, error or timeout path closes it.
     */
    public void toAddTuya(String ssid, String password) {
        showLoadingFragment(1);
        TuyaActivator.getInstance().getActivatorToken(new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                activator = TuyaActivator.getInstance().newActivator(new ActivatorBuilder()
                        .setSsid(ssid)
                        .setContext(getDelegateActivity())
                        .setPassword(password)
                        .setActivatorModel(ActivatorModelEnum.TY_EZ)
                        .setTimeOut(100)
                        .setToken(token)
                        .setListener(TuyaEditWifiFragment.this));
                activator.start();
            }

            @Override
            public void onFailure(String s, String s1) {
                closeLoadingFragment();
                showAddFailDialog();
                cancelTimeout();
            }
        });
    }

    /**
     * Returns true only when the device's product id equals productid from the data argument;
     * invalid JSON only prints the exception and yields false. For example, data
     * {"productid":"abc"} accepts only devices reporting "abc".
     */
    private boolean isProductMatch(DeviceBean deviceBean) {
        String data = getArguments().getString("data");
        try {
            JSONObject jsonObject = new JSONObject(data);
            String productId = JsonUtils.getString(jsonObject, "productid");
            if (productId.equals(deviceBean.getProductId())) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Every failure erases the remembered credentials, so a wrong password is not refilled next
     * time. The OK button removes only this fragment, so the user can try again; cancel removes
     * all common fragments.
     */
    private void showAddFailDialog() {
        Preferences.Delete("remember_wifi");
        Preferences.Delete("remember_wifi_password");
        CustomAlertDialog.createBuilder(getMainActivity()).setIsShowSuccessView(true).setIsSuccess(false)
                .setContent(getResources().getString(R.string.add_tuya_fail))
                .setOk(getResources().getString(R.string.add_tuya_add_again)).setOKListener(new CustomAlertDialog.OkListener() {
            @Override
            public void onOkClick() {
                removeSelf();
            }
        }).setCancelListener(new CustomAlertDialog.CancelListener() {
            @Override
            public void onClick() {
                getDelegateActivity().removeAllCommonFragment();
            }
        }).setCancel(getResources().getString(R.string.cancel)).preBuilder().show();
    }

    @OnClick(R.id.edit_tuya_next)
    public void toNext() {
        startAddTuya();
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (activator != null) {
            activator.stop();
            activator.onDestroy();
        }
    }

    @Override
    public void onError(String s, String s1) {
        Logger.i("onError", "onError;" + s);
        // The device may have been bound anyway: look for a device that was not in the old list
        TuyaUser.getDeviceInstance().queryDevList(new IQueryDevListCallback() {
            @Override
            public void onSuccess(TuyaListBean tuyaListBean) {
                Logger.i("onSuccess", tuyaListBean.getDeviceBeen().toString());
                i("mOldDeviceList.size:"+oldDeviceList.size());
                // The first fresh device whose id is absent from the snapshot is treated as the
                // new one. For example, snapshot {A,B} and fresh list {A,B,C} pick C; it goes to
                // onActiveSuccess, an update event is posted and the scan ends.
                for (int i = 0; i < tuyaListBean.getDeviceBeen().size(); i++) {
                    boolean exist = false;
                    for (int j = 0; j < oldDeviceList.size(); j++) {
                        if (tuyaListBean.getDeviceBeen().get(i).getDevId().equals(oldDeviceList.get(j).getDevId())) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        i("找到了：" + tuyaListBean.getDeviceBeen().get(i).getProductId());
                        // Set before onActiveSuccess so that, if the product does not match,
                        // onActiveSuccess itself ends the attempt with the fail dialog.
                        deviceFound = true;

                        onActiveSuccess(tuyaListBean.getDeviceBeen().get(i));
                        EventBus.getDefault().post(new TuyaUpdata());

                        return;
                    }
                }
                // No new device found: the attempt fails and the activator is stopped.
                i("找不到");
                closeLoadingFragment();
                showAddFailDialog();
                activator.stop();
                cancelTimeout();
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.i("onFailure", "s:" + s + "s1:" + s1);
                closeLoadingFragment();
                showAddFailDialog();
                activator.stop();
                cancelTimeout();

            }
        });
    }

    @Override
    public void onActiveSuccess(DeviceBean deviceBean) {
        Logger.i("onActiveSuccess", deviceBean.getProductId());

        if (tuyaEditRemember.isChecked()) {
            Preferences.SPut("remember_wifi", tuyaEditWifiSsid.getText().toString());
            Preferences.SPut("remember_wifi_password", tuyaEditWifiPassword.getText().toString());
        } else {
            Preferences.Delete("remember_wifi");
            Preferences.Delete("remember_wifi_password");
        }

        // The device is looked up by id in the SDK's device list instead of using the bean passed
        // in.
        DeviceBean device = TuyaUser.getDeviceInstance().getDev(deviceBean.getDevId());

        if (isProductMatch(device)) {

            closeLoadingFragment();
            cancelTimeout();
            i(device.getName());
            // This fragment is removed before the edit screen is added on top.
            removeSelf();
            Builder builder = new Builder().setId(device.getDevId()).setAdd(true).setShowDelete(false);
            // The light list is checked after the plug list, so an id in both ends up as light; an
            // id in neither leaves the type unset.
            for (int i = 0; i < ApiConfig.plugProductIds.length; i++) {
                if (ApiConfig.plugProductIds[i].equals(device.getProductId())) {
                    builder.setType("smart_plugin");
                    break;
                }
            }
            for (int i = 0; i < ApiConfig.lightProductIds.length; i++) {
                if (ApiConfig.lightProductIds[i].equals(device.getProductId())) {
                    builder.setType("light");
                    break;
                }
            }

            getMainActivity().addCommonFragment(ModifyTuyaFragment.newInstance(builder));

        } else {
            // Wrong product type: unbind the device again
            final TuyaDevice device1 = new TuyaDevice(device.getDevId());
            device1.removeDevice(new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    i("删除错误：" + s + "s1:" + s1);
                    device1.unRegisterDevListener();
                    device1.onDestroy();
                }

                @Override
                public void onSuccess() {
                    i("删除成功");
                    device1.unRegisterDevListener();
                    device1.onDestroy();
                }
            });

            // Only a device found by onError's scan ends the attempt here; a mismatch reported
            // directly by the activator leaves the loading view and timer running.
            if (deviceFound) {
                closeLoadingFragment();
                showAddFailDialog();
                cancelTimeout();
            }


        }
    }

    @Override
    public void onStep(String s, Object o) {
        switch (s) {
            case "device_bind_success":
                break;
            case "device_find":
                break;
        }
    }

    // Gives up the pairing after two minutes
    private void startTimeout() {
        // Any running timer is unsubscribed first, so repeated Next taps leave a single timer.
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed()) {
            timeoutSubscription.unsubscribe();
        }
        // interval with take(1) fires once after 120000 ms on the main thread; bindToLifecycle
        // ends it with the fragment. When it fires, the activator is stopped and destroyed but the
        // field keeps its reference.
        timeoutSubscription = Observable.interval(120000, TimeUnit.MILLISECONDS).take(1)
                .observeOn(AndroidSchedulers.mainThread()).compose(this.<Long>bindToLifecycle()).subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        closeLoadingFragment();
                        showAddFailDialog();
                        if (activator != null) {
                            activator.stop();
                            activator.onDestroy();
                        }
                    }
                });
    }

    /**
     * Does nothing when no timer was started or it has already finished.
     */
    private void cancelTimeout() {
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed()) {
            timeoutSubscription.unsubscribe();
        }
    }

}
