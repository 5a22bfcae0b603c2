/*
 * Wires a plug row holder to its name text and status icon by resource id, and undoes that wiring
 * when unbound. findRequiredViewAsType fails if a view with that id is missing or has another
 * type, so the row layout must contain both views.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.semacalm.R;

public class SecurityPlugsItem$ViewHolder_ViewBinding implements Unbinder {
  private SecurityPlugsItem.ViewHolder target;

  public SecurityPlugsItem$ViewHolder_ViewBinding(SecurityPlugsItem.ViewHolder target,
      View source) {
    this.target = target;

    target.plugsName = Utils.findRequiredViewAsType(source, R.id.security_text, "field 'plugsName'", TextView.class);
    target.pluginStatus = Utils.findRequiredViewAsType(source, R.id.plugin_status_icon, "field 'pluginStatus'", ImageView.class);
  }

  /**
   * Works only once: the target is dropped before its fields are nulled, and a repeat call throws.
   */
  @Override
  public void unbind() {
    SecurityPlugsItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plugsName = null;
    target.pluginStatus = null;
  }
}
