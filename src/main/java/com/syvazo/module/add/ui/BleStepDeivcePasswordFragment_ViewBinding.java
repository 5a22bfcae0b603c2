/*
 * Binds BleStepDeivcePasswordFragment's six view fields to the inflated layout and wires Next to
 * toSetPassword and the back button to toback. The constructor keeps the two clickable views so
 * unbind can detach their listeners after nulling the fragment's fields. unbind works only once
 * and throws on a second call.
 */
package com.syvazo.module.add.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.jungly.gridpasswordview.GridPasswordView;
import com.semacalm.R;

public class BleStepDeivcePasswordFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as released.
     */
    private BleStepDeivcePasswordFragment target;

    /**
     * Held only so unbind can detach the Next button's listener.
     */
    private View apStepExitView;
    private View commonBarBackView;

    public BleStepDeivcePasswordFragment_ViewBinding(final BleStepDeivcePasswordFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field, if the id is absent or the view has
        // another type.
        target.apStepDevicePasswordTitle = Utils.findRequiredViewAsType(source, R.id.ap_step_device_password_title, "field 'apStepDevicePasswordTitle'", LocalTextView.class);
        target.apStepDevicePassword = Utils.findRequiredViewAsType(source, R.id.ap_step_device_password, "field 'apStepDevicePassword'", GridPasswordView.class);
        view = Utils.findRequiredView(source, R.id.ap_step_exit, "field 'apStepNext' and method 'toSetPassword'");
        target.apStepNext = Utils.castView(view, R.id.ap_step_exit, "field 'apStepNext'", LocalCustomButton.class);
        apStepExitView = view;
        // Debounced, so quick repeated taps do not run toSetPassword twice for one press.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSetPassword();
            }
        });
        // The back button here has a single handler, toback.
        view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toback'");
        target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
        commonBarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toback();
            }
        });
        target.apStepDeivcePasswordLayout = Utils.findRequiredViewAsType(source, R.id.ap_step_deivce_password_layout, "field 'apStepDeivcePasswordLayout'", RelativeLayout.class);
        target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        BleStepDeivcePasswordFragment target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.apStepDevicePasswordTitle = null;
        target.apStepDevicePassword = null;
        target.apStepNext = null;
        target.commonBarBack = null;
        target.apStepDeivcePasswordLayout = null;
        target.loadingIcon = null;

        // Removing the listeners drops their references to target.
        apStepExitView.setOnClickListener(null);
        apStepExitView = null;
        commonBarBackView.setOnClickListener(null);
        commonBarBackView = null;
    }
}
