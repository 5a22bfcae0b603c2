/*
 * Binds the row views of a DoorBellAdapter.ViewHolder. The constructor looks up six views by id
 * inside the inflated row and stores them in the holder's fields, and unbind releases them.
 * ButterKnife.bind in the holder's constructor creates this binding, so every id here must exist
 * in door_bell_item with the stated type.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.semacalm.R;

public class DoorBellAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DoorBellAdapter.ViewHolder target;

  public DoorBellAdapter$ViewHolder_ViewBinding(DoorBellAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted field name goes into that error message.
    target.doorBellItemIcon = Utils.findRequiredViewAsType(source, R.id.door_bell_item_icon, "field 'doorBellItemIcon'", ImageView.class);
    target.doorBellItemTime = Utils.findRequiredViewAsType(source, R.id.door_bell_item_time, "field 'doorBellItemTime'", TextView.class);
    target.doorBellItemName = Utils.findRequiredViewAsType(source, R.id.door_bell_item_name, "field 'doorBellItemName'", TextView.class);
    target.doorBellItemNameLayout = Utils.findRequiredViewAsType(source, R.id.door_bell_item_name_layout, "field 'doorBellItemNameLayout'", RelativeLayout.class);
    target.doorBellItemNor = Utils.findRequiredViewAsType(source, R.id.door_bell_item_nor, "field 'doorBellItemNor'", ImageView.class);
    target.contactListBackground = Utils.findRequiredViewAsType(source, R.id.contact_list_background, "field 'contactListBackground'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DoorBellAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doorBellItemIcon = null;
    target.doorBellItemTime = null;
    target.doorBellItemName = null;
    target.doorBellItemNameLayout = null;
    target.doorBellItemNor = null;
    target.contactListBackground = null;
  }
}
