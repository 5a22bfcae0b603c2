/*
 * Looks up the seven child views of a MainFragmentListAdapter event row by resource id and writes
 * them into the holder's fields. Each lookup casts to the field's type and fails with a message
 * naming the field if the view is missing or of another type. unbind first drops its own holder
 * reference and then nulls every field, so afterwards the holder keeps no views.
 */
package com.syvazo.module.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.CircularView;
import com.semacalm.R;

public class MainFragmentListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MainFragmentListAdapter.ViewHolder holder;

  public MainFragmentListAdapter$ViewHolder_ViewBinding(MainFragmentListAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    // The avatar is a CircularView, which the adapter later gives a text drawable and then a
    // loaded image.
    holder.mainFragmentItemAvatar = Utils.findRequiredViewAsType(view, R.id.main_framgent_listview_item_avatar, "field 'mainFragmentItemAvatar'", CircularView.class);
    holder.mainFragmentItem = Utils.findRequiredViewAsType(view, R.id.main_fragment_item_layout, "field 'mainFragmentItem'", RelativeLayout.class);
    holder.mainFragmentListviewItemName = Utils.findRequiredViewAsType(view, R.id.main_fragment_listview_item_name, "field 'mainFragmentListviewItemName'", TextView.class);
    holder.mainFragmentListviewItemTypeText = Utils.findRequiredViewAsType(view, R.id.main_fragment_listview_item_type_text, "field 'mainFragmentListviewItemTypeText'", TextView.class);
    holder.mainFragmentListviewItemTimeText = Utils.findRequiredViewAsType(view, R.id.main_fragment_listview_item_time_text, "field 'mainFragmentListviewItemTimeText'", TextView.class);
    holder.mainFragmentListviewItemStatusTime = Utils.findRequiredViewAsType(view, R.id.main_fragment_listview_item_status_time, "field 'mainFragmentListviewItemStatusTime'", TextView.class);
    holder.mainFragmentListViewItenStatus = Utils.findRequiredViewAsType(view, R.id.main_fragment_listview_item_status, "field 'mainFragmentListViewItenStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainFragmentListAdapter.ViewHolder holder = this.holder;
    // A null holder means the bindings were already cleared, so a repeated unbind throws rather
    // than succeeding.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Nulling the fields lets the row's views be released even while the holder object itself
    // stays referenced.
    holder.mainFragmentItemAvatar = null;
    holder.mainFragmentItem = null;
    holder.mainFragmentListviewItemName = null;
    holder.mainFragmentListviewItemTypeText = null;
    holder.mainFragmentListviewItemTimeText = null;
    holder.mainFragmentListviewItemStatusTime = null;
    holder.mainFragmentListViewItenStatus = null;
  }
}
