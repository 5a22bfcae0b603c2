/*
 * Base recycler row for the device management screen, holding a label, an icon resource and a
 * device count and binding them into the plug layout. Subclasses supply the tap action in onDo. An
 * icon of -1 means no icon, and a count of 0 or below hides the number.
 */
package com.syvazo.module.settting.ui.devicesetting;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.recycler.BaseRecyclerItem;
import com.syvazo.util.DensityUtil;
import com.semacalm.R;

public abstract class PlugItem<V extends ViewDataBinding>  extends BaseRecyclerItem<V>  {

    private String name;
    private int iconRes;
    private int plugCount;
    protected BaseFragment host;

    public PlugItem(BaseFragment host, String name, int iconRes, int plugCount) {
        super(host.getContext());
        this.host = host;
        this.name = name;
        this.iconRes = iconRes;
        this.plugCount = plugCount;
    }

    @Override
    public void convert(BaseViewHolder helper, V item) {
        // Finds the label and count views by ID on the binding root, so subclasses with other
        // layouts work as long as those IDs exist. Any exception, such as a missing view, is
        // printed and leaves the row partly bound.
        try {

            View rootView = item.getRoot();

            ((LocalTextView) rootView.findViewById(R.id.device_management_plug_name)).setLocalText(getName());
            // The else branch clears the drawable so a recycled view does not keep the icon of a
            // row bound before it.
            if (getIconRes() != -1) {
                ((LocalTextView) rootView.findViewById(R.id.device_management_plug_name)).setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                ((LocalTextView) rootView.findViewById(R.id.device_management_plug_name)).setCompoundDrawablePadding(DensityUtil.dp2px(host.getContext(),15));
            } else {
                ((LocalTextView) rootView.findViewById(R.id.device_management_plug_name)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // A count of 3 shows "3", while 0 or -1 hides the number view entirely instead of
            // showing zero.
            if (getPlugCount() > 0) {
                ((TextView) rootView.findViewById(R.id.device_management_plug_number)).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.device_management_plug_number)).setText("" + getPlugCount());
            } else {
                ((TextView) rootView.findViewById(R.id.device_management_plug_number)).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public int getLayoutID() {
        return R.layout.item_device_setting_plug;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getPlugCount() {
        return plugCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    /**
     * This only stores the value, which is drawn on the next bind.
     */
    public void setPlugCount(int plugCount) {
        this.plugCount = plugCount;
    }
}
