/*
 * Runs the Bluetooth Low Energy network-setup step: it shows an animated hint, asks the user to
 * confirm, and then scans for the current device and connects to it. A confirm tap leads to
 * startConnect, which arms a one-shot timeout, sets a scan rule and starts scanning. Each scanned
 * device whose name equals the current device id is passed to BleUtil.connected. EventBus events
 * then end the attempt: notify success moves on to the password-check fragment, while connect-stop
 * or connect-fail events and the timeout all go through fail. The timeout subscription, the scan
 * and the loading screen are shared state that cleanUp releases in every exit path.
 */
package com.syvazo.module.add.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.syvazo.devicecmd.BleUtil;
import com.syvazo.model.BleCloseTimerEvent;
import com.syvazo.model.BleConnectFailEvent;
import com.syvazo.model.BleConnectStopEvent;
import com.syvazo.model.BleOpenNotifySuccessEvent;
import com.syvazo.model.WindowFocusChangedEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.ui.CustomAlertDialog;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.Logger;
import com.syvazo.util.StringUtils;
import com.github.sahasbhop.apng.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.semacalm.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class BleConfigNetFragment extends BaseFragment  {
    public String TAG = "BleConfigNetFragment bletest";

    public static BleConfigNetFragment newInstance() {

        BleConfigNetFragment fragment = new BleConfigNetFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ble_config_net_layout, container,
                false);

        // Registration happens here and unregistration in onDestroyView, so the event handlers
        // below fire only while the view exists.
        EventBus.getDefault().register(this);

        // Binding must come before initData, which writes to the bound views.
        unbinder = ButterKnife.bind(this, view);

        initData();

        return view;
    }

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_title_bar)
    RelativeLayout commonTitleBar;
    @BindView(R.id.center_icon)
    ImageView centerIcon;
    @BindView(R.id.hint_to_open_device_ble)
    LocalTextView hintToOpenDeviceBle;
    @BindView(R.id.offline_next)
    LocalCustomButton offlineNext;
    private Unbinder unbinder;

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.ble_btn_set_net));

        hintToOpenDeviceBle.setLocalText(getResources().getString(R.string.ble_config_net_hint));

        offlineNext.setLocalText(getResources().getString(R.string.Next));

        // Loads the animated image into centerIcon; the animation is then started and stopped
        // through the lifecycle and focus callbacks below.
        ApngImageLoader.getInstance().displayApng("assets://apng/animation_open_device_ap.png", centerIcon, new ApngImageLoader.ApngConfig(2147483646, false));
    }

    @OnClick(R.id.offline_next)
    public void toNext() {
        this.showConfirmDialog();
    }

    private void startIconAnim() {
        // centerIcon is null after unbind, and the drawable is null until the image has loaded, so
        // both checks guard against early or late callbacks.
        if (centerIcon == null) {
            return;
        }

        ApngDrawable apngDrawable = ApngDrawable.getFromView(centerIcon);

        if (apngDrawable == null) {
            return;
        }


        if (!apngDrawable.isRunning()) {
            apngDrawable.start();
        }
    }

    private void stopIconAnim() {
        if (centerIcon == null) {
            return;
        }

        ApngDrawable apngDrawable = ApngDrawable.getFromView(centerIcon);

        if (apngDrawable == null) {
            return;
        }


        if (apngDrawable.isRunning()) {
            apngDrawable.stop();
        }
    }

    /**
     * The animation starts on enter, resume, finished transition and focus gain, and stops on
     * pause, exit and focus loss.
     */
    @Override
    public void onEnterFragment() {
        super.onEnterFragment();

        startIconAnim();
    }

    public void onPauseFragment() {
        super.onPauseFragment();

        stopIconAnim();
    }

    public void onExitFragment() {
        super.onExitFragment();

        stopIconAnim();
    }

    @Override
    public void onResume() {
        super.onResume();
        startIconAnim();
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();

        // When Bluetooth is off, a toast is shown instead of starting the animation.
        if (!BleUtil.isOpenBlue()) {
            showBlueToast();
        }else {
            startIconAnim();
        }
    }

    @OnClick(R.id.common_bar_back)
    public void toBack() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the timer and scan before disconnecting and unregistering, so no late event or
        // timeout acts on a destroyed view.
        cleanUp();
        BleUtil.disconnectBle();

        EventBus.getDefault().unregister(this);

        // Last step, because unbind nulls the views that the calls above may still touch; a second
        // unbind call would throw.
        unbinder.unbind();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            startIconAnim();
        } else {
            stopIconAnim();
        }
    }

    private void showBlueToast() {
        showToast(StringUtils.s(getResources().getString(R.string.ble_open_device_blue)));
    }

    private void showConfirmDialog() {
        // Posted to the UI thread so the dialog can be built from any caller; OK starts the
        // connection and cancel only closes the dialog.
        getDelegateActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomAlertDialog.Builder2 builder = CustomAlertDialog.createBuilder(getDelegateActivity());
                builder.setOk(StringUtils.s(getResources().getString(R.string.smart_plugs_list_delete_yes)))
                        .setOKListener(new CustomAlertDialog.OkListener() {
                            @Override
                            public void onOkClick() {
                                startConnect();
                            }
                        })
                        .setCanCancel(true)
                        .setCancel(StringUtils.s(getResources().getString(R.string.smart_plugs_list_delete_no)))
                        .setContent(StringUtils.s(getResources().getString(R.string.ble_dialog_light_splash)));
                builder.preBuilder().show();
            }
        });
    }

    private void startConnect(){
        // With Bluetooth disabled the method returns before the loading screen or timer are
        // created, so there is nothing to clean up.
        if (!BleManager.getInstance().isBlueEnable()) {
            showMsgFragment("", false, getResources().getString(R.string.open_ble_hint), "ok");
            return;
        }

        showLoadingFragment(1);

        // Drops any timer left by an earlier attempt, so at most one pending timeout can call
        // fail.
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed()) {
            timeoutSubscription.unsubscribe();
        }

        // Fails the attempt if no device has connected shortly after the scan window ends
        timeoutSubscription = Observable.interval(21000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).take(1).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                fail();
            }
        });

        // With a 20000 ms scan window and the 21000 ms timer above, fail runs 1000 ms after
        // scanning stops unless notify success has run cleanUp first; take(1) limits it to one
        // call.
        BleUtil.setScanRuleWithUUID(20000);

        startScan();
    }

    private void startScan() {
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Logger.d(TAG, "开始扫描");
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                Logger.d(TAG, "扫描中:" + bleDevice.getName());
                // Unnamed devices are skipped before the name comparison, which would otherwise
                // throw on null.
                if (bleDevice.getName() == null) {
                    return;
                }

                // Only an exact name match with the current device id is accepted; every other
                // device is ignored and scanning continues.
                if (!bleDevice.getName().equals(AppDataManager.getInstance().getCurrentDeviceId())) {
                    return;
                }

                BleUtil.connected(bleDevice);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleOpenNotifySuccessEvent openNotifySuccessEvent) {
        // Success path: the timer is cancelled and the loading screen closed before the
        // password-check fragment is added.
        cleanUp();

        getDelegateActivity().addCommonFragment(BleStepCheckPasswordFragment.newInstance(1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleConnectStopEvent connectStopEvent) {
        // A stopped connection is treated the same way as a failed one or a timeout.
        fail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WindowFocusChangedEvent windowFocusChangedEvent) {
        // Warns again whenever window focus changes while Bluetooth is off.
        if (!BleUtil.isOpenBlue()) {
            showBlueToast();
        }
    }

    private void fail() {
        Logger.d(TAG, "onFail");

        showErrorToast();

        // Any exception from the disconnect is swallowed so that cleanUp still runs.
        try {
            BleUtil.disconnectBle();
        } catch (Exception e) {

        }

        cleanUp();
    }

    private void cleanUp() {
        Logger.d(TAG, "clean");

        // Called from both success and failure paths, so each step first checks or tolerates that
        // its resource may already be released.
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed()) {
            timeoutSubscription.unsubscribe();
        }

        try {
            BleManager.getInstance().cancelScan();
        } catch (Exception e) {

        }

        // Closes the loading screen opened by startConnect.
        closeLoadingFragment();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleCloseTimerEvent closeTimerEvent) {
        // Unlike fail, this shows no error and does not disconnect; it only stops the timer and
        // scan and closes the loading screen.
        cleanUp();
    }

    /**
     * Null until the first startConnect; it holds the single pending timeout of the current
     * attempt.
     */
    private Subscription timeoutSubscription;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleConnectFailEvent connectFailEvent) {
        fail();
    }

}
