/*
 * Divider whose left margin is the device_management_padding_left dimension when padded, and 0
 * otherwise; the right margin is always 0.
 */
package com.syvazo.module.settting.ui.devicesetting;

import com.syvazo.module.BaseFragment;
import com.semacalm.R;

public class PaddedMarginItem extends MarginItem {
    public PaddedMarginItem(BaseFragment host, boolean padded) {
        super(host, padded ? host.getResources().getDimensionPixelSize(R.dimen.device_management_padding_left) : 0, 0);
    }
}
