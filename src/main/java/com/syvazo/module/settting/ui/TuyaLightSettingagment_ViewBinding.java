/*
 * Connects a TuyaLightSettingagment to its inflated view: the constructor stores the title and
 * light-name text views in the fragment and makes the back button call toClose through a debounced
 * listener, and unbind undoes all of it. The constructor must run first, and unbind may run only
 * once.
 */
package com.syvazo.module.settting.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class TuyaLightSettingagment_ViewBinding implements Unbinder {
  private TuyaLightSettingagment target;

  private View commonBarBackView;

  public TuyaLightSettingagment_ViewBinding(final TuyaLightSettingagment target, View source) {
    this.target = target;

    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.tuyaLightName = Utils.findRequiredViewAsType(source, R.id.tuya_light_name, "field 'tuyaLightName'", LocalTextView.class);
    // No fragment field holds the back button, so the binding keeps the view itself to detach its
    // listener in unbind.
    commonBarBackView = Utils.findRequiredView(source, R.id.common_bar_back, "method 'toClose'");
    commonBarBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toClose();
      }
    });
  }

  @Override
  public void unbind() {
    TuyaLightSettingagment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.tuyaLightName = null;

    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
  }
}
