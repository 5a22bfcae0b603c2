/*
 * Connects BleStepDeviceNameFragment's view fields and click handlers to its inflated layout, and
 * undoes that connection in unbind. The constructor looks up each view by id through Utils, which
 * fails when a required view is absent or has the wrong type. For the Next and back views it also
 * keeps the view and attaches a debouncing listener that calls toSetName or toback. unbind clears
 * all five fields and both listeners and may run only once.
 */
package com.syvazo.module.add.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class BleStepDeviceNameFragment_ViewBinding implements Unbinder {

    private BleStepDeviceNameFragment target;
    /**
     * These views are kept only so that unbind can detach their listeners.
     */
    private View apStepExitView;
    private View commonBarBackView;

    public BleStepDeviceNameFragment_ViewBinding(BleStepDeviceNameFragment target, View source) {
        this.target = target;

        View view;
        // The description string is used in the error raised when this id is not found in the
        // layout.
        view = Utils.findRequiredView(source, R.id.ap_step_exit, "field 'apStepNext' and method 'toSetName'");
        target.apStepNext = Utils.castView(view, R.id.ap_step_exit, "field 'apStepNext'", LocalCustomButton.class);
        apStepExitView = view;
        // The debouncing listener drops a click that arrives right after another one, so a double
        // tap sends a single name request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSetName();
            }
        });
        target.apStepDeivceNameHint = Utils.findRequiredViewAsType(source, R.id.ap_step_deivce_name_hint, "field 'apStepDeivceNameHint'", LocalTextView.class);
        target.apStepDeviceName = Utils.findRequiredViewAsType(source, R.id.ap_step_device_name, "field 'apStepDeviceName'", EditText.class);
        target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toback'");
        target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
        commonBarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toback();
            }
        });
    }

    @Override
    public void unbind() {
        BleStepDeviceNameFragment target = this.target;
        // A second call throws instead of silently doing nothing, because target has already been
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields leaves the fragment holding no views once its view is gone. The
        // fragment calls this after cleanup, which still needs them.
        target.apStepNext = null;
        target.apStepDeivceNameHint = null;
        target.apStepDeviceName = null;
        target.loadingIcon = null;
        target.commonBarBack = null;

        apStepExitView.setOnClickListener(null);
        apStepExitView = null;
        commonBarBackView.setOnClickListener(null);
        commonBarBackView = null;
    }
}
