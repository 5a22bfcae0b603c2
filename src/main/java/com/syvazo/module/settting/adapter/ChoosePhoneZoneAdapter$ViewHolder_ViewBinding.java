/*
 * Connects the phone zone row holder to its layout: the constructor looks up the required text
 * view by id and stores it in the holder, and unbind clears that field again.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.semacalm.R;

public class ChoosePhoneZoneAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChoosePhoneZoneAdapter.ViewHolder target;

  public ChoosePhoneZoneAdapter$ViewHolder_ViewBinding(ChoosePhoneZoneAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.choosePhoneZoneText = Utils.findRequiredViewAsType(source, R.id.choose_phone_zone_text, "field 'choosePhoneZoneText'", TextView.class);
  }

  @Override
  public void unbind() {
    ChoosePhoneZoneAdapter.ViewHolder target = this.target;
    // A second unbind call throws here, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choosePhoneZoneText = null;
  }
}
