/*
 * Lets the user choose how the device joins the network: tapping a wifi network opens the password
 * step, and the LAN option opens the LAN step, with the mode passed on in both cases. The list
 * starts with the names given to newInstance followed by an "other" entry. While the fragment is
 * shown, a repeating timer asks the device for its wifi list every 20 seconds. The GetWifiList
 * replies arrive one at a time as BleSendCMDWithDataEvent and are gathered in scannedWifiNames
 * until a closing reply copies them into the displayed list. Refreshing starts on onFinishAnim and
 * onEnterFragment, and stops on onPauseFragment, on moving to either next step and in
 * onDestroyView. The mode also decides which step numbers are shown.
 */
package com.syvazo.module.add.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.syvazo.devicecmd.DeviceCommands;
import com.syvazo.model.BleSendCMDWithDataEvent;
import com.syvazo.model.RefreshDeviceWifiList;
import com.syvazo.module.settting.adapter.WifiAdapter;
import com.syvazo.ui.InnerListview;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.StringUtils;
import com.semacalm.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class BleStepThreeFragment extends com.syvazo.module.BaseFragment {

    @BindView(R.id.ap_step_three_icon)
    ImageView apStepThreeIcon;
    @BindView(R.id.ap_step_three_lan)
    LocalTextView apStepThreeLan;
    @BindView(R.id.ap_step_three_wifi)
    InnerListview apStepThreeWifi;
    @BindView(R.id.ap_step_three_lan_hint)
    LocalTextView apStepThreeLanHint;
    @BindView(R.id.ap_step_three_wifi_hint)
    LocalTextView apStepThreeWifiHint;
    @BindView(R.id.ap_step_wifi_refresh)
    ImageView apStepWifiRefresh;
    @BindView(R.id.num_1)
    TextView num1;
    @BindView(R.id.num_2)
    TextView num2;
    @BindView(R.id.num_3)
    TextView num3;

    /**
     * The same interpolator is applied to the refresh animation on every tick.
     */
    LinearInterpolator interpolator;
    Animation rotateAnimation;
    /**
     * The repeating refresh timer. Only one is kept, and toStopRefresh cancels it.
     */
    private Subscription refreshSubscription;

    private Unbinder unbinder;
    private WifiAdapter wifiAdapter;

    /**
     * If this is set, toStopRefresh cancels it together with the timer.
     */
    Call<RefreshDeviceWifiList> wifiListCall;

    /**
     * The names shown in the list. It is only changed in place, and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<String> wifiNames = new ArrayList<String>();
    /**
     * Names collected during the current scan. It is emptied at each refresh tick and copied into
     * wifiNames when the closing reply arrives.
     */
    private ArrayList<String> scannedWifiNames = new ArrayList<>();

    private ArrayList<String> argWifiNames = null;
    private int mMode;

    /**
     * wifiList supplies the starting rows. mode is forwarded to the next fragments and chooses the
     * step numbering.
     */
    public static BleStepThreeFragment newInstance(ArrayList<String> wifiNameList, int mode) {

        BleStepThreeFragment fragment = new BleStepThreeFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("isNeedToSelectNetWork", true);
        arguments.putStringArrayList("wifiList", wifiNameList);
        arguments.putInt("mode", mode);
        fragment.setArguments(arguments);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ble_step_three_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    @SuppressWarnings("unused")
    @OnItemClick(R.id.ap_step_three_wifi)
    public void toSetWifiPassword(int position) {
        toStopRefresh();
        // Polling stops before the next step opens. The password fragment receives the tapped
        // name, whether that name equals the localized "other" label, and the mode.
        getDelegateActivity().addCommonFragment(BleStepThreeWifiPassFragment.newInstance(wifiNames.get(position), wifiNames.get(position).equals(StringUtils.s(getResources().getString(R.string.wifi_other))), mMode));
    }


    @Override
    public void initData() {
        apStepThreeLan.setLocalText(getResources().getString(R.string.ap_step_three_lan));
        apStepThreeLanHint.setLocalText(getResources().getString(R.string.ap_step_three_lan_text));
        apStepThreeWifiHint.setLocalText(getResources().getString(R.string.ap_step_three_wifi_text));

        mMode = getArguments().getInt("mode");
        argWifiNames = getArguments().getStringArrayList("wifiList");
        // For example, a passed list of Home and Office produces three rows: Home, Office and then
        // the other label.
        wifiNames.addAll(argWifiNames);
        wifiNames.add(StringUtils.s(getResources().getString(R.string.wifi_other)));
        wifiAdapter = new WifiAdapter(getDelegateActivity(), wifiNames);
        apStepThreeWifi.setAdapter(wifiAdapter);

        rotateAnimation = AnimationUtils.loadAnimation(getDelegateActivity(), R.anim.rotation);
        interpolator = new LinearInterpolator();
        // The refresh icon stays hidden until the first tick shows it spinning.
        apStepWifiRefresh.setVisibility(View.GONE);

        // Mode 1 skips the first step, so the step numbers shift down by one
        if(mMode==1){
            num1.setVisibility(View.GONE);
            num2.setText("1");
            num3.setText("2");
        }else{
            num1.setVisibility(View.VISIBLE);
            num2.setText("2");
            num3.setText("3");

        }

    }

    /**
     * Any running timer is cancelled first, so calls from both onFinishAnim and onEnterFragment
     * still leave exactly one timer.
     */
    public void toStartRefresh() {
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }
        // Ask the device for its wifi list right away and then every 20 seconds
        refreshSubscription = Observable.interval(0, 20000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                i(e.getMessage());
            }

            @Override
            public void onNext(Long aLong) {
                // The buffer is emptied before each request so that names from the new scan are
                // not mixed with names from the previous one.
                scannedWifiNames.clear();
                DeviceCommands.getWifiList();
                rotateAnimation.setInterpolator(interpolator);
                apStepWifiRefresh.startAnimation(rotateAnimation);
                apStepWifiRefresh.setImageResource(R.drawable.icon_wifi_list_refresh);
                apStepWifiRefresh.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Can be called when nothing is running, because both the timer and the call are checked
     * before they are cancelled.
     */
    public void toStopRefresh() {
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }
        if (wifiListCall != null) {
            wifiListCall.cancel();
        }
    }


    @SuppressWarnings("unused")
    @OnClick(R.id.ap_step_three_lan)
    public void toChooseLan() {
        // Polling stops before the LAN step is added.
        toStopRefresh();
        getDelegateActivity().addCommonFragment(BleStepThreeLanFragment.newInstance(mMode));
    }


    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        toStartRefresh();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onEnterFragment() {
        super.onEnterFragment();
        toStartRefresh();
    }

    @Override
    public void onPauseFragment() {
        super.onPauseFragment();
        toStopRefresh();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        toStopRefresh();
    }

    @OnClick(R.id.common_bar_back)
    @SuppressWarnings("unused")
    public void toBack() {
        removeSelf();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleSendCMDWithDataEvent event) {
        JSONObject jsonObject = event.getJsonObject();
        String cmd = JsonUtils.getString(jsonObject, "cmd");
        switch (cmd) {
            case "GetWifiList":
                // status 2 delivers one network name, any other non-zero status ends the list
                if (JsonUtils.getInt(jsonObject, "status")== 0) {
                    // Status 0 only stops the spin. The displayed list and the buffer are left
                    // unchanged.
                    apStepWifiRefresh.clearAnimation();
                } else if (2 == JsonUtils.getInt(jsonObject, "status")){
                    // Each status 2 reply adds one network name to the buffer, and nothing is
                    // shown yet.
                    scannedWifiNames.add(JsonUtils.getString(jsonObject, "result"));
                }else {
                    // The closing reply appends the other label so it stays last, then replaces
                    // the displayed list. For example, replies A (status 2), B (status 2) and then
                    // status 1 leave the buffer as A, B, other, and the list shows those three
                    // rows.
                    scannedWifiNames.add(StringUtils.s(getResources().getString(R.string.wifi_other)));
                    if (scannedWifiNames != null && !scannedWifiNames.isEmpty()) {
                        wifiNames.clear();
                        wifiNames.addAll(scannedWifiNames);
                    }
                    wifiAdapter.notifyDataSetChanged();
                    apStepWifiRefresh.clearAnimation();
                    apStepWifiRefresh.setVisibility(View.GONE);
                }
                break;
        }
    }


}
