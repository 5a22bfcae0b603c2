/*
 * Looks up the fragment's views in the inflated layout, assigns them to its fields and routes
 * back-button taps to toClose; unbind clears them again. Utils.findRequiredView and
 * findRequiredViewAsType throw when a view is missing or has the wrong type.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.SlideOnePageGallery;
import com.semacalm.R;

public class IPCListCombinationFragment_ViewBinding implements Unbinder {
  private IPCListCombinationFragment target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View commonBarBackView;

  public IPCListCombinationFragment_ViewBinding(final IPCListCombinationFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so toClose runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toClose();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.ipcListGallery = Utils.findRequiredViewAsType(source, R.id.ipc_list_gallery, "field 'ipcListGallery'", SlideOnePageGallery.class);
    target.ipcListGalleryDots = Utils.findRequiredViewAsType(source, R.id.ipc_list_gallery_dots, "field 'ipcListGalleryDots'", LinearLayout.class);
    target.listviewEmpty = Utils.findRequiredViewAsType(source, R.id.listview_empty, "field 'listviewEmpty'", LocalTextView.class);
  }

  @Override
  public void unbind() {
    IPCListCombinationFragment target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.ipcListGallery = null;
    target.ipcListGalleryDots = null;
    target.listviewEmpty = null;

    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
  }
}
