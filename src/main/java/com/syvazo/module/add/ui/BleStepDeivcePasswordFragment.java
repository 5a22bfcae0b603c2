/*
 * Lets the user choose a new device password by typing it twice, sends it to the device over BLE,
 * then collects the device's Wi-Fi list and opens BleStepThreeFragment in mode 0. Entries shorter
 * than 4 characters are ignored; a first entry is stored, a second must match it, and a mismatch
 * starts over. submitPassword locks the form, arms a 20000 ms timeout and sends SetDevicePassword.
 * Replies arrive as EventBus events on the main thread and are read only while verifying is set.
 * Every failure path passes through fail, which canReportFailure limits to one report per
 * submission.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.SyvaZoApplication;
import com.syvazo.devicecmd.DeviceCommands;
import com.syvazo.model.BleCloseTimerEvent;
import com.syvazo.model.BleSendCMDWithDataEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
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

public class BleStepDeivcePasswordFragment extends BaseFragment {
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

    /**
     * Local tag used by the Logger calls in fail and resetState.
     */
    private String TAG = "BleStepDeivcePasswordFragment bletest";
    /**
     * First entry of the pair; an empty or null value means the next valid entry is taken as the
     * first.
     */
    private String firstPassword;
    private String secondPassword;
    /**
     * Filled by status-2 GetWifiList replies, cleared at each submit, and passed to
     * BleStepThreeFragment when the list ends.
     */
    private ArrayList<String> wifiList;

    /**
     * Gates every reply handled by onEventMainThread; set by submitPassword and cleared on
     * completion or fail.
     */
    boolean verifying = false;
    private boolean loading = false;
    private Unbinder unbinder;
    private Animation loadingAnimation;
    private Subscription timeoutSubscription;
    /**
     * Reset to true at each submit and set false by the first fail, so any further fail call in
     * the same attempt does nothing.
     */
    private boolean canReportFailure = true;

    /**
     * Passes an empty arguments Bundle; this step takes no parameters.
     */
    public static BleStepDeivcePasswordFragment newInstance() {
        BleStepDeivcePasswordFragment fragment = new BleStepDeivcePasswordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ble_step_device_password_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        // Registered after initData and paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initData() {
        // Created once per view; later submits clear this list rather than replace it.
        wifiList = new ArrayList<>();
        apStepDevicePasswordTitle.setLocalText(getResources().getString(R.string.password_dialog_title));
        apStepNext.setLocalText(getResources().getString(R.string.Next));
        apStepDevicePassword.requestFocus();
        toOpenInput();
        loadingAnimation = AnimationUtils.loadAnimation(SyvaZoApplication.getAppContext(), R.anim.rotation);
        LinearInterpolator lin = new LinearInterpolator();//保证旋转时是匀速的调用setInterpolator()方法来设置旋转的速率 。
        loadingAnimation.setInterpolator(lin);
        loadingIcon.setImageResource(R.drawable.icon_main_btn_loading);
        loadingIcon.setVisibility(View.GONE);
    }

    @OnClick(R.id.ap_step_exit)
    public void toSetPassword() {
        // Entries that are empty or shorter than 4 characters are dropped with no message.
        if (TextUtils.isEmpty(apStepDevicePassword.getPassWord()) || apStepDevicePassword.getPassWord().length() < 4)
            return;
        // Example: entering 1234 stores it and asks again. Entering 1234 again submits it, while
        // 1243 shows a mismatch toast and sets both fields to empty strings, which the next pass
        // treats as no first entry.
        if (TextUtils.isEmpty(firstPassword)) {
            firstPassword = apStepDevicePassword.getPassWord();
            apStepDevicePassword.clearPassword();
            apStepDevicePasswordTitle.setLocalText(getResources().getString(R.string.re_password_dialog_title));
        } else {
            secondPassword = apStepDevicePassword.getPassWord();
            if (!secondPassword.equals(firstPassword)) {
                showToast(StringUtils.s(getResources().getString(R.string.password_not_match)));
                firstPassword = "";
                secondPassword = "";
                apStepDevicePassword.clearPassword();
                apStepDevicePasswordTitle.setLocalText(getResources().getString(R.string.password_dialog_title));
            } else {
                //上报
                submitPassword(secondPassword);
            }
        }

    }

    @Override
    public boolean onBackPressed() {
        // True only while a submission is pending.
        return loading;
    }

    private void submitPassword(String password) {
        showLoading();
        toCloseInput();
        // Empties the list so entries from a failed attempt are not passed on.
        wifiList.clear();
        verifying = true;
        // Re-enables failure reporting for this attempt after any earlier fail.
        canReportFailure = true;
        DeviceCommands.setDevicePassword(password);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // resetState runs before unbind because hideLoading writes to the bound views.
        resetState();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleSendCMDWithDataEvent event) {
        // Replies that arrive while no submission is in progress, or after one has ended, are
        // dropped here.
        if (!verifying) return;
        JSONObject json = event.getJsonObject();
        String cmd = JsonUtils.getString(json, "cmd");
        switch (cmd) {
            case "GetWifiList":
                // Status 0 fails, 2 appends one result entry, and any other value ends the list.
                // Example: 2 with A, then 1, opens the next step with [A].
                if (0 == JsonUtils.getInt(json, "status")) {
                    fail();
                    return;
                } else if (2 == JsonUtils.getInt(json, "status")) {
                    //返回wifi列表
                    wifiList.add(JsonUtils.getString(json, "result"));
                } else {
                    //可以跳转到选wifi界面
                    resetState();
                    verifying = false;
                    // The mode passed on is always 0 for this flow.
                    getDelegateActivity().addCommonFragment(BleStepThreeFragment.newInstance(wifiList, 0));
                }
                break;
            case "SetDevicePassword":
                // Only status 1 from SetDevicePassword moves on to requesting the Wi-Fi list; the
                // timeout stays armed across that request.
                if (1 == JsonUtils.getInt(json, "status")) {
                    DeviceCommands.getWifiList();
                } else {
                    fail();
                }
                break;
        }
    }

    @OnClick(R.id.common_bar_back)
    public void toback() {
        // This handler has no loading check of its own; during a request, showLoading's
        // commonBarBack.setEnabled(false) is what stops the click.
        removeSelf();
    }

    private void showLoading() {
        loadingIcon.startAnimation(loadingAnimation);
        loadingIcon.setVisibility(View.VISIBLE);
        apStepNext.setLocalText("");
        apStepNext.setEnabled(false);
        commonBarBack.setEnabled(false);
        apStepDeivcePasswordLayout.setClickable(false);
        loading = true;
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed()) {
            timeoutSubscription.unsubscribe();
        }
        // A fixed 20000 ms one-shot timer that calls fail on the main thread unless resetState
        // cancels it first.
        timeoutSubscription = Observable.interval(20000, TimeUnit.MILLISECONDS).take(1).observeOn(AndroidSchedulers.mainThread())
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
        apStepDeivcePasswordLayout.setClickable(true);
        loading = false;
    }

    private void fail() {
        // Skips repeated failures until the next submit resets the flag.
        if (!canReportFailure) return;
        Logger.d(TAG, "onFail");
        showErrorToast();
        resetState();
        canReportFailure = false;
        verifying = false;
    }

    /**
     * Cancels the pending timeout and unlocks the form; it is also called on success and on
     * destroy.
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
        // BleCloseTimerEvent cancels the timeout and unlocks the form without a toast, leaving
        // verifying set.
        resetState();
    }
}
