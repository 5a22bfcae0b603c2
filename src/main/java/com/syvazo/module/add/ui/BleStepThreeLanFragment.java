/*
 * Screen in the Bluetooth add-device flow where the user picks DHCP or a static IPv4 setup for the
 * device's wired LAN and sends it. The Confirm button calls toNext, which sends a DeviceCommands
 * request, shows a loading view and starts a one-shot 120-second timer. The device's reply arrives
 * as a BleSendCMDWithDataEvent on the main thread, and either a status-0 reply or the timer firing
 * opens the connect-result fragment, whose retry calls toNext again. cancelPendingConnect cleans
 * up the timer and the loading view, and also runs on a close-timer event and in onDestroyView.
 * lanMode decides both which fields are visible and which command is sent.
 */
package com.syvazo.module.add.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.syvazo.ui.ActionSheet;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.CommonUtils;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.StringUtils;
import com.semacalm.R;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class BleStepThreeLanFragment extends BaseFragment {
    @BindView(R.id.ap_step_three_lan_mode)
    LocalTextView apStepThreeLanMode;
    @BindView(R.id.ap_step_lan_ipv4)
    EditText apStepLanIpv4;
    @BindView(R.id.ap_step_lan_maskwork)
    EditText apStepLanMaskwork;
    @BindView(R.id.ap_step_lan_router)
    EditText apStepLanRouter;
    @BindView(R.id.ap_step_back)
    LocalCustomButton apStepBack;
    @BindView(R.id.ap_step_exit)
    LocalCustomButton apStepNext;
    @BindView(R.id.ap_step_lan_dns)
    EditText apStepLanDns;
    @BindView(R.id.ap_step_three_icon)
    ImageView apStepThreeIcon;
    @BindView(R.id.num_1)
    TextView num1;
    @BindView(R.id.num_2)
    TextView num2;
    @BindView(R.id.num_3)
    TextView num3;
    private Unbinder unbinder;
    /**
     * Lan mode，1为auto（DHCP），0为static
     */
    private int lanMode = 1;
    /**
     * Step-numbering mode read from the "mode" argument in initData; 1 hides the first step badge,
     * and the value is also passed on to the result fragment.
     */
    private int mMode;

    /**
     * One-shot timeout for the last sent command; null until the first toNext, then replaced by
     * toNext and stopped by cancelPendingConnect.
     */
    private Subscription timerSubscription;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleSendCMDWithDataEvent sendCMDWithDataEvent) {
        JSONObject jo = sendCMDWithDataEvent.getJsonObject();
        int status = JsonUtils.getInt(jo, "status");
        // Only SetDHCP and SetStaticIP replies are handled; any other cmd value falls through the
        // switch untouched.
        switch (JsonUtils.getString(jo, "cmd")) {
            case "SetDHCP":
            case "SetStaticIP":
                // Status 0 stops the timeout and the loading view before the result screen opens,
                // so the timer cannot later open a second one. Any other status only resets the
                // shared add-device flags and leaves the timer and loading view running until the
                // timeout or a close-timer event.
                if (status == 0) {
                    cancelPendingConnect();
                    BleStepWifiConnectResultFragment bleStepWifiConnectResultFragment = BleStepWifiConnectResultFragment.newInstance(false, "", "", mMode);
                    bleStepWifiConnectResultFragment.setCallBack(new BleStepWifiConnectResultFragment.ResultRetryListener() {
                        @Override
                        public void toRetry() {
                            // Retry resends using the current lanMode and whatever the fields hold
                            // at that moment.
                            toNext();
                        }
                    });
                    getDelegateActivity().addCommonFragment(bleStepWifiConnectResultFragment);
                } else {
                    AppDataManager.getInstance().setCanToAddBleDevice(true);
                    AppDataManager.getInstance().setBleToAdd(false);
                    AppDataManager.getInstance().setBleToChange(false);
                }
                break;
        }
    }

    /**
     * Lets other code cancel the pending timeout and close the loading view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleCloseTimerEvent bleCloseTimerEvent) {
        cancelPendingConnect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleGetDeviceOnlineEvent event) {
        // Records network type 0 on the shared multi-data entry; getMultiDataEntry and getResult
        // must be non-null here.
        AppDataManager.getInstance().getMultiDataEntry().getResult().setNettype(0);
    }

    /**
     * The mode is stored in the arguments so it survives fragment re-creation; initData reads it
     * back.
     */
    public static BleStepThreeLanFragment newInstance(int mode) {
        BleStepThreeLanFragment fragment = new BleStepThreeLanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);
        View view;
        view = inflater.inflate(R.layout.ble_step_lan_layout, container, false);
        getDelegateActivity().setTheme(R.style.ActionSheetStyleiOS7);
        // Binding must come before initData, which reads the bound views.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        apStepBack.setLocalText(getResources().getString(R.string.Back));
        apStepNext.setLocalText(getResources().getString(R.string.Confirm));
        // The icon shows only on displays taller than 1920 pixels: a height of 2160 shows it, and
        // exactly 1920 hides it.
        if (getDelegateActivity().getWindowManager().getDefaultDisplay().getHeight() > 1920) {
            apStepThreeIcon.setVisibility(View.VISIBLE);
        } else {
            apStepThreeIcon.setVisibility(View.GONE);
        }
        updateLanMode();
        // On focus, the gateway text is copied into DNS when the gateway is a valid IP,
        // overwriting anything already typed there.
        apStepLanDns.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (CommonUtils.isIP(apStepLanRouter.getText().toString())) {
                        apStepLanDns.setText(apStepLanRouter.getText().toString());
                    }
                }
            }
        });
        mMode = getArguments().getInt("mode");
        // Mode 1 shows two badges numbered 1 and 2; any other mode keeps num1 visible and numbers
        // the others 2 and 3.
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

    private void updateLanMode() {
        // DHCP hides the static fields. INVISIBLE keeps their space in the layout, while DNS uses
        // GONE and gives its space up.
        if (lanMode == 1) {
            apStepThreeLanMode.setLocalText(getResources().getString(R.string.ap_step_lan_dhpc));
            apStepLanIpv4.setVisibility(View.INVISIBLE);
            apStepLanMaskwork.setVisibility(View.INVISIBLE);
            apStepLanRouter.setVisibility(View.INVISIBLE);
            apStepLanDns.setVisibility(View.GONE);
        } else {
            apStepThreeLanMode.setLocalText(getResources().getString(R.string.ap_step_lan_other));
            apStepLanIpv4.setVisibility(View.VISIBLE);
            apStepLanMaskwork.setVisibility(View.VISIBLE);
            apStepLanRouter.setVisibility(View.VISIBLE);
            apStepLanDns.setVisibility(View.VISIBLE);
            apStepLanIpv4.setHint(StringUtils.format(getResources().getString(R.string.ipv4_hint)));
            apStepLanMaskwork.setHint(StringUtils.format(getResources().getString(R.string.mask_hint)));
            apStepLanRouter.setHint(StringUtils.format(getResources().getString(R.string.ap_step_gateway)));
            apStepLanDns.setHint(StringUtils.format(getResources().getString(R.string.ap_step_dns)));
        }
    }

    @OnClick(R.id.ap_step_three_lan_mode)
    public void changeMode() {
        ActionSheet.createBuilder(getDelegateActivity().getApplicationContext(),
                getDelegateActivity().getSupportFragmentManager())
                .setTitle(false)
                .setCancelButtonTitle(StringUtils.format(getResources().getString(R.string.device_management_add_cancel)))
                .setOtherButtonTitles(StringUtils.format(getResources().getString(R.string.ap_step_lan_dhpc)),
                        StringUtils.format(getResources().getString(R.string.ap_step_lan_other)))
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet,
                                          boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet,
                                                   int index) {
                        // Index 0 is the DHCP entry and maps to lanMode 1; the other listed entry
                        // maps to static (0).
                        if (index == 0) {
                            lanMode = 1;
                        } else {
                            lanMode = 0;
                        }
                        updateLanMode();
                    }
                }).show();
    }

    @OnClick(R.id.ap_step_back)
    public void toBack() {
        removeSelf();
    }

    @OnClick(R.id.ap_step_exit)
    public void toNext() {
        // lanMode 1 sends SetDHCP without any field validation.
        if (lanMode == 1) {
            DeviceCommands.setDHCP();
        } else {
            // Static mode needs a valid IPv4 address, mask and gateway. DNS is sent unchecked,
            // even when empty.
            if (CommonUtils.isIP(apStepLanIpv4.getText().toString()) && CommonUtils.isIP(apStepLanMaskwork.getText().toString()) && CommonUtils.isIP(apStepLanRouter.getText().toString())) {
                DeviceCommands.setStaticIP(apStepLanIpv4.getText().toString(), apStepLanMaskwork.getText().toString(), apStepLanRouter.getText().toString(), apStepLanDns.getText().toString());
            } else {
                // On invalid input the method returns before the loading view and timer start, so
                // nothing is left pending.
                showToast("请填写完整");
                return;
            }
        }
        showLoadingFragment(1);

        // Any earlier timer is dropped, so a retry or a second tap keeps only one timeout.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        // interval combined with take(1) emits once after 120000 ms (2 minutes), delivers it on
        // the main thread, and then completes.
        timerSubscription = Observable.interval(120000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).take(1).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Long aLong) {
                // Timeout path: it opens the same result screen as a success reply with status 0.
                cancelPendingConnect();
                BleStepWifiConnectResultFragment bleStepWifiConnectResultFragment = BleStepWifiConnectResultFragment.newInstance(false, "", "", mMode);
                bleStepWifiConnectResultFragment.setCallBack(new BleStepWifiConnectResultFragment.ResultRetryListener() {
                    @Override
                    public void toRetry() {
                        toNext();
                    }
                });
                getDelegateActivity().addCommonFragment(bleStepWifiConnectResultFragment);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering and cancelling before unbind means no event or timer touches the views
        // after they are nulled.
        EventBus.getDefault().unregister(this);
        cancelPendingConnect();
        unbinder.unbind();
    }

    private void cancelPendingConnect() {
        Logger.d(TAG, "clean");
        // Can run repeatedly, because the null and isUnsubscribed check skips a timer that is
        // absent or already finished; the loading view is closed either way.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        closeLoadingFragment();
    }
}
