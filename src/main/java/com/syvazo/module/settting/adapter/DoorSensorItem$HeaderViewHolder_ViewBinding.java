/*
 * Binds the single header label of DoorSensorItem.HeaderViewHolder from my_device_item_header and
 * clears it on unbind. The lookup throws if the id is missing or the view is not a LocalTextView.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class DoorSensorItem$HeaderViewHolder_ViewBinding implements Unbinder {
  private DoorSensorItem.HeaderViewHolder target;

  public DoorSensorItem$HeaderViewHolder_ViewBinding(DoorSensorItem.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.myDeviceItemHeader = Utils.findRequiredViewAsType(source, R.id.my_device_item_header, "field 'myDeviceItemHeader'", LocalTextView.class);
  }

  @Override
  public void unbind() {
    DoorSensorItem.HeaderViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myDeviceItemHeader = null;
  }
}
