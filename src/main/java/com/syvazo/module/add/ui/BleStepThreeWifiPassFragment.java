/*
 * Collects a Wi-Fi name and a password typed twice, then sends them with DeviceCommands.setWifi
 * while a loading screen is shown. Tapping confirm (toNext) arms a one-shot two-minute timer. If
 * the timer fires, or a failed SetWifi reply arrives through EventBus, cleanUp ends the wait and
 * BleStepWifiConnectResultFragment opens; its retry callback calls toNext again. The shared
 * timedOut flag stops a late failure reply from opening a second result page after the timer
 * already opened one. A BleGetDeviceOnlineEvent records the SSID and saves or deletes the
 * remembered credentials that initData uses to prefill the fields.
 */
package com.syvazo.module.add.ui;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.devicecmd.DeviceCommands;
import com.syvazo.model.BleCloseTimerEvent;
import com.syvazo.model.BleGetDeviceOnlineEvent;
import com.syvazo.model.BleSendCMDWithDataEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.Preferences;
import com.syvazo.util.StringUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.semacalm.R;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func2;

public class BleStepThreeWifiPassFragment extends BaseFragment {

    private String TAG = "BleStepThreeWifiPassFragment bletest";
    @BindView(R.id.ap_step_wifi_pass_name)
    EditText apStepWifiPassName;
    @BindView(R.id.ap_step_wifi_pass_password)
    EditText apStepWifiPassPassword;
    @BindView(R.id.ap_step_wifi_pass_password_icon)
    ImageView apStepWifiPassPasswordIcon;
    @BindView(R.id.ap_step_wifi_pass_password_confirm)
    EditText apStepWifiPassPasswordConfirm;
    @BindView(R.id.ap_step_wifi_pass_password_confirm_icon)
    ImageView apStepWifiPassPasswordConfirmIcon;
    @BindView(R.id.ap_step_back)
    LocalCustomButton apStepBack;
    @BindView(R.id.ap_step_exit)
    LocalCustomButton apStepNext;
    @BindView(R.id.ap_step_three_icon)
    ImageView apStepThreeIcon;
    @BindView(R.id.wifi_remember)
    CheckBox wifiRemember;
    @BindView(R.id.ap_step_btn_layout)
    LinearLayout apStepBtnLayout;
    @BindView(R.id.num_1)
    TextView num1;
    @BindView(R.id.num_2)
    TextView num2;
    @BindView(R.id.num_3)
    TextView num3;

    // Mode 1 hides the first step number
    private int mMode;

    /**
     * Handle to the pending timeout. toNext cancels any live one before assigning a new one, and
     * cleanUp cancels it, so at most one timer is pending at a time.
     */
    private Subscription connectTimeout;

    /**
     * Reset to false when an attempt starts and set to true once the timer fires. The SetWifi
     * failure handler reads it, so a reply that arrives after the timeout is ignored.
     */
    public boolean timedOut = false;
    /**
     * Read from the arguments in initData. When true, the name field stays editable so the user
     * can type an SSID; otherwise it is locked and filled from the "name" argument.
     */
    private boolean isOther;

    private Unbinder unbinder;

    /**
     * Toggles both password fields together, keyed on the first field's current input type. If it
     * is the masked text-password type, both fields become plain text and both icons switch to the
     * "show" image; otherwise both are masked again. The selection is reset to the text length so
     * the cursor stays at the end after the input type changes.
     */
    @OnClick(R.id.ap_step_wifi_pass_password_icon)
    public void toShowNextPassword() {
        if (apStepWifiPassPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            apStepWifiPassPasswordIcon.setImageResource(R.drawable.btn_userpage_show);
            apStepWifiPassPasswordConfirmIcon.setImageResource(R.drawable.btn_userpage_show);
            apStepWifiPassPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            apStepWifiPassPasswordConfirm.setInputType(InputType.TYPE_CLASS_TEXT);
            apStepWifiPassPassword.setSelection(apStepWifiPassPassword.getText().length());
            apStepWifiPassPasswordConfirm.setSelection(apStepWifiPassPasswordConfirm.getText().length());
        } else {
            apStepWifiPassPasswordIcon.setImageResource(R.drawable.btn_userpage_notshow);
            apStepWifiPassPasswordConfirmIcon.setImageResource(R.drawable.btn_userpage_notshow);
            apStepWifiPassPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            apStepWifiPassPasswordConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            apStepWifiPassPassword.setSelection(apStepWifiPassPassword.getText().length());
            apStepWifiPassPasswordConfirm.setSelection(apStepWifiPassPasswordConfirm.getText().length());
        }
    }

    /**
     * Same toggle for the confirm field alone, keyed on that field's own input type, so mixed taps
     * can leave the two fields in different states.
     */
    @OnClick(R.id.ap_step_wifi_pass_password_confirm_icon)
    public void toShowConfirmPassword() {
        if (apStepWifiPassPasswordConfirm.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            apStepWifiPassPasswordConfirmIcon.setImageResource(R.drawable.btn_userpage_show);
            apStepWifiPassPasswordConfirm.setInputType(InputType.TYPE_CLASS_TEXT);
            apStepWifiPassPasswordConfirm.setSelection(apStepWifiPassPasswordConfirm.getText().length());
        } else {
            apStepWifiPassPasswordConfirmIcon.setImageResource(R.drawable.btn_userpage_notshow);
            apStepWifiPassPasswordConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            apStepWifiPassPasswordConfirm.setSelection(apStepWifiPassPasswordConfirm.getText().length());
        }
    }

    @OnClick(R.id.ap_step_back)
    public void toBack() {
        removeSelf();
    }

    /**
     * Confirm handler, and also the retry entry point from the result page. It returns silently
     * unless both fields hold the same non-empty text, which is the same rule that enables the
     * button in initData. Otherwise it shows the loading screen, starts a fresh timer and sends
     * the credentials.
     */
    @OnClick(R.id.ap_step_exit)
    public void toNext() {
        i("getcheckdevicecall31");
        if (!passwordsMatch(apStepWifiPassPassword.getText().toString(), apStepWifiPassPasswordConfirm.getText().toString())) {
            return;
        }
        i("getcheckdevicecall30");
        showLoadingFragment(1);
        // Cleared for each new attempt, so a failure reply to this attempt is acted on even if an
        // earlier attempt timed out.
        timedOut = false;
        if (connectTimeout != null && !connectTimeout.isUnsubscribed()) {
            connectTimeout.unsubscribe();
        }
        // Show the failure page if the device has not answered within two minutes
        connectTimeout = Observable.interval(120000, TimeUnit.MILLISECONDS)
                .take(1)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Runs once, after 120000 ms (take(1)), on the main thread because of
                        // observeOn, so the views can be touched here. timedOut is set before
                        // cleanUp so that any later failed SetWifi reply returns early. The result
                        // page gets the current field values and mode, and its retry goes back
                        // through toNext, which checks the passwords again.
                        timedOut = true;
                        cleanUp();
                        BleStepWifiConnectResultFragment fragment = BleStepWifiConnectResultFragment.newInstance(true, apStepWifiPassName.getText().toString(),
                                apStepWifiPassPassword.getText().toString(), mMode);
                        fragment.setCallBack(new BleStepWifiConnectResultFragment.ResultRetryListener() {
                            @Override
                            public void toRetry() {
                                BleStepThreeWifiPassFragment.this.toNext();
                            }
                        });
                        BleStepThreeWifiPassFragment.this.getDelegateActivity().addCommonFragment(fragment);
                    }
                });
        // The SSID and password are read at send time. The result page built later reads the
        // fields again, so it shows whatever they hold then.
        DeviceCommands.setWifi(apStepWifiPassName.getText().toString(), apStepWifiPassPassword.getText().toString());
    }


    /**
     * True only when both strings are non-empty and equal: "abc"/"abc" gives true, ""/"" gives
     * false, and "abc"/"abC" gives false because equals is case-sensitive.
     */
    private boolean passwordsMatch(String password, String confirmPassword) {
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword) && password.equals(confirmPassword)) {
            return true;
        }
        return false;
    }

    /**
     * Cancels the pending timer, if any, and closes the loading screen. It is reached from the
     * timeout, a failure reply, BleCloseTimerEvent and onDestroyView, so the null and
     * already-unsubscribed check lets it run repeatedly.
     */
    private void cleanUp() {
        Logger.d(TAG, "clean");
        if (connectTimeout != null && !connectTimeout.isUnsubscribed()) {
            connectTimeout.unsubscribe();
        }
        closeLoadingFragment();
    }


    /**
     * Stores the values under the keys "name", "isOther" and "mode", which initData reads back.
     * name is used only when isOther is false.
     */
    public static BleStepThreeWifiPassFragment newInstance(String name, boolean isOther, int mode) {
        BleStepThreeWifiPassFragment fragment = new BleStepThreeWifiPassFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putBoolean("isOther", isOther);
        bundle.putInt("mode", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Views must be bound before initData writes to them. This EventBus registration pairs with
     * the unregister in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ble_step_wifi_pass_three_layout, container, false);
        unbinder = ButterKnife.bind(BleStepThreeWifiPassFragment.this, view);
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    /**
     * Reads mode and isOther from getArguments(), so the fragment must be created through
     * newInstance. Both password fields start masked.
     */
    @Override
    public void initData() {
        i("token");
        apStepBack.setLocalText(getResources().getString(R.string.Back));
        apStepNext.setLocalText(getResources().getString(R.string.Confirm));
        apStepWifiPassPassword.setHint(StringUtils.s(getResources().getString(R.string.ap_step_wifi_pass_hint)));
        apStepWifiPassPasswordConfirm.setHint(StringUtils.s(getResources().getString(R.string.ap_step_wifi_pass_hint_confirm)));
        wifiRemember.setChecked(true);
        wifiRemember.setText(StringUtils.s(getResources().getString(R.string.remember_password)));
        mMode = getArguments().getInt("mode");
        isOther = getArguments().getBoolean("isOther");
        apStepWifiPassPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        apStepWifiPassPasswordConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        if (isOther) {
            apStepWifiPassName.setClickable(true);
            apStepWifiPassName.setPressed(true);
            apStepWifiPassName.setFocusable(true);
        } else {
            apStepWifiPassName.setPressed(false);
            apStepWifiPassName.setFocusable(false);
            apStepWifiPassName.setClickable(false);
            apStepWifiPassName.setText(getArguments().getString("name"));
        }
        // Prefills both password fields with the remembered password only when the shown name
        // equals the remembered SSID, so a saved password is offered only for that network.
        if (apStepWifiPassName.getText().toString().equals(Preferences.SGet("remember_wifi"))) {
            apStepWifiPassPassword.setText(Preferences.SGet("remember_wifi_password"));
            apStepWifiPassPasswordConfirm.setText(Preferences.SGet("remember_wifi_password"));
        }
        // combineLatest emits once both text streams have produced a value, then again on every
        // change in either field. The result sets the confirm button's enabled state and its
        // alpha. For example, "abc" and "ab" give false, leaving the button disabled at 0.3 alpha;
        // making both "abc" gives true, full alpha and an enabled button.
        Observable.combineLatest(RxTextView.textChanges(apStepWifiPassPassword), RxTextView.textChanges(apStepWifiPassPasswordConfirm),
                new Func2<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence, CharSequence charSequence2) {
                        if (!TextUtils.isEmpty(charSequence.toString()) && !TextUtils.isEmpty(charSequence2.toString()) && charSequence.toString().equals(charSequence2.toString())) {
                            return true;
                        }
                        return false;
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            apStepNext.setAlpha(1f);
                        } else {
                            apStepNext.setAlpha(.3f);
                        }
                        RxView.enabled(apStepNext).call(aBoolean);
                    }
                });

        // Besides hiding the first label, mode 1 renumbers the others so the visible steps read 1,
        // 2 instead of 2, 3.
        if (mMode == 1) {
            num1.setVisibility(View.GONE);
            num2.setText("1");
            num3.setText("2");
        } else {
            num1.setVisibility(View.VISIBLE);
            num2.setText("2");
            num3.setText("3");
        }
    }

    /**
     * cleanUp stops the timer so it cannot open a result page after the views are unbound.
     * Unregistering stops event handlers from running against the nulled view fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cleanUp();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only replies whose cmd is "SetWifi" are handled; any other cmd falls through the switch. A
     * status of 1 updates the three AppDataManager flags but leaves the timer and loading screen
     * in place for BleCloseTimerEvent or view destruction to clear. Any other status opens the
     * failure page, unless the timeout has already done so.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleSendCMDWithDataEvent sendCMDWithDataEvent) {
        Logger.d(TAG, "收到的结果:" + sendCMDWithDataEvent.getJsonObject().toString());
        JSONObject jsonObject = sendCMDWithDataEvent.getJsonObject();
        int status = JsonUtils.getInt(jsonObject, "status");
        String cmd = JsonUtils.getString(jsonObject, "cmd");
        switch (cmd) {
            case "SetWifi":
                if (status != 1) {
                    if (timedOut) {
                        return;
                    }
                    cleanUp();
                    BleStepWifiConnectResultFragment fragment = BleStepWifiConnectResultFragment.newInstance(true, apStepWifiPassName.getText().toString(), apStepWifiPassPassword.getText().toString(), mMode);
                    fragment.setCallBack(new BleStepWifiConnectResultFragment.ResultRetryListener() {
                        @Override
                        public void toRetry() {
                            BleStepThreeWifiPassFragment.this.toNext();
                        }
                    });
                    getDelegateActivity().addCommonFragment(fragment);
                } else {
                    AppDataManager.getInstance().setCanToAddBleDevice(true);
                    AppDataManager.getInstance().setBleToAdd(false);
                    AppDataManager.getInstance().setBleToChange(false);
                }
                break;
        }
    }

    /**
     * Marks the shared entry with nettype 1 and the current SSID and stores the SSID under
     * "ble_connected_ssid". With the remember box checked, the name and password are saved for the
     * prefill in initData; otherwise both keys are deleted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleGetDeviceOnlineEvent bleGetDeviceOnlineEvent) {
        AppDataManager.getInstance().getMultiDataEntry().getResult().setNettype(1);
        AppDataManager.getInstance().getMultiDataEntry().getResult().setSsid(apStepWifiPassName.getText().toString());
        Preferences.SPut("ble_connected_ssid", apStepWifiPassName.getText().toString());
        if (wifiRemember.isChecked()) {
            Preferences.SPut("remember_wifi", apStepWifiPassName.getText().toString());
            Preferences.SPut("remember_wifi_password", apStepWifiPassPassword.getText().toString());
        } else {
            Preferences.Delete("remember_wifi");
            Preferences.Delete("remember_wifi_password");
        }
    }

    /**
     * Only cancels the timer and closes the loading screen. It does not set timedOut, so a later
     * failure reply still opens the result page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleCloseTimerEvent bleCloseTimerEvent) {
        cleanUp();
    }
}
