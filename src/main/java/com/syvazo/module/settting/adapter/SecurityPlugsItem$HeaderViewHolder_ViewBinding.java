/*
 * Looks up the header label in an inflated row by its id and stores it in the holder's field, then
 * releases it when unbound. The constructor fills the field, and unbind works once per instance.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class SecurityPlugsItem$HeaderViewHolder_ViewBinding implements Unbinder {
  private SecurityPlugsItem.HeaderViewHolder target;

  public SecurityPlugsItem$HeaderViewHolder_ViewBinding(SecurityPlugsItem.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.myDeviceItemHeader = Utils.findRequiredViewAsType(source, R.id.my_device_item_header, "field 'myDeviceItemHeader'", LocalTextView.class);
  }

  /**
   * Clears the stored target first, so a second call finds null and throws IllegalStateException
   * instead of nulling the field again.
   */
  @Override
  public void unbind() {
    SecurityPlugsItem.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myDeviceItemHeader = null;
  }
}
