/*
 * Binds the scan-device fragment's views and click handlers, and unbinds them. The constructor
 * looks up each required view by id under the given root, casts it, and stores it in the
 * fragment's fields. Four views (back, help, up arrow and title) also get debounced click
 * listeners that call toBack, toHelp, toUp and toUp2. unbind reverses this: it nulls every field,
 * detaches the listeners, and can succeed only once per binding.
 */
package com.syvazo.module.add.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class BLeStepScanDeviceFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how a second unbind call is
   * detected.
   */
  private BLeStepScanDeviceFragment target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the fragment's
   * own fields are cleared.
   */
  private View viewCommonBarBack;

  private View viewCommonBarRight;

  private View viewImgBtnUp;

  private View viewTitle;

  /**
   * Must run on the UI thread. Any view missing from source makes the lookup throw, so the
   * fragment is never left half-bound with a null field.
   */
  @UiThread
  public BLeStepScanDeviceFragment_ViewBinding(final BLeStepScanDeviceFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message if the id is not found under
    // source.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toBack'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_bar_right, "field 'commonBarRight' and method 'toHelp'");
    target.commonBarRight = Utils.castView(view, R.id.common_bar_right, "field 'commonBarRight'", LocalTextView.class);
    viewCommonBarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHelp();
      }
    });
    // Views without click handlers are found and cast in one step, so no View reference is kept
    // for them.
    target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'commonTitleBar'", RelativeLayout.class);
    target.centerIcon = Utils.findRequiredViewAsType(source, R.id.center_icon, "field 'centerIcon'", ImageView.class);
    target.hintToCloseToPhone = Utils.findRequiredViewAsType(source, R.id.hint_to_close_to_phone, "field 'hintToCloseToPhone'", LocalTextView.class);
    target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.rv_device_list, "field 'rvDeviceList'", RecyclerView.class);
    target.lyDeviceList = Utils.findRequiredViewAsType(source, R.id.ly_device_list, "field 'lyDeviceList'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_btn_up, "field 'imgBtnUp' and method 'toUp'");
    target.imgBtnUp = Utils.castView(view, R.id.img_btn_up, "field 'imgBtnUp'", ImageView.class);
    viewImgBtnUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUp();
      }
    });
    target.lySearch = Utils.findRequiredViewAsType(source, R.id.ly_search, "field 'lySearch'", LinearLayout.class);
    // The title is both displayed text and a click target that calls toUp2, separate from the
    // up-arrow button that calls toUp.
    view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'toUp2'");
    target.title = Utils.castView(view, R.id.title, "field 'title'", LocalTextView.class);
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUp2();
      }
    });
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BLeStepScanDeviceFragment target = this.target;
    // A second unbind fails here, before anything else is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarRight = null;
    target.commonTitleBar = null;
    target.centerIcon = null;
    target.hintToCloseToPhone = null;
    target.rvDeviceList = null;
    target.lyDeviceList = null;
    target.imgBtnUp = null;
    target.lySearch = null;
    target.title = null;
    target.line = null;

    // Listeners are removed through the kept views, not the fragment fields, which are already
    // null at this point.
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    viewCommonBarRight.setOnClickListener(null);
    viewCommonBarRight = null;
    viewImgBtnUp.setOnClickListener(null);
    viewImgBtnUp = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;
  }
}
