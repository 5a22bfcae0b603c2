/*
 * Connects the contact row holder to its layout. The constructor looks up eight required child
 * views by id and stores each one in the matching holder field, checking its type where a class is
 * given. unbind releases the holder and nulls each of those fields, so the holder no longer refers
 * to the row's views.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.CircularView;
import com.semacalm.R;

public class ContactsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactsListAdapter.ViewHolder target;

  public ContactsListAdapter$ViewHolder_ViewBinding(ContactsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.contactItemAvatar = Utils.findRequiredViewAsType(source, R.id.contact_item_avatar, "field 'contactItemAvatar'", CircularView.class);
    target.contactItemName = Utils.findRequiredViewAsType(source, R.id.contact_item_name, "field 'contactItemName'", TextView.class);
    target.contactItemDescription = Utils.findRequiredViewAsType(source, R.id.contact_item_description, "field 'contactItemDescription'", TextView.class);
    target.contactItemStatus = Utils.findRequiredViewAsType(source, R.id.contact_item_status, "field 'contactItemStatus'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.contact_list_background, "field 'background'", RelativeLayout.class);
    // Unlike the other fields, the divider is fetched as a plain View with no type check.
    target.line = Utils.findRequiredView(source, R.id.contact_item_line, "field 'line'");
    target.contactItemPermisssion = Utils.findRequiredViewAsType(source, R.id.contact_item_permission, "field 'contactItemPermisssion'", ImageView.class);
    target.contactItemLayout = Utils.findRequiredViewAsType(source, R.id.contact_item_layout, "field 'contactItemLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ContactsListAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so both lists must change together when
    // a field is added.
    target.contactItemAvatar = null;
    target.contactItemName = null;
    target.contactItemDescription = null;
    target.contactItemStatus = null;
    target.background = null;
    target.line = null;
    target.contactItemPermisssion = null;
    target.contactItemLayout = null;
  }
}
