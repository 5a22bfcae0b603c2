/*
 * Builds the safe settings page from the shared settings layout, with the safe label as its title,
 * the right-hand bar button hidden and the back button closing the page.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

/**
 * The settings hub's safe settings page: its title and the way back.
 */
public class SafeSettingFragment extends BaseFragment {

    public static SafeSettingFragment newInstance() {
        return new SafeSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page reuses the common settings layout, so only the bar's title and buttons are set
        // here.
        View view = inflater.inflate(R.layout.setting_page_layout, container, false);
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.device_management_safe_label));
        view.findViewById(R.id.common_bar_right).setVisibility(View.GONE);
        view.findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back just closes the page; nothing on it is saved.
                removeSelf();
            }
        });
        return view;
    }
}
