/*
 * Connects the picker row holder to its layout: the constructor looks up the name and phone text
 * views, the checkbox and the row layout by id and stores each one in the holder, checking its
 * type. unbind releases the holder and nulls those four fields.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.semacalm.R;

public class ContactsPickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactsPickerAdapter.ViewHolder target;

  public ContactsPickerAdapter$ViewHolder_ViewBinding(ContactsPickerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.contactPickerName = Utils.findRequiredViewAsType(source, R.id.contact_picker_name, "field 'contactPickerName'", TextView.class);
    target.contactPickerPhone = Utils.findRequiredViewAsType(source, R.id.contact_picker_phone, "field 'contactPickerPhone'", TextView.class);
    target.contactPickerCheckbox = Utils.findRequiredViewAsType(source, R.id.contact_picker_checkbox, "field 'contactPickerCheckbox'", CheckBox.class);
    target.contactPickLayout = Utils.findRequiredViewAsType(source, R.id.contact_picker_layout, "field 'contactPickLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ContactsPickerAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These must match the fields set in the constructor.
    target.contactPickerName = null;
    target.contactPickerPhone = null;
    target.contactPickerCheckbox = null;
    target.contactPickLayout = null;
  }
}
