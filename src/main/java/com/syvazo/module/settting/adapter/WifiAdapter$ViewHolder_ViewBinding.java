/*
 * Binds the text view and divider of a WifiAdapter row holder by id, throwing if either id is
 * missing from the row layout.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.semacalm.R;

public class WifiAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WifiAdapter.ViewHolder target;

  public WifiAdapter$ViewHolder_ViewBinding(WifiAdapter.ViewHolder target, View source) {
    this.target = target;

    target.apStepThreeWifiItemText = Utils.findRequiredViewAsType(source, R.id.ap_step_three_wifi_item_text, "field 'apStepThreeWifiItemText'", TextView.class);
    target.apStepThreeWifiLine = Utils.findRequiredView(source, R.id.ap_step_three_wifi_line, "field 'apStepThreeWifiLine'");
  }

  @Override
  public void unbind() {
    WifiAdapter.ViewHolder target = this.target;
    // Unbind may run only once. The first call sets both fields to null so the holder drops its
    // views, and a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apStepThreeWifiItemText = null;
    target.apStepThreeWifiLine = null;
  }
}
