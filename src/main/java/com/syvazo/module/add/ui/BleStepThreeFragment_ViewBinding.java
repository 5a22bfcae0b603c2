/*
 * Connects BleStepThreeFragment's nine view fields and three handlers to its inflated layout, and
 * undoes that connection in unbind. The constructor looks up each view by id through Utils, which
 * fails when a required view is absent or has the wrong type. The LAN text gets a debouncing click
 * listener that calls toChooseLan, the wifi list gets an item-click listener that calls
 * toSetWifiPassword with the tapped position, and the back icon gets a debouncing listener that
 * calls toBack. unbind nulls the fields, detaches all three listeners and may run only once.
 */
package com.syvazo.module.add.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.InnerListview;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class BleStepThreeFragment_ViewBinding implements Unbinder {

    private BleStepThreeFragment target;
    /**
     * These three views are kept only so that unbind can detach the listeners set on them.
     */
    private View apStepThreeLanView;
    private View apStepThreeWifiView;
    private View commonBarBackView;

    public BleStepThreeFragment_ViewBinding(BleStepThreeFragment target, View source) {
        this.target = target;

        View view;
        target.apStepThreeIcon = Utils.findRequiredViewAsType(source, R.id.ap_step_three_icon, "field 'apStepThreeIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ap_step_three_lan, "field 'apStepThreeLan' and method 'toChooseLan'");
        target.apStepThreeLan = Utils.castView(view, R.id.ap_step_three_lan, "field 'apStepThreeLan'", LocalTextView.class);
        apStepThreeLanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toChooseLan();
            }
        });
        // The list view is both stored in a field and given the item-click handler, so both names
        // appear in the error text.
        view = Utils.findRequiredView(source, R.id.ap_step_three_wifi, "field 'apStepThreeWifi' and method 'toSetWifiPassword'");
        target.apStepThreeWifi = Utils.castView(view, R.id.ap_step_three_wifi, "field 'apStepThreeWifi'", InnerListview.class);
        apStepThreeWifiView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.toSetWifiPassword(p2);
            }
        });
        target.apStepThreeLanHint = Utils.findRequiredViewAsType(source, R.id.ap_step_three_lan_hint, "field 'apStepThreeLanHint'", LocalTextView.class);
        target.apStepThreeWifiHint = Utils.findRequiredViewAsType(source, R.id.ap_step_three_wifi_hint, "field 'apStepThreeWifiHint'", LocalTextView.class);
        target.apStepWifiRefresh = Utils.findRequiredViewAsType(source, R.id.ap_step_wifi_refresh, "field 'apStepWifiRefresh'", ImageView.class);
        target.num1 = Utils.findRequiredViewAsType(source, R.id.num_1, "field 'num1'", TextView.class);
        target.num2 = Utils.findRequiredViewAsType(source, R.id.num_2, "field 'num2'", TextView.class);
        target.num3 = Utils.findRequiredViewAsType(source, R.id.num_3, "field 'num3'", TextView.class);
        // The back icon is bound only for its click method, so unlike the other views it is not
        // stored in a fragment field.
        view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'toBack'");
        commonBarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toBack();
            }
        });
    }

    @Override
    public void unbind() {
        BleStepThreeFragment target = this.target;
        // A second call throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears all nine fields so that the fragment keeps no views after onDestroyView.
        target.apStepThreeIcon = null;
        target.apStepThreeLan = null;
        target.apStepThreeWifi = null;
        target.apStepThreeLanHint = null;
        target.apStepThreeWifiHint = null;
        target.apStepWifiRefresh = null;
        target.num1 = null;
        target.num2 = null;
        target.num3 = null;

        apStepThreeLanView.setOnClickListener(null);
        apStepThreeLanView = null;

        ((AdapterView<?>) apStepThreeWifiView).setOnItemClickListener(null);
        apStepThreeWifiView = null;

        commonBarBackView.setOnClickListener(null);
        commonBarBackView = null;
    }
}
