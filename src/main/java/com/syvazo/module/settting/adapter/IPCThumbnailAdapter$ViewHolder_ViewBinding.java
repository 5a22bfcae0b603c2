/*
 * Binds the thumbnail image and name views of an IPCThumbnailAdapter.ViewHolder from
 * ipc_thumbnail_item and nulls them on unbind. Each lookup throws if its id is absent or its view
 * is of another type.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.semacalm.R;

public class IPCThumbnailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IPCThumbnailAdapter.ViewHolder target;

  public IPCThumbnailAdapter$ViewHolder_ViewBinding(IPCThumbnailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ipcThumbnailImageview = Utils.findRequiredViewAsType(source, R.id.ipc_thumbnail_imageview, "field 'ipcThumbnailImageview'", ImageView.class);
    // The id is ipc_thumbnail_namw; renaming it in the layout means changing it here and in the
    // ViewHolder annotation.
    target.ipcThumbnailName = Utils.findRequiredViewAsType(source, R.id.ipc_thumbnail_namw, "field 'ipcThumbnailName'", TextView.class);
  }

  @Override
  public void unbind() {
    IPCThumbnailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ipcThumbnailImageview = null;
    target.ipcThumbnailName = null;
  }
}
