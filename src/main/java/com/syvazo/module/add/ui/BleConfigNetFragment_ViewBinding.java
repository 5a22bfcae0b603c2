/*
 * Binds the network-setup fragment's views and click handlers, and unbinds them. The back button
 * calls toBack and the next button calls toNext, each through a debounced listener. unbind nulls
 * the six fields and detaches both listeners, and throws if called a second time.
 */
package com.syvazo.module.add.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class BleConfigNetFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is the marker checked on the next unbind call.
   */
  private BleConfigNetFragment target;

  /**
   * Kept so unbind can remove the back button's listener after the fragment field is cleared.
   */
  private View viewCommonBarBack;

  private View viewOfflineNext;

  @UiThread
  public BleConfigNetFragment_ViewBinding(final BleConfigNetFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toBack'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBack();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'commonTitleBar'", RelativeLayout.class);
    target.centerIcon = Utils.findRequiredViewAsType(source, R.id.center_icon, "field 'centerIcon'", ImageView.class);
    target.hintToOpenDeviceBle = Utils.findRequiredViewAsType(source, R.id.hint_to_open_device_ble, "field 'hintToOpenDeviceBle'", LocalTextView.class);
    // The next button is stored both in the fragment field and in viewOfflineNext, because unbind
    // needs it after nulling the field.
    view = Utils.findRequiredView(source, R.id.offline_next, "field 'offlineNext' and method 'toNext'");
    target.offlineNext = Utils.castView(view, R.id.offline_next, "field 'offlineNext'", LocalCustomButton.class);
    viewOfflineNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BleConfigNetFragment target = this.target;
    // Guards against double unbind, which can happen if onDestroyView runs twice for the same
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonTitleBar = null;
    target.centerIcon = null;
    target.hintToOpenDeviceBle = null;
    target.offlineNext = null;

    // The listener is detached through the kept view, since target.commonBarBack is already null
    // here.
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    viewOfflineNext.setOnClickListener(null);
    viewOfflineNext = null;
  }
}
