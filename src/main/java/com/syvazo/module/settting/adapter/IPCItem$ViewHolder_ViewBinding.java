/*
 * Binds the five views of an IPCItem.ViewHolder by id from ipc_item and clears them on unbind.
 * ipcLine is looked up as a plain View with no type check, while the others must match their
 * declared classes or the lookup throws.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.RoundRectImageview;
import com.semacalm.R;

public class IPCItem$ViewHolder_ViewBinding implements Unbinder {
  private IPCItem.ViewHolder target;

  public IPCItem$ViewHolder_ViewBinding(IPCItem.ViewHolder target, View source) {
    this.target = target;

    // ipcSnapshot must be a RoundRectImageview in the layout, not just any ImageView.
    target.ipcSnapshot = Utils.findRequiredViewAsType(source, R.id.ipc_snapshot, "field 'ipcSnapshot'", RoundRectImageview.class);
    target.ipcName = Utils.findRequiredViewAsType(source, R.id.ipc_name, "field 'ipcName'", TextView.class);
    target.ipcDescription = Utils.findRequiredViewAsType(source, R.id.ipc_description, "field 'ipcDescription'", TextView.class);
    target.ipcEdit = Utils.findRequiredViewAsType(source, R.id.ipc_edit, "field 'ipcEdit'", ImageView.class);
    target.ipcLine = Utils.findRequiredView(source, R.id.ipc_line, "field 'ipcLine'");
  }

  @Override
  public void unbind() {
    IPCItem.ViewHolder target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ipcSnapshot = null;
    target.ipcName = null;
    target.ipcDescription = null;
    target.ipcEdit = null;
    target.ipcLine = null;
  }
}
