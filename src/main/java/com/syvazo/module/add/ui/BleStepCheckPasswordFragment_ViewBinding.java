/*
 * Connects BleStepCheckPasswordFragment's fields to views of the inflated layout and wires its
 * click handlers, then undoes both in unbind. The constructor looks up each id in source and
 * stores the typed view in the fragment's package-private field. It also keeps the two clickable
 * views so their listeners can be removed later. unbind works once; it nulls the fragment's view
 * fields and detaches both listeners.
 */
package com.syvazo.module.add.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.jungly.gridpasswordview.GridPasswordView;
import com.semacalm.R;

public class BleStepCheckPasswordFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the binding as already released.
     */
    private BleStepCheckPasswordFragment target;

    /**
     * Held only so unbind can detach the Next button's listener.
     */
    private View apStepExitView;
    private View commonBarBackView;

    public BleStepCheckPasswordFragment_ViewBinding(final BleStepCheckPasswordFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, if the id is missing from source or the
        // view has another type.
        target.apStepDevicePasswordTitle = Utils.findRequiredViewAsType(source, R.id.ap_step_device_password_title, "field 'apStepDevicePasswordTitle'", LocalTextView.class);
        target.apStepDevicePassword = Utils.findRequiredViewAsType(source, R.id.ap_step_device_password, "field 'apStepDevicePassword'", GridPasswordView.class);
        view = Utils.findRequiredView(source, R.id.ap_step_exit, "field 'apStepNext' and method 'toSetPassword'");
        target.apStepNext = Utils.castView(view, R.id.ap_step_exit, "field 'apStepNext'", LocalCustomButton.class);
        apStepExitView = view;
        // The debouncing listener ignores repeated taps in quick succession, so one press sends
        // one verify.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSetPassword();
            }
        });
        // The back button carries two handlers; a tap calls onViewClicked and then toback, and
        // each one checks loading on its own.
        view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack', method 'onViewClicked', and method 'toback'");
        target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
        commonBarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
                target.toback();
            }
        });
        target.apStepDeivcePasswordLayout = Utils.findRequiredViewAsType(source, R.id.ap_step_deivce_password_layout, "field 'apStepDeivcePasswordLayout'", RelativeLayout.class);
        target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", ImageView.class);
        target.num1 = Utils.findRequiredViewAsType(source, R.id.num_1, "field 'num1'", TextView.class);
        target.num2 = Utils.findRequiredViewAsType(source, R.id.num_2, "field 'num2'", TextView.class);
        target.num3 = Utils.findRequiredViewAsType(source, R.id.num_3, "field 'num3'", TextView.class);
    }

    @Override
    public void unbind() {
        BleStepCheckPasswordFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.apStepDevicePasswordTitle = null;
        target.apStepDevicePassword = null;
        target.apStepNext = null;
        target.commonBarBack = null;
        target.apStepDeivcePasswordLayout = null;
        target.loadingIcon = null;
        target.num1 = null;
        target.num2 = null;
        target.num3 = null;

        // Detaching the listeners releases the anonymous classes that hold target.
        apStepExitView.setOnClickListener(null);
        apStepExitView = null;
        commonBarBackView.setOnClickListener(null);
        commonBarBackView = null;
    }
}
