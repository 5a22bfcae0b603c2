/*
 * Recycler item that draws only a divider line, with left and right margins in pixels that default
 * to 0 for a full-width line.
 */
package com.syvazo.module.settting.ui.devicesetting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvazo.dinnet.databinding.DevicerItemBinding;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.recycler.BaseRecyclerItem;
import com.semacalm.R;

public class MarginItem extends BaseRecyclerItem<DevicerItemBinding> {
    private BaseFragment host;
    private int leftMargin = 0;
    private int rightMargin = 0;

    public MarginItem(BaseFragment host){
        super(host.getContext());
        this.host =host;
    }

    public MarginItem(BaseFragment host,int left,int right){
        super(host.getContext());
        this.host =host;
        this.leftMargin = left;
        this.rightMargin = right;
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_device_setting_devicer;
    }

    /**
     * Casts the divider's layout params to LinearLayout.LayoutParams, so the divider in
     * item_device_setting_devicer must sit inside a LinearLayout. Setting the params back
     * reapplies this item's margins every time the row is bound.
     */
    @Override
    public void convert(BaseViewHolder helper, DevicerItemBinding info) {
        ViewGroup.LayoutParams layoutParams = info.divider.getLayoutParams();

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layoutParams;
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;

        info.divider.setLayoutParams(params);
    }

    /**
     * Tapping a divider does nothing.
     */
    @Override
    public void onDo(View v) {

    }
}
