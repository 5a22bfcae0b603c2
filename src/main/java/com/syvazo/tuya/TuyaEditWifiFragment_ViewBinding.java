/*
 * Connects TuyaEditWifiFragment's annotated view fields and click handlers to the views of its
 * inflated layout, and detaches them again. The constructor looks up each required view by id and
 * stores it in the fragment field. For the four clickable views it also keeps the raw view and
 * attaches a debouncing listener that calls the fragment's handler method. unbind reverses all of
 * this and may run only once, after which the fragment no longer holds its views.
 */
package com.syvazo.tuya;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class TuyaEditWifiFragment_ViewBinding implements Unbinder {
    private TuyaEditWifiFragment target;

    private View commonBarBackView;
    private View tuyaEditWifiSsidView;
    private View tuyaEditWifiPasswordIconView;
    private View editTuyaNextView;

    /**
     * Clickable views use findRequiredView because the raw view must be kept to detach its
     * listener later; the others use findRequiredViewAsType. Each description string names the
     * field and method, so a missing or wrongly typed view in the layout raises an error that
     * identifies which binding failed.
     */
    public TuyaEditWifiFragment_ViewBinding(final TuyaEditWifiFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
        target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
        commonBarBackView = view;
        // The debouncing listener drops rapid repeat clicks before forwarding to the handler, so a
        // quick double tap does not call toClose twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toClose();
            }
        });
        target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
        target.commonBarLeftIcon = Utils.findRequiredViewAsType(source, R.id.common_bar_left_icon, "field 'commonBarLeftIcon'", ImageView.class);
        target.tuyaEditWifiHint = Utils.findRequiredViewAsType(source, R.id.tuya_edit_wifi_hint, "field 'tuyaEditWifiHint'", LocalTextView.class);
        view = Utils.findRequiredView(source, R.id.tuya_edit_wifi_ssid, "field 'tuyaEditWifiSsid' and method 'toChangeWifi'");
        target.tuyaEditWifiSsid = Utils.castView(view, R.id.tuya_edit_wifi_ssid, "field 'tuyaEditWifiSsid'", EditText.class);
        tuyaEditWifiSsidView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toChangeWifi();
            }
        });
        target.tuyaEditWifiSsidNor = Utils.findRequiredViewAsType(source, R.id.tuya_edit_wifi_ssid_nor, "field 'tuyaEditWifiSsidNor'", ImageView.class);
        target.tuyaEditWifiPassword = Utils.findRequiredViewAsType(source, R.id.tuya_edit_wifi_password, "field 'tuyaEditWifiPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tuya_edit_wifi_password_icon, "field 'tuyaEditWifiPasswordIcon' and method 'toChangePassShow'");
        target.tuyaEditWifiPasswordIcon = Utils.castView(view, R.id.tuya_edit_wifi_password_icon, "field 'tuyaEditWifiPasswordIcon'", ImageView.class);
        tuyaEditWifiPasswordIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toChangePassShow();
            }
        });
        target.tuyaEditRemember = Utils.findRequiredViewAsType(source, R.id.tuya_edit_remember, "field 'tuyaEditRemember'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.edit_tuya_next, "field 'editTuyaNext' and method 'toNext'");
        target.editTuyaNext = Utils.castView(view, R.id.edit_tuya_next, "field 'editTuyaNext'", LocalCustomButton.class);
        editTuyaNextView = view;
        // The same debouncing guards toNext, which starts a pairing attempt with its own timer.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toNext();
            }
        });
    }

    @Override
    public void unbind() {
        TuyaEditWifiFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonBarBack = null;
        target.commonBarTitle = null;
        target.commonBarLeftIcon = null;
        target.tuyaEditWifiHint = null;
        target.tuyaEditWifiSsid = null;
        target.tuyaEditWifiSsidNor = null;
        target.tuyaEditWifiPassword = null;
        target.tuyaEditWifiPasswordIcon = null;
        target.tuyaEditRemember = null;
        target.editTuyaNext = null;

        commonBarBackView.setOnClickListener(null);
        commonBarBackView = null;
        tuyaEditWifiSsidView.setOnClickListener(null);
        tuyaEditWifiSsidView = null;
        tuyaEditWifiPasswordIconView.setOnClickListener(null);
        tuyaEditWifiPasswordIconView = null;
        editTuyaNextView.setOnClickListener(null);
        editTuyaNextView = null;
    }
}
