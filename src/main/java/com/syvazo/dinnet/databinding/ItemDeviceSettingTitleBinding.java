/*
 * Finds the row's title under the id device_management_title, which differs from the field's name,
 * so renaming that id in the layout means changing this lookup.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

/**
 * The views of layout/item_device_setting_title.
 */
public class ItemDeviceSettingTitleBinding extends LayoutBinding {

    public final LocalTextView title;

    public ItemDeviceSettingTitleBinding(DataBindingComponent component, View root) {
        super(component, root);
        title = (LocalTextView) root.findViewById(R.id.device_management_title);
    }
}
