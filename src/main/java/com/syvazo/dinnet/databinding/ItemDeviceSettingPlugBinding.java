/*
 * Finds no views of its own: the binding only tags its root through LayoutBinding's constructor.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * The views of layout/item_device_setting_plug.
 */
public class ItemDeviceSettingPlugBinding extends LayoutBinding {

    public ItemDeviceSettingPlugBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
