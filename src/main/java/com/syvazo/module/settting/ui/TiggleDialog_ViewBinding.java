/*
 * Connects a TiggleDialog to its layout with ButterKnife. The constructor looks up six views in
 * the source view and stores them in the dialog's fields. It attaches debounced click listeners to
 * four of them, and unbind releases both the fields and the listeners. The SSID text field and the
 * SSID icon both call toSsid, the password icon calls toClickEye and the remember checkbox calls
 * toRemember. unbind can follow the constructor only once.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class TiggleDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how a second unbind is detected.
   */
  private TiggleDialog target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener later.
   */
  private View ssidView;

  private View ssidNorView;

  private View passwordIconView;

  private View rememberView;

  public TiggleDialog_ViewBinding(TiggleDialog target) {
    // Uses the dialog window's decor view as the search root, so the dialog's window must already
    // exist when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TiggleDialog_ViewBinding(final TiggleDialog target, View source) {
    this.target = target;

    target.tuyaEditWifiHint = Utils.findRequiredViewAsType(source, R.id.tuya_edit_wifi_hint, "field 'tuyaEditWifiHint'", LocalTextView.class);
    View view;
    // findRequiredView fails with the quoted description if the id is absent, and castView checks
    // the type before the field is assigned.
    view = Utils.findRequiredView(source, R.id.tuya_edit_wifi_ssid, "field 'tuyaEditWifiSsid' and method 'toSsid'");
    target.tuyaEditWifiSsid = Utils.castView(view, R.id.tuya_edit_wifi_ssid, "field 'tuyaEditWifiSsid'", EditText.class);
    ssidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSsid();
      }
    });
    view = Utils.findRequiredView(source, R.id.tuya_edit_wifi_ssid_nor, "field 'tuyaEditWifiSsidNor' and method 'toSsid'");
    target.tuyaEditWifiSsidNor = Utils.castView(view, R.id.tuya_edit_wifi_ssid_nor, "field 'tuyaEditWifiSsidNor'", ImageView.class);
    ssidNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSsid();
      }
    });
    target.tuyaEditWifiPassword = Utils.findRequiredViewAsType(source, R.id.tuya_edit_wifi_password, "field 'tuyaEditWifiPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tuya_edit_wifi_password_icon, "field 'tuyaEditWifiPasswordIcon' and method 'toClickEye'");
    target.tuyaEditWifiPasswordIcon = Utils.castView(view, R.id.tuya_edit_wifi_password_icon, "field 'tuyaEditWifiPasswordIcon'", ImageView.class);
    passwordIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClickEye();
      }
    });
    view = Utils.findRequiredView(source, R.id.tuya_edit_remember, "field 'tuyaEditRemember' and method 'toRemember'");
    target.tuyaEditRemember = Utils.castView(view, R.id.tuya_edit_remember, "field 'tuyaEditRemember'", CheckBox.class);
    rememberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRemember();
      }
    });
  }

  @Override
  public void unbind() {
    TiggleDialog target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tuyaEditWifiHint = null;
    target.tuyaEditWifiSsid = null;
    target.tuyaEditWifiSsidNor = null;
    target.tuyaEditWifiPassword = null;
    target.tuyaEditWifiPasswordIcon = null;
    target.tuyaEditRemember = null;

    // Clearing the listeners drops the references the views hold, through the anonymous listeners,
    // to the dialog.
    ssidView.setOnClickListener(null);
    ssidView = null;
    ssidNorView.setOnClickListener(null);
    ssidNorView = null;
    passwordIconView.setOnClickListener(null);
    passwordIconView = null;
    rememberView.setOnClickListener(null);
    rememberView = null;
  }
}
