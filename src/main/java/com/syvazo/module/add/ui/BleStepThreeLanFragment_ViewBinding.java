/*
 * ButterKnife binding for BleStepThreeLanFragment. The constructor finds each required view in the
 * inflated layout by id, casts it into the fragment's fields, and attaches debounced click
 * handlers that call changeMode, toBack and toNext. unbind reverses this once: it nulls the
 * fragment's view fields and detaches the three click listeners. The fragment calls it from
 * onDestroyView.
 */
package com.syvazo.module.add.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class BleStepThreeLanFragment_ViewBinding implements Unbinder {
    private BleStepThreeLanFragment target;

    /**
     * These view references are kept only so that unbind can detach the click listeners.
     */
    private View viewApStepThreeLanMode;
    private View viewApStepExit;
    private View viewApStepBack;

    public BleStepThreeLanFragment_ViewBinding(final BleStepThreeLanFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.ap_step_three_lan_mode, "field 'apStepThreeLanMode' and method 'changeMode'");
        target.apStepThreeLanMode = Utils.castView(view, R.id.ap_step_three_lan_mode, "field 'apStepThreeLanMode'", LocalTextView.class);
        viewApStepThreeLanMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeMode();
            }
        });
        target.apStepLanIpv4 = Utils.findRequiredViewAsType(source, R.id.ap_step_lan_ipv4, "field 'apStepLanIpv4'", EditText.class);
        target.apStepLanMaskwork = Utils.findRequiredViewAsType(source, R.id.ap_step_lan_maskwork, "field 'apStepLanMaskwork'", EditText.class);
        target.apStepLanRouter = Utils.findRequiredViewAsType(source, R.id.ap_step_lan_router, "field 'apStepLanRouter'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ap_step_back, "field 'apStepBack' and method 'toBack'");
        target.apStepBack = Utils.castView(view, R.id.ap_step_back, "field 'apStepBack'", LocalCustomButton.class);
        viewApStepBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toBack();
            }
        });
        // The exit id binds to the apStepNext field and to the toNext handler.
        view = Utils.findRequiredView(source, R.id.ap_step_exit, "field 'apStepNext' and method 'toNext'");
        target.apStepNext = Utils.castView(view, R.id.ap_step_exit, "field 'apStepNext'", LocalCustomButton.class);
        viewApStepExit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toNext();
            }
        });
        target.apStepLanDns = Utils.findRequiredViewAsType(source, R.id.ap_step_lan_dns, "field 'apStepLanDns'", EditText.class);
        target.apStepThreeIcon = Utils.findRequiredViewAsType(source, R.id.ap_step_three_icon, "field 'apStepThreeIcon'", ImageView.class);
        target.num1 = Utils.findRequiredViewAsType(source, R.id.num_1, "field 'num1'", TextView.class);
        target.num2 = Utils.findRequiredViewAsType(source, R.id.num_2, "field 'num2'", TextView.class);
        target.num3 = Utils.findRequiredViewAsType(source, R.id.num_3, "field 'num3'", TextView.class);
    }

    @Override
    public void unbind() {
        BleStepThreeLanFragment target = this.target;
        // A second unbind call fails here, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.apStepThreeLanMode = null;
        target.apStepLanIpv4 = null;
        target.apStepLanMaskwork = null;
        target.apStepLanRouter = null;
        target.apStepBack = null;
        target.apStepNext = null;
        target.apStepLanDns = null;
        target.apStepThreeIcon = null;
        target.num1 = null;
        target.num2 = null;
        target.num3 = null;

        // Detaching the listeners stops late clicks from calling into the fragment after its views
        // are gone.
        viewApStepThreeLanMode.setOnClickListener(null);
        viewApStepThreeLanMode = null;
        viewApStepBack.setOnClickListener(null);
        viewApStepBack = null;
        viewApStepExit.setOnClickListener(null);
        viewApStepExit = null;
    }
}
