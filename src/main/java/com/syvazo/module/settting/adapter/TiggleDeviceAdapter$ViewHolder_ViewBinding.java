/*
 * Binds the two views of a TiggleDeviceAdapter row holder by id when the holder is created, and
 * clears them on unbind. ButterKnife.bind in the holder's constructor creates it.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.semacalm.R;

public class TiggleDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TiggleDeviceAdapter.ViewHolder target;

  public TiggleDeviceAdapter$ViewHolder_ViewBinding(TiggleDeviceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both lookups throw if the id is absent from the row layout, so a missing view fails at bind
    // time rather than as a later null.
    target.tiggleListTitle = Utils.findRequiredViewAsType(source, R.id.tiggle_list_title, "field 'tiggleListTitle'", TextView.class);
    target.tiggleListLine = Utils.findRequiredView(source, R.id.tiggle_list_line, "field 'tiggleListLine'");
  }

  @Override
  public void unbind() {
    TiggleDeviceAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tiggleListTitle = null;
    target.tiggleListLine = null;
  }
}
