/*
 * Keeps a switch in step with the hub's ready-to-arm setting. onCreateView loads the current state
 * with an Rx call bound to the lifecycle. Each toggle goes to toChange, which stamps a messageId,
 * shows the loading screen and enqueues the command. The HTTP reply is ignored unless it fails,
 * and the hub's answer comes as a DeviceResultEvent with the same id. On either kind of failure
 * the switch is flipped back to the state it had before the tap.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvazo.coap.ApiClient;
import com.syvazo.http.ResponseSubscriber;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.ReadyToArmSwitchStatusEntry;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.MessageUtils;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The hub's ready-to-arm setting: the switch shows it (getReadyToArmSwitchStatus) and a tap sends
 * the new state; the switch goes back when the hub refuses it.
 */
public class ReadyToArmSettingFragment extends BaseFragment {

    private IOSSwitch readyToArmSwitch;

    /**
     * Id of the last change sent; it is null until the first toggle, so events that arrive before
     * then are ignored.
     */
    private String messageId;

    public static ReadyToArmSettingFragment newInstance() {
        return new ReadyToArmSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ready_to_arm_setting_layout, container, false);
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.ready_to_arm_setting));
        view.findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        readyToArmSwitch = view.findViewById(R.id.ready_to_arm_switch);
        // Every toggle sends the new state at once, with no confirm step.
        readyToArmSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                toChange(isOn);
            }
        });
        // Paired with the unregister in onDestroyView, so each view creation registers once and
        // each view teardown unregisters once.
        EventBus.getDefault().register(this);
        ApiClient.getApi().getReadyToArmSwitchStatus(AppDataManager.getInstance().getCurrentDeviceId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ReadyToArmSwitchStatusEntry>bindToLifecycle())
                .subscribe(new ResponseSubscriber<ReadyToArmSwitchStatusEntry>() {
                    @Override
                    public void onSuccess(int status, ReadyToArmSwitchStatusEntry entry) {
                        readyToArmSwitch.setOn(entry.getResult().isEnable());
                    }

                    @Override
                    public void onFailure(int errorCode, String msg, ReadyToArmSwitchStatusEntry entry) {
                        showErrorToast();
                    }
                });
        return view;
    }

    private void toChange(boolean isOn) {
        showTimeOutLoadinFramgmentWithErrorAlert();
        messageId = MessageUtils.getMessageId();
        ApiClient.getApi().getReadyToArmSettingCall(AppDataManager.getInstance().getUser().getResult().getUid(),
                AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(), messageId, isOn)
                .enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        // The switch has already moved to the new state, so negating its current
                        // state restores the old one: a tap from off to on whose call fails turns
                        // it back off.
                        readyToArmSwitch.setOn(!readyToArmSwitch.isOn());
                        showErrorToast();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // Only the reply to the latest toggle counts; a late event from an earlier toggle no
        // longer matches and is dropped.
        if (messageId != null && messageId.equals(event.getMessageId())) {
            closeTimeOutLoadinFramgmentWithErrorAlert();
            if (event.getStatus() != 1) {
                // The same revert as on a network failure: any status other than 1, e.g. 0, flips
                // the switch back and shows the error.
                readyToArmSwitch.setOn(!readyToArmSwitch.isOn());
                showErrorToast();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
