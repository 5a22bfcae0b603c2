/*
 * Binds the three row views of a GroupAdapter.ViewHolder from an inflated group row by resource
 * id, failing with the field name if any is missing, and later clears them through unbind.
 */
package com.syvazo.module.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.semacalm.R;

public class GroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupAdapter.ViewHolder holder;

  public GroupAdapter$ViewHolder_ViewBinding(GroupAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.groupListTitle = Utils.findRequiredViewAsType(view, R.id.group_list_title, "field 'groupListTitle'", TextView.class);
    holder.groupListSelect = Utils.findRequiredViewAsType(view, R.id.group_list_select, "field 'groupListSelect'", ImageView.class);
    holder.groupListLine = Utils.findRequiredView(view, R.id.group_list_line, "field 'groupListLine'");
  }

  @Override
  public void unbind() {
    GroupAdapter.ViewHolder holder = this.holder;
    // A null holder means unbind already ran, so a second call throws instead of quietly doing
    // nothing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.groupListTitle = null;
    holder.groupListSelect = null;
    holder.groupListLine = null;
  }
}
