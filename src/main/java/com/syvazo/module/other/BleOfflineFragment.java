/*
 * Reuses the Bluetooth start layout with offline texts and a single action. The button binds the
 * add-device service with the current hub's device token and then opens the Bluetooth network
 * setup page. The back button closes this page.
 */
package com.syvazo.module.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvazo.module.BaseFragment;
import com.syvazo.module.add.ui.BleConfigNetFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.semacalm.R;

/**
 * Shown when the current hub is offline: its one action puts the hub back on the network over
 * Bluetooth, with AddDeviceService bound to hear the cloud confirm it.
 */
public class BleOfflineFragment extends BaseFragment {

    public static BleOfflineFragment newInstance() {
        return new BleOfflineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ble_start_layout, container, false);
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.ble_offline_title));
        ((LocalTextView) view.findViewById(R.id.ble_start_hint)).setLocalText(getResources().getString(R.string.ble_offline_hint));
        LocalCustomButton next = (LocalCustomButton) view.findViewById(R.id.ble_start_next);
        next.setLocalText(getResources().getString(R.string.ble_btn_set_net));
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service is bound before the setup page is added, using the device token from
                // the hub data that AppDataManager currently holds.
                getMainActivity().bindAddDeviceService(AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(), false);
                getDelegateActivity().addCommonFragment(BleConfigNetFragment.newInstance());
            }
        });
        view.findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        return view;
    }
}
