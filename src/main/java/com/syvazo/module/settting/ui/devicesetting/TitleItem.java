/*
 * A list row that shows one section heading: it uses the item_device_setting_title layout and
 * writes its title through setLocalText each time the adapter binds it.
 */
package com.syvazo.module.settting.ui.devicesetting;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvazo.dinnet.databinding.ItemDeviceSettingTitleBinding;
import com.syvazo.ui.recycler.BaseRecyclerItem;
import com.semacalm.R;

/**
 * The heading of a section of the device settings list.
 */
public class TitleItem extends BaseRecyclerItem<ItemDeviceSettingTitleBinding> {

    /**
     * Set once at construction, so a heading cannot be retitled; a new item is needed instead.
     */
    private final String title;

    public TitleItem(Context context, String title) {
        super(context);
        this.title = title;
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_device_setting_title;
    }

    @Override
    public void convert(BaseViewHolder holder, ItemDeviceSettingTitleBinding binding) {
        binding.title.setLocalText(title);
    }
}
