/*
 * Shows three tone switches for one siren, read from the top three bits of the first byte of its
 * setting string, and saves them back. toSave rebuilds the first byte from the switches and keeps
 * the rest of the string unchanged. It sends the result under a fresh message id with the loading
 * overlay up, and its request callback only handles failure. The hub's result comes as a
 * DeviceResultEvent on the main thread and is matched by that id. The EventBus registration
 * follows the view: made in onCreateView, removed in onDestroyView.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvazo.d.result.RequestResult;
import com.syvazo.d.task.Task;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.request.SirenSettingAction;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.MessageUtils;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A siren's tones: its setting is hex bytes (ASK sirens: "b1,b2,b3"), whose first byte holds the
 * disarm, home-arm and arm tones in its three top bits. Saving sends the setting with those bits
 * changed (SirenSettingAction); the hub's answer under the same message id closes the page.
 */
public class SirenSettingFragment extends BaseFragment {

    /**
     * Index i pairs with bit 0x80 >> i: disarm 0x80, home-arm 0x40, arm 0x20.
     */
    private static final int[] TONE_SWITCHES = {R.id.siren_disarm_tone, R.id.siren_homearm_tone, R.id.siren_arm_tone};

    /**
     * Id of the save in flight, null until the first save; events carrying other ids are ignored.
     */
    private String messageId;

    public static SirenSettingFragment newInstance(String advancesetting, String id, String stype, boolean lightEffect) {
        SirenSettingFragment fragment = new SirenSettingFragment();
        Bundle args = new Bundle();
        args.putString("advancesetting", advancesetting);
        args.putString("id", id);
        args.putString("stype", stype);
        args.putBoolean("lightEffect", lightEffect);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.siren_setting_layout, container, false);
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.siren_setting));
        int firstByte = firstByte(getArguments().getString("advancesetting"));
        // A first byte of 0xa5 turns on the disarm (0x80) and arm (0x20) switches and leaves
        // home-arm off.
        for (int i = 0; i < TONE_SWITCHES.length; i++) {
            ((IOSSwitch) view.findViewById(TONE_SWITCHES[i])).setOn((firstByte & (0x80 >> i)) != 0);
        }
        view.findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        view.findViewById(R.id.common_bar_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSave(view);
            }
        });
        EventBus.getDefault().register(this);
        return view;
    }

    private static int firstByte(String setting) {
        try {
            // The first two characters are read as hex; a null, one-character or non-hex setting
            // throws, which yields 0 and leaves all switches off.
            return Integer.parseInt(setting.substring(0, 2), 16);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void toSave(View view) {
        String setting = getArguments().getString("advancesetting");
        // The mask keeps the low five bits, which the page does not show, and the switches then
        // set the top three.
        int firstByte = firstByte(setting) & 0x1F;
        for (int i = 0; i < TONE_SWITCHES.length; i++) {
            if (((IOSSwitch) view.findViewById(TONE_SWITCHES[i])).isOn()) {
                firstByte |= 0x80 >> i;
            }
        }
        // Everything after the first two characters is kept as is, separators included. For
        // example, with "a5,01,02", home-arm turned on and arm turned off, the low bits 0x05 plus
        // 0x80 and 0x40 give 0xc5, sent as "c5,01,02"; %02x writes two lowercase digits.
        String rest = setting == null || setting.length() < 2 ? "" : setting.substring(2);
        showTimeOutLoadinFramgmentWithErrorAlert();
        // A new id is made for each save and stored before sending, so the answering event can be
        // matched.
        messageId = MessageUtils.getMessageId();
        // onSuccess does nothing, since success is only known from the hub's DeviceResultEvent; a
        // siren with a non-empty stype is sent as an ASK siren.
        SirenSettingAction.Builder(new Task.TaskCallback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailed(RequestResult result) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                showErrorToast();
            }

            @Override
            public void onCancel() {
            }
        }).setDeviceid(AppDataManager.getInstance().getCurrentDeviceId())
                .setPluginid(getArguments().getString("id"))
                .setStype(getArguments().getString("stype"))
                .setAsk(!TextUtils.isEmpty(getArguments().getString("stype")))
                .setMessageid(messageId)
                .setSirenSetting(String.format("%02x", firstByte) + rest)
                .Action();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        if (messageId != null && messageId.equals(event.getMessageId())) {
            closeTimeOutLoadinFramgmentWithErrorAlert();
            // Status 1 is success and closes the page; any other status keeps the page open and
            // shows an error toast.
            if (event.getStatus() == 1) {
                removeSelf();
            } else {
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
