/*
 * Finds the plugin name and id text views of a ready-to-arm dialog row by id and stores them in
 * the holder, failing with the field name if either is missing. unbind clears both fields once and
 * throws on a second call.
 */
package com.syvazo.module.main.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class ReadyToArmDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReadyToArmDialogAdapter.ViewHolder holder;

  public ReadyToArmDialogAdapter$ViewHolder_ViewBinding(ReadyToArmDialogAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.pluginName = Utils.findRequiredViewAsType(view, R.id.plugin_name, "field 'pluginName'", LocalTextView.class);
    holder.pluginId = Utils.findRequiredViewAsType(view, R.id.plugin_id, "field 'pluginId'", LocalTextView.class);
  }

  @Override
  public void unbind() {
    ReadyToArmDialogAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.pluginName = null;
    holder.pluginId = null;
  }
}
