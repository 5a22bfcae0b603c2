/*
 * Connects the fragment's annotated fields and click methods to views in the inflated layout. The
 * constructor looks up each id in source, giving a field description for the error raised when a
 * view is missing or has the wrong type. It assigns each view into the fragment and attaches
 * debouncing click listeners to the four clickable views. unbind reverses this: it nulls every
 * bound field, detaches the listeners and drops the fragment reference, so calling it a second
 * time throws.
 */
package com.syvazo.module.add.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.semacalm.R;

public class BleStepThreeWifiPassFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value here is how a repeated unbind is detected.
     */
    private BleStepThreeWifiPassFragment target;

    /**
     * These four views are kept only so that unbind can detach the click listeners set on them.
     */
    private View passwordIconView;

    private View passwordConfirmIconView;

    private View backView;

    private View nextView;

    /**
     * Called from the fragment's onCreateView. The fragment's view fields are non-null only after
     * this constructor returns, which is why initData runs afterwards.
     */
    public BleStepThreeWifiPassFragment_ViewBinding(final BleStepThreeWifiPassFragment target, View source) {
        this.target = target;

        View view;
        target.apStepWifiPassName = Utils.findRequiredViewAsType(source, R.id.ap_step_wifi_pass_name, "field 'apStepWifiPassName'", EditText.class);
        target.apStepWifiPassPassword = Utils.findRequiredViewAsType(source, R.id.ap_step_wifi_pass_password, "field 'apStepWifiPassPassword'", EditText.class);
        // Each clickable view is looked up once as a plain View, cast for the field, stored for
        // unbind and given its listener.
        view = Utils.findRequiredView(source, R.id.ap_step_wifi_pass_password_icon, "field 'apStepWifiPassPasswordIcon' and method 'toShowNextPassword'");
        target.apStepWifiPassPasswordIcon = Utils.castView(view, R.id.ap_step_wifi_pass_password_icon, "field 'apStepWifiPassPasswordIcon'", ImageView.class);
        passwordIconView = view;
        // A debouncing listener ignores rapid repeat clicks. This matters most for the confirm
        // button, where each toNext call sends the credentials again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toShowNextPassword();
            }
        });
        target.apStepWifiPassPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.ap_step_wifi_pass_password_confirm, "field 'apStepWifiPassPasswordConfirm'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ap_step_wifi_pass_password_confirm_icon, "field 'apStepWifiPassPasswordConfirmIcon' and method 'toShowConfirmPassword'");
        target.apStepWifiPassPasswordConfirmIcon = Utils.castView(view, R.id.ap_step_wifi_pass_password_confirm_icon, "field 'apStepWifiPassPasswordConfirmIcon'", ImageView.class);
        passwordConfirmIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toShowConfirmPassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.ap_step_back, "field 'apStepBack' and method 'toBack'");
        target.apStepBack = Utils.castView(view, R.id.ap_step_back, "field 'apStepBack'", LocalCustomButton.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.ap_step_exit, "field 'apStepNext' and method 'toNext'");
        target.apStepNext = Utils.castView(view, R.id.ap_step_exit, "field 'apStepNext'", LocalCustomButton.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toNext();
            }
        });
        // These views have no click handler, so they are only looked up by type.
        target.apStepThreeIcon = Utils.findRequiredViewAsType(source, R.id.ap_step_three_icon, "field 'apStepThreeIcon'", ImageView.class);
        target.wifiRemember = Utils.findRequiredViewAsType(source, R.id.wifi_remember, "field 'wifiRemember'", CheckBox.class);
        target.apStepBtnLayout = Utils.findRequiredViewAsType(source, R.id.ap_step_btn_layout, "field 'apStepBtnLayout'", LinearLayout.class);
        target.num1 = Utils.findRequiredViewAsType(source, R.id.num_1, "field 'num1'", TextView.class);
        target.num2 = Utils.findRequiredViewAsType(source, R.id.num_2, "field 'num2'", TextView.class);
        target.num3 = Utils.findRequiredViewAsType(source, R.id.num_3, "field 'num3'", TextView.class);
    }

    /**
     * The fragment calls this once from onDestroyView. Afterwards every fragment view field is
     * null, and the fragment unregisters from EventBus in that same call.
     */
    @Override
    public void unbind() {
        BleStepThreeWifiPassFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.apStepWifiPassName = null;
        target.apStepWifiPassPassword = null;
        target.apStepWifiPassPasswordIcon = null;
        target.apStepWifiPassPasswordConfirm = null;
        target.apStepWifiPassPasswordConfirmIcon = null;
        target.apStepBack = null;
        target.apStepNext = null;
        target.apStepThreeIcon = null;
        target.wifiRemember = null;
        target.apStepBtnLayout = null;
        target.num1 = null;
        target.num2 = null;
        target.num3 = null;

        // The anonymous listeners capture the fragment, so clearing them means the views no longer
        // hold a reference to it.
        passwordIconView.setOnClickListener(null);
        passwordIconView = null;
        passwordConfirmIconView.setOnClickListener(null);
        passwordConfirmIconView = null;
        backView.setOnClickListener(null);
        backView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
