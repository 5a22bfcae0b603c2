/*
 * Shows an advanced-settings screen for one device, chosen by the "id" argument, whose main
 * control is a switch that asks the server to change the device's mode and then waits for the
 * device to confirm. newInstance stores the arguments, and onCreateView binds the views, registers
 * with EventBus and fills the screen in initData. Each toggle sends an HTTP request and starts a
 * one-shot 20-second timer. The switch is put back if the request fails, if the reply status is
 * not 1, or if the timer fires first. A matching SET_SWITCH_BOT DeviceResultEvent sets the switch
 * from the device's reported value and cancels the timer. onDestroyView unregisters, cancels the
 * timer and unbinds, which nulls the view fields that the callbacks check.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.coap.ApiClient;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.MessageUtils;
import com.semacalm.R;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SwitchBotAdvanceSettingFragment extends BaseFragment {

    private Unbinder unbinder;
    /**
     * Device id from the arguments; incoming events are ignored unless their "id" field equals it.
     */
    private String id;
    /**
     * Read from the arguments and later set to the negation of each confirmed actMode, so the
     * switch always shows its opposite.
     */
    private Boolean isBtnOne;
    /**
     * New value for each toggle, sent with the request.
     */
    private String messageId;

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.tv_use_wall_mode)
    LocalTextView tvUseWallMode;
    @BindView(R.id.switch_use_wall_mode)
    IOSSwitch switchUseWallMode;
    @BindView(R.id.tv_change_orientation)
    LocalTextView tvChangeOrientation;
    @BindView(R.id.switch_change_orientation)
    IOSSwitch switchChangeOrientation;
    @BindView(R.id.tv_firmware_version_key)
    LocalTextView tvFirmwareVersionKey;
    @BindView(R.id.tv_firmware_version_value)
    LocalTextView tvFirmwareVersionValue;
    @BindView(R.id.tv_mac_key)
    LocalTextView tvMacKey;
    @BindView(R.id.tv_mac_value)
    LocalTextView tvMacValue;
    @BindView(R.id.siren_setting_light_layout)
    LinearLayout sirenSettingLightLayout;

    /**
     * The values go into the arguments Bundle under "id" and "isBtnOne", which initData reads
     * back, so they persist when the fragment is recreated.
     */
    public static SwitchBotAdvanceSettingFragment newInstance(String id, boolean isBtnOne) {
        SwitchBotAdvanceSettingFragment fragment = new SwitchBotAdvanceSettingFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putBoolean("isBtnOne", isBtnOne);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before initData, which writes to the bound views.
        View rootView = inflater.inflate(R.layout.switch_bot_advance_setting_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        initData();
        return rootView;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.ipc_setting_advance_setting));
        tvUseWallMode.setLocalText(getResources().getString(R.string.switch_bot_use_wall_mode));
        tvChangeOrientation.setLocalText(getResources().getString(R.string.switch_bot_change_orientation));
        tvFirmwareVersionKey.setLocalText(getResources().getString(R.string.switch_bot_firmware_version));
        tvMacKey.setLocalText(getResources().getString(R.string.switch_bot_mac));

        // Requires the fragment to have been built with newInstance; otherwise getArguments()
        // returns null.
        id = getArguments().getString("id");

        isBtnOne = getArguments().getBoolean("isBtnOne");

        // isBtnOne true shows the switch off, and false shows it on.
        switchUseWallMode.setOn(isBtnOne ? false : true);


        switchUseWallMode.setOnSwitchStateChangeListener(new IOSSwitch.OnStateChangeListener() {
            @Override
            public void onStateSwitched(final boolean isOn) {
                messageId = MessageUtils.getMessageId();

                // The loading view stays up until a failure path or a matching device event closes
                // it.
                showTimeOutLoadinFramgmentWithErrorAlert();

                // Sends the user's uid, the device token, the message id, the requested state isOn
                // and the device id.
                ApiClient.getApi().changeSwitchBotUseMode(AppDataManager.getInstance().getUser().getResult().getUid(), AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(), messageId, isOn, id).enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                        // After onDestroyView the unbinder has nulled this field, so a late reply
                        // does nothing.
                        if (switchUseWallMode == null)
                            return;
                        // Only status 1 counts as accepted, and even then the switch state is
                        // final only when the device event arrives.
                        if (response.body() == null || response.body().getStatus() != 1) {
                            showErrorToast();
                            switchUseWallMode.setOn(!isOn);
                            closeTimeOutLoadinFramgmentWithErrorAlert();
                            if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed())
                                timeoutSubscription.unsubscribe();
                        }
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        if (switchUseWallMode == null)
                            return;
                        showErrorToast();
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        switchUseWallMode.setOn(!isOn);
                        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed())
                            timeoutSubscription.unsubscribe();
                    }
                });

                // Keeps the state from before the toggle for the timer: switching on stores false,
                // and if 20 s pass without an event the switch goes back off.
                pendingWallMode = !isOn;

                // Restore the previous switch state if the device does not answer within 20 seconds
                if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed())
                    timeoutSubscription.unsubscribe();
                // Any earlier timer is cancelled first, so only the latest toggle can revert.
                // take(1) makes the interval fire once after 20000 ms, bindToLifecycle ends it
                // with the fragment, and observeOn keeps the view update on the main thread.
                timeoutSubscription = Observable.interval(20 * 1000, TimeUnit.MILLISECONDS)
                        .take(1)
                        .compose(SwitchBotAdvanceSettingFragment.this.<Long>bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {
                                Logger.d(TAG, "bot test timeout");
                                switchUseWallMode.setOn(pendingWallMode);
                                if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed())
                                    timeoutSubscription.unsubscribe();
                            }
                        });

            }
        });

    }

    /**
     * The switch state to restore on timeout, written on each toggle.
     */
    private Boolean pendingWallMode;

    /**
     * Pending timeout for the latest toggle. It is cancelled by a failure, by a confirming event,
     * or in onDestroyView.
     */
    private Subscription timeoutSubscription;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbind stops events from reaching the views after they are nulled.
        EventBus.getDefault().unregister(this);
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed())
            timeoutSubscription.unsubscribe();
        unbinder.unbind();
    }

    @OnClick(R.id.common_bar_back)
    public void toBack() {
        removeSelf();
    }

    /**
     * Tapping the orientation switch closes the fragment, just like the back arrow.
     */
    @OnClick(R.id.switch_change_orientation)
    public void toChangeOrientation() {
        removeSelf();
    }

    /**
     * Delivered on the main thread, so the switch can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // Only successful SET_SWITCH_BOT results are handled.
        if (event.getStatus() == 1 && event.getCmdType().equals("SET_SWITCH_BOT")) {
            try {
                // Invalid JSON in the result is caught below and only printed.
                JSONObject object = new JSONObject(event.getReslut());

                // Results for other devices are skipped.
                if (JsonUtils.getString(object, "id").equals(id)) {

                    // The device's actMode decides the switch, and isBtnOne is kept as its
                    // opposite, matching the mapping in initData.
                    isBtnOne = !JsonUtils.getBoolean(object, "actMode");
                    switchUseWallMode.setOn(JsonUtils.getBoolean(object, "actMode"));

                    closeTimeOutLoadinFramgmentWithErrorAlert();

                    if (this.timeoutSubscription != null && !this.timeoutSubscription.isUnsubscribed())
                        this.timeoutSubscription.unsubscribe();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
