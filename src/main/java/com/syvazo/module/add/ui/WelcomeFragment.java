/*
 * Builds the welcome screen from the shared ble_start_layout by filling in its title, hint and
 * button text. The button pushes the Bluetooth scan step onto the host's screen stack, and the
 * back arrow removes this screen.
 */
package com.syvazo.module.add.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

/**
 * Shown after login when the user has no hub: its one action adds a hub over Bluetooth.
 */
public class WelcomeFragment extends BaseFragment {

    public static WelcomeFragment newInstance() {
        return new WelcomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.ble_start_layout, container, false);
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.welcome_title));
        ((LocalTextView) view.findViewById(R.id.ble_start_hint)).setLocalText(getResources().getString(R.string.welcome_hint));
        LocalCustomButton next = (LocalCustomButton) view.findViewById(R.id.ble_start_next);
        next.setLocalText(getResources().getString(R.string.welcome_add_device));
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addCommonFragment keeps this screen in the stack below the scan step, so when
                // the scan step is removed from the top, this screen gets onEnterFragment again.
                getDelegateActivity().addCommonFragment(BLeStepScanDeviceFragment.newInstance());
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
