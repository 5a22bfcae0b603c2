/*
 * Finds the item's divider by id once, in the constructor, after LayoutBinding's base constructor
 * has tagged the root with this binding.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.semacalm.R;

/**
 * The views of layout/item_device_setting_devicer.
 */
public class DevicerItemBinding extends LayoutBinding {

    public final View divider;

    public DevicerItemBinding(DataBindingComponent component, View root) {
        super(component, root);
        divider = root.findViewById(R.id.divider);
    }
}
