/*
 * Connects the custom remote row holder to its layout: the constructor looks up the name text view
 * and the checkbox by id and stores each one in the holder, checking its type, and unbind nulls
 * both fields.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.semacalm.R;

public class CustomRemoteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomRemoteAdapter.ViewHolder target;

  public CustomRemoteAdapter$ViewHolder_ViewBinding(CustomRemoteAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.customRemoteName = Utils.findRequiredViewAsType(source, R.id.custom_remote_name, "field 'customRemoteName'", TextView.class);
    target.customRemoteCheckbox = Utils.findRequiredViewAsType(source, R.id.custom_remote_checkbox, "field 'customRemoteCheckbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    CustomRemoteAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customRemoteName = null;
    target.customRemoteCheckbox = null;
  }
}
