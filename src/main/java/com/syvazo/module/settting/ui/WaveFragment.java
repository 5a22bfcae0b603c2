/*
 * Shows a screen with one button that sends the Wi-Fi name and password from its arguments as a
 * sound wave through HiCamera, then closes screens through the delegate activity. newInstance
 * stores five values in the arguments bundle, and the click reads them from there at tap time. The
 * isAdd flag chooses where the delegate activity goes back to after sending.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.hichip.control.HiCamera;
import com.semacalm.R;

/**
 * Sound-wave set-up of a camera: the phone plays the Wi-Fi name and password it is handed, and the
 * camera near it hears them and joins that Wi-Fi.
 */
public class WaveFragment extends BaseFragment {

    /**
     * Values go into the arguments bundle rather than fields, so they are still there when the
     * system recreates the fragment.
     */
    public static WaveFragment newInstance(String id, String ssid, String password, boolean isAdd, String data) {
        WaveFragment fragment = new WaveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("ssid", ssid);
        bundle.putString("password", password);
        bundle.putBoolean("isAdd", isAdd);
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.wave_layout, container, false);
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.send_wave));
        ((LocalTextView) view.findViewById(R.id.wave_hint)).setLocalText(getResources().getString(R.string.wave_hint));
        LocalCustomButton send = (LocalCustomButton) view.findViewById(R.id.wave_send);
        send.setLocalText(getResources().getString(R.string.send_wave));
        view.findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound is sent first, and the navigation below runs right after it in the
                // same tap; the call returns no result that is checked here.
                HiCamera.sendSoundWave(getArguments().getString("ssid"), getArguments().getString("password"));
                // true clears every common fragment; false goes back to the fragment registered
                // under IPCListCombinationFragment's class name.
                if (getArguments().getBoolean("isAdd")) {
                    getDelegateActivity().removeAllCommonFragment();
                } else {
                    getDelegateActivity().removeToFragment(IPCListCombinationFragment.class.getName());
                }
            }
        });
        return view;
    }
}
