/*
 * Collects a device name from the user, sends it to the connected Bluetooth LE device and moves on
 * to the password step when the device accepts it. Tapping Next locks the screen behind a spinning
 * icon, sends the name through DeviceCommands and starts a 20-second timer. A SetDeviceName reply,
 * the timer or a BleCloseTimerEvent then leads to cleanup, which cancels the timer and unlocks the
 * views. The inProgress flag is shared by the loading helpers, the back button and onBackPressed
 * so the user cannot leave while a request is pending. When the view is destroyed, Bluetooth is
 * disconnected and a BleStartScanEvent is posted.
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
import android.widget.EditText;
import android.widget.ImageView;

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
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class BleStepDeviceNameFragment extends BaseFragment {

    /**
     * Set by startLoading and cleared by restoreUi, so it is true exactly while the UI is locked
     * for a pending request.
     */
    private boolean inProgress = false;
    private Unbinder unbinder;
    @BindView(R.id.ap_step_exit)
    LocalCustomButton apStepNext;
    @BindView(R.id.ap_step_deivce_name_hint)
    LocalTextView apStepDeivceNameHint;
    @BindView(R.id.ap_step_device_name)
    EditText apStepDeviceName;
    @BindView(R.id.loading_icon)
    ImageView loadingIcon;
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;

    /**
     * Holds the pending timeout timer. Each new request replaces it, and cleanup cancels it.
     */
    private Subscription timeoutSubscription;

    private Animation rotateAnimation;

    /**
     * The arguments bundle is empty, but setting it still gives the fragment a non-null arguments
     * object.
     */
    public static BleStepDeviceNameFragment newInstance() {

        BleStepDeviceNameFragment fragment = new BleStepDeviceNameFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ble_step_device_name_layout, container, false);
        // Binding has to come before initData, which reads the bound views. The registration here
        // is paired with the unregister in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    @Override
    public void initData() {

        apStepNext.setLocalText(getResources().getString(R.string.Next));
        apStepDeivceNameHint.setLocalText(getResources().getString(R.string.ap_step_device_name_hint));
        // Prefilling a name lets the user tap Next without typing anything.
        apStepDeviceName.setText(StringUtils.s("My NExT 001"));

        rotateAnimation = AnimationUtils.loadAnimation(SyvaZoApplication.getAppContext(), R.anim.rotation);
        // A linear interpolator keeps the spinner turning at a constant speed rather than easing
        // in and out on each turn.
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);

        loadingIcon.setImageResource(R.drawable.icon_main_btn_loading);
        loadingIcon.setVisibility(View.GONE);
    }


    @OnClick(R.id.ap_step_exit)
    @SuppressWarnings("unused")
    public void toSetName() {
        // When the field is empty the tap does nothing: no loading state is shown and no command
        // is sent.
        if (TextUtils.isEmpty(apStepDeviceName.getText())) {
            return;
        }
        // The UI is locked and the timeout is armed before the command goes out.
        startLoading();
        DeviceCommands.setDeviceName(apStepDeviceName.getText().toString());
    }

    @Override
    public boolean onBackPressed() {
        // Hands the pending state to the base class, so the answer to a back press follows whether
        // a request is in flight.
        return inProgress;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Disconnects and resets the UI whether or not a request is still pending.
        BleUtil.disconnectBle();
        cleanup();

        EventBus.getDefault().post(new BleStartScanEvent());
        EventBus.getDefault().unregister(this);
        // Unbinding must come after cleanup, because restoreUi still touches the bound views.
        unbinder.unbind();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleSendCMDWithDataEvent event) {
        JSONObject jsonObject = event.getJsonObject();
        int status = JsonUtils.getInt(jsonObject, "status");
        String cmd = JsonUtils.getString(jsonObject, "cmd");
        // Only SetDeviceName replies are handled. A status of 1 counts as success, and any other
        // status, including a missing one, goes to fail.
        switch (cmd) {
            case "SetDeviceName":
                if (status == 1) {
                    // Cancelling the timer before pushing the password step stops a late timeout
                    // from calling fail after the request has succeeded.
                    cleanup();
                    getDelegateActivity().addCommonFragment(BleStepDeivcePasswordFragment.newInstance());
                } else {
                    fail();
                }

                break;

            default:
                break;
        }
    }


    @OnClick(R.id.common_bar_back)
    @SuppressWarnings("unused")
    public void toback() {
        // Ignored while a request is pending, in addition to the view itself being disabled.
        if (inProgress)
            return;
        removeSelf();
    }


    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
    }

    /**
     * Shows the spinner, blanks the button text, disables the button, the back icon and the name
     * field, sets inProgress, and then (re)starts the single-shot timeout.
     */
    private void startLoading() {
        loadingIcon.startAnimation(rotateAnimation);
        loadingIcon.setVisibility(View.VISIBLE);
        apStepNext.setLocalText("");
        apStepNext.setEnabled(false);
        commonBarBack.setEnabled(false);
        apStepDeviceName.setEnabled(false);
        inProgress = true;

        // Any earlier timer is cancelled so that only one timer can ever call fail.
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed()) {
            timeoutSubscription.unsubscribe();
        }
        // Treat the request as failed if the device does not answer within 20 seconds
        timeoutSubscription = Observable.interval(20000, TimeUnit.MILLISECONDS).take(1).observeOn(AndroidSchedulers.mainThread()).compose(this.<Long>bindToLifecycle()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                // take(1) makes this fire exactly once, 20000 ms after the subscription starts,
                // unless cleanup has unsubscribed it first.
                fail();
            }
        });
    }

    private void restoreUi() {
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
        apStepNext.setLocalText(getResources().getString(R.string.Next));
        apStepNext.setEnabled(true);
        commonBarBack.setEnabled(true);
        apStepDeviceName.setEnabled(true);
        inProgress = false;
    }

    /**
     * Shows the error toast and then restores the UI so the user can edit the name and try again.
     */
    private void fail() {
        Logger.d(TAG, "onFail");
        showErrorToast();
        cleanup();
    }

    /**
     * Can be called repeatedly: a finished or cancelled timer is skipped, and restoreUi only
     * resets the views to their idle state.
     */
    private void cleanup() {
        Logger.d(TAG, "clean");
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed()) {
            timeoutSubscription.unsubscribe();
        }
        restoreUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleCloseTimerEvent event) {
        cleanup();
    }


}
