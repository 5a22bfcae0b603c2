/*
 * Connects the section header holder to its layout: the constructor looks up the header text view
 * by id and stores it in the holder, and unbind clears that field.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.semacalm.R;

public class ContactsListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ContactsListAdapter.HeaderViewHolder target;

  public ContactsListAdapter$HeaderViewHolder_ViewBinding(ContactsListAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.contactsItemHeader = Utils.findRequiredViewAsType(source, R.id.contacts_item_header, "field 'contactsItemHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactsListAdapter.HeaderViewHolder target = this.target;
    // Calling unbind twice throws, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactsItemHeader = null;
  }
}
