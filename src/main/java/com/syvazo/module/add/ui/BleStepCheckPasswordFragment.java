/*
 * Asks the user for the device password over BLE, sends it for verification, and reacts to the
 * device's replies, which arrive as EventBus events on the main thread. A tap on Next calls
 * showLoading, which locks the form and arms a one-shot timeout, then sends VerifyDevicePassword.
 * A status-1 reply either requests the Wi-Fi list (mode 1) or sets AppDataManager flags and sends
 * bindDevice. GetWifiList replies are collected into wifiList until a closing reply opens
 * BleStepThreeFragment. Success, failure, timeout and BleCloseTimerEvent all reach resetState,
 * which cancels the timer and unlocks the form, and leaving the view disconnects BLE and posts a
 * new scan request.
 */
package com.syvazo.module.add.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.SyvaZoApplication;
import com.syvazo.devicecmd.BleUtil;
import com.syvazo.devicecmd.DeviceCommands;
import com.syvazo.model.BleCloseTimerEvent;
import com.syvazo.model.BleSendCMDWithDataEvent;
import com.syvazo.model.BleStartScanEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.StringUtils;
import com.jungly.gridpasswordview.GridPasswordView;
import com.semacalm.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class BleStepCheckPasswordFragment extends BaseFragment {

    @BindView(R.id.ap_step_device_password_title)
    LocalTextView apStepDevicePasswordTitle;
    @BindView(R.id.ap_step_device_password)
    GridPasswordView apStepDevicePassword;
    @BindView(R.id.ap_step_exit)
    LocalCustomButton apStepNext;
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.ap_step_deivce_password_layout)
    RelativeLayout apStepDeivcePasswordLayout;
    @BindView(R.id.loading_icon)
    ImageView loadingIcon;
    @BindView(R.id.num_1)
    TextView num1;
    @BindView(R.id.num_2)
    TextView num2;
    @BindView(R.id.num_3)
    TextView num3;

    /**
     * Step mode read from the arguments. 1 shows steps 1 and 2 and requires a Wi-Fi list after
     * verification; any other value shows only step 1 and binds the device directly.
     */
    private int mMode;
    /**
     * Wi-Fi entries gathered from status-2 GetWifiList replies. It is replaced with a new list
     * before each list request, so entries from an earlier attempt are not carried over.
     */
    private ArrayList<String> wifiList = new ArrayList<>();
    /**
     * Set once in initData from mMode; it decides which branch a successful VerifyDevicePassword
     * reply takes.
     */
    private boolean wifiListRequired;

    /**
     * Gates only the GetWifiList replies. It is set when a verify is sent and cleared when the
     * list completes or the step fails.
     */
    boolean verifying = false;
    /**
     * True between showLoading and hideLoading; the back-button handlers return early while it is
     * set.
     */
    private boolean loading = false;
    private Unbinder unbinder;
    private Animation loadingAnimation;
    /**
     * Pending one-shot timeout armed by showLoading, cancelled by resetState or by showLoading
     * before it arms another.
     */
    private Subscription timeoutSubscription;

    /**
     * Stores mode in the arguments Bundle, which Android keeps across fragment recreation, so
     * initData can read it back with getInt.
     */
    public static BleStepCheckPasswordFragment newInstance(int mode) {
        BleStepCheckPasswordFragment fragment = new BleStepCheckPasswordFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the subscription follows the
        // view's life; EventBus rejects a second register of the same object.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.ble_step_device_password_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initData runs after ButterKnife.bind because it writes to the bound views.
        initData();
        return view;
    }

    @Override
    public void initData() {
        mMode = getArguments().getInt("mode");
        apStepDevicePasswordTitle.setLocalText(getResources().getString(R.string.re_password_dialog_title));
        apStepNext.setLocalText(getResources().getString(R.string.Next));
        apStepDevicePassword.requestFocus();
        loadingAnimation = AnimationUtils.loadAnimation(SyvaZoApplication.getAppContext(), R.anim.rotation);
        LinearInterpolator lin = new LinearInterpolator();//保证旋转时是匀速的调用setInterpolator()方法来设置旋转的速率 。
        loadingAnimation.setInterpolator(lin);
        loadingIcon.setImageResource(R.drawable.icon_main_btn_loading);
        loadingIcon.setVisibility(View.GONE);
        // Example: mode 1 hides num1 and labels the remaining two step markers 1 and 2; mode 0
        // hides both num1 and num3, so only a single step 1 shows.
        if (1 == mMode) {
            num1.setVisibility(View.GONE);
            num2.setText("1");
            num3.setText("2");
            wifiListRequired = true;
        } else {
            num1.setVisibility(View.GONE);
            num2.setText("1");
            num3.setVisibility(View.GONE);
            wifiListRequired = false;
        }
        toOpenInput();
    }

    @OnClick(R.id.ap_step_exit)
    public void toSetPassword() {
        // An empty entry shows a prompt and sends nothing, leaving loading and verifying
        // untouched.
        if (TextUtils.isEmpty(apStepDevicePassword.getPassWord())) {
            showToast(StringUtils.s(getResources().getString(R.string.password_dialog_title)));
            return;
        }
        toCloseInput();
        // Locks the form and arms the timeout; verifying is set before the command goes out so the
        // GetWifiList replies that follow are accepted.
        showLoading();
        verifying = true;
        com.syvazo.devicecmd.DeviceCommands.verifyDevicePassword(apStepDevicePassword.getPassWord());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disconnects BLE and posts BleStartScanEvent whenever the view goes away, whether after
        // success, failure or back.
        BleUtil.disconnectBle();
        EventBus.getDefault().post(new BleStartScanEvent());
        EventBus.getDefault().unregister(this);
        // resetState must run before unbinder.unbind, since hideLoading writes to views that
        // unbind sets to null.
        resetState();
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleSendCMDWithDataEvent event) {
        // Reads status and cmd from every reply; commands other than the two below fall through
        // the switch with no effect.
        JSONObject json = event.getJsonObject();
        int status = JsonUtils.getInt(json, "status");
        String cmd = JsonUtils.getString(json, "cmd");
        switch (cmd) {
            case "GetWifiList":
                if (!verifying) return;
                // Status 0 ends the attempt, 2 adds one entry from result, and any other value
                // closes the list. Example: replies 2 with A, 2 with B, then 1 open the next step
                // with [A, B].
                if (status == 0) {
                    fail();
                    return;
                } else if (2 == status) {
                    //返回wifi列表
                    wifiList.add(JsonUtils.getString(json, "result"));
                } else {
                    //可以跳转到选wifi界面
                    resetState();
                    // Cleared so GetWifiList replies arriving after navigation no longer reach the
                    // list.
                    verifying = false;
                    getDelegateActivity().addCommonFragment(BleStepThreeFragment.newInstance(wifiList, mMode));
                }
                break;
            case "VerifyDevicePassword":
                // Status 1 means the password was accepted; any other status goes to fail.
                if (1 == status) {
                    if (wifiListRequired) {
                        // A fresh list before each request keeps entries from an earlier attempt
                        // out of this one.
                        wifiList = new ArrayList<>();
                        DeviceCommands.getWifiList();
                        return;
                    }
                    // Without a Wi-Fi step the flags are set and bindDevice is sent. Nothing here
                    // calls resetState, so the loading state stays on until the timeout or
                    // BleCloseTimerEvent resets it.
                    AppDataManager.getInstance().setCanToAddBleDevice(true);
                    AppDataManager.getInstance().setBleToAdd(false);
                    AppDataManager.getInstance().setBleToChange(false);
                    DeviceCommands.bindDevice();
                } else {
                    fail();
                }
                break;
        }
    }

    @OnClick(R.id.common_bar_back)
    public void onViewClicked() {
        // Ignored while loading so the user cannot leave mid-request.
        if (loading) return;
        removeSelf();
    }

    private void showLoading() {
        loadingIcon.startAnimation(loadingAnimation);
        loadingIcon.setVisibility(View.VISIBLE);
        // The label is blanked while the spinner shows; hideLoading restores it.
        apStepNext.setLocalText("");
        apStepNext.setEnabled(false);
        commonBarBack.setEnabled(false);
        apStepDevicePasswordTitle.setEnabled(false);
        apStepDevicePassword.setEnabled(false);
        apStepDeivcePasswordLayout.setClickable(false);
        loading = true;
        // Mode 0 waits 60000 ms and mode 1 waits 20000 ms for the whole exchange before failing.
        int timeout = 0;
        switch (mMode) {
            case 0:
                timeout = 60000;
                break;
            case 1:
                timeout = 20000;
                break;
        }
        // Cancels a previous timer so only one timeout is pending at a time.
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed()) {
            timeoutSubscription.unsubscribe();
        }
        // interval with take(1) emits once after the delay and then completes. observeOn keeps
        // fail on the main thread because it updates views, and bindToLifecycle ties the timer to
        // the fragment's lifecycle.
        timeoutSubscription = Observable.interval(timeout, TimeUnit.MILLISECONDS).take(1).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindToLifecycle())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // A timeout takes the same path as a device-reported failure.
                        fail();

                    }
                });
    }

    private void hideLoading() {
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
        apStepNext.setLocalText(getResources().getString(R.string.Next));
        apStepNext.setEnabled(true);
        commonBarBack.setEnabled(true);
        apStepDevicePasswordTitle.setEnabled(true);
        apStepDevicePassword.setEnabled(true);
        apStepDeivcePasswordLayout.setClickable(true);
        loading = false;
    }

    @Override
    public boolean onBackPressed() {
        // True only between showLoading and hideLoading.
        return loading;
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        // Reopens the input once the base class reports that its animation has finished.
        toOpenInput();
    }

    /**
     * Shared end of every failed attempt. It shows the error toast, cancels the timer, unlocks the
     * form, and clears verifying so further GetWifiList replies are dropped.
     */
    private void fail() {
        Logger.d(TAG, "onFail");
        showErrorToast();
        resetState();
        verifying = false;
    }

    /**
     * Can run more than once: the check skips an already cancelled subscription, and hideLoading
     * only resets views and the flag.
     */
    private void resetState() {
        Logger.d(TAG, "clean");
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed()) {
            timeoutSubscription.unsubscribe();
        }
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleCloseTimerEvent event) {
        // An external BleCloseTimerEvent cancels the timeout and unlocks the form without a toast;
        // verifying is left as it was.
        resetState();
    }

    @OnClick(R.id.common_bar_back)
    public void toback() {
        if (loading) return;
        removeSelf();
    }
}
