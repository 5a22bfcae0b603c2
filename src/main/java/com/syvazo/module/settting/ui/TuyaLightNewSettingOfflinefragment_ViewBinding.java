/*
 * Binds the offline light screen's views by id. It sets the bar's right button to call toEdit and
 * the back button to call toBack, and the status text, offline layout and title are bound as plain
 * fields. unbind clears the fields and listeners once and fails if it is called again.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class TuyaLightNewSettingOfflinefragment_ViewBinding implements Unbinder {
  private TuyaLightNewSettingOfflinefragment target;

  private View viewCommonBarRight;

  private View viewSettingBack;

  public TuyaLightNewSettingOfflinefragment_ViewBinding(final TuyaLightNewSettingOfflinefragment target,
      View source) {
    this.target = target;

    View view;
    // The description string appears in the exception Utils throws if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.common_bar_right, "field 'commonBarRight' and method 'toEdit'");
    target.commonBarRight = Utils.castView(view, R.id.common_bar_right, "field 'commonBarRight'", ImageView.class);
    viewCommonBarRight = view;
    // A debounced listener, so a quick double tap opens the modify screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEdit();
      }
    });
    target.tuyaLightStatus = Utils.findRequiredViewAsType(source, R.id.tuya_light_status, "field 'tuyaLightStatus'", LocalTextView.class);
    target.layoutOffline = Utils.findRequiredViewAsType(source, R.id.layout_offline, "field 'layoutOffline'", RelativeLayout.class);
    target.tuyaTitle = Utils.findRequiredViewAsType(source, R.id.tuya_title, "field 'tuyaTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.setting_back, "field 'settingBack' and method 'toBack'");
    target.settingBack = Utils.castView(view, R.id.setting_back, "field 'settingBack'", ImageView.class);
    viewSettingBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBack();
      }
    });
  }

  @Override
  public void unbind() {
    TuyaLightNewSettingOfflinefragment target = this.target;
    // After the first unbind target is null, so a repeated call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarRight = null;
    target.tuyaLightStatus = null;
    target.layoutOffline = null;
    target.tuyaTitle = null;
    target.settingBack = null;

    // Removing the listeners stops clicks from reaching the fragment after it has been unbound.
    viewCommonBarRight.setOnClickListener(null);
    viewCommonBarRight = null;
    viewSettingBack.setOnClickListener(null);
    viewSettingBack = null;
  }
}
