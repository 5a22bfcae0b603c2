/*
 * Binds a simple plug row holder to its name text and its divider by id. The divider is looked up
 * as a plain View, so any view type passes. unbind nulls both fields and can run only once; a
 * second call throws.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.semacalm.R;

public class SimplePlugsItem$ViewHolder_ViewBinding implements Unbinder {
  private SimplePlugsItem.ViewHolder target;

  public SimplePlugsItem$ViewHolder_ViewBinding(SimplePlugsItem.ViewHolder target, View source) {
    this.target = target;

    target.plugitemName = Utils.findRequiredViewAsType(source, R.id.plugitem_name, "field 'plugitemName'", TextView.class);
    target.plugitemLine = Utils.findRequiredView(source, R.id.plugitem_line, "field 'plugitemLine'");
  }

  /**
   * Dropping the target before clearing the fields is what lets a repeat call be detected.
   */
  @Override
  public void unbind() {
    SimplePlugsItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plugitemName = null;
    target.plugitemLine = null;
  }
}
