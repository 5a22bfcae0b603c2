/*
 * Shows the settings page for one Tuya light given by id. ButterKnife binds the title and name
 * views in onCreateView, then initData sets the title and fills in the name from the Tuya SDK's
 * device list. Back closes the page, and the binding is released in onDestroyView.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The settings page of one Tuya light, opened from the light list's edit mode: its title and the
 * light's name.
 */
public class TuyaLightSettingagment extends BaseFragment {

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.tuya_light_name)
    LocalTextView tuyaLightName;
    /**
     * Kept from bind so onDestroyView can release the views.
     */
    private Unbinder unbinder;

    public static TuyaLightSettingagment newInstance(String id) {
        TuyaLightSettingagment fragment = new TuyaLightSettingagment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tuya_light_setting_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initData runs after bind because it writes to the bound views.
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.tuya_color_light_setting));
        DeviceBean device = TuyaUser.getDeviceInstance().getDev(getArguments().getString("id"));
        // When no device is found for the id, the name is left as the layout has it.
        if (device != null) {
            tuyaLightName.setText(device.getName());
        }
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
