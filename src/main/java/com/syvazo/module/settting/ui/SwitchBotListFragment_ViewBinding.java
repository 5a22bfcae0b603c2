/*
 * Binds the views of a switch-bot list layout into the fields of a SwitchBotListFragment and
 * routes three clicks (back, edit, edit-done) to its methods. The constructor does every lookup at
 * once and keeps the three clickable views, so unbind can later detach their listeners. unbind
 * then nulls each field the constructor set. The constructor runs once per inflated view, and
 * unbind may run at most once after it.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LineGridView;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class SwitchBotListFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private SwitchBotListFragment target;

  /**
   * Kept only so unbind can clear its click listener; the same view also sits in
   * target.commonBarBack.
   */
  private View viewCommonBarBack;

  private View viewCommonBarRight;

  private View viewTvEditDone;

  public SwitchBotListFragment_ViewBinding(final SwitchBotListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and method from this
    // description string, so a layout without this view fails at bind time rather than with a
    // later NullPointerException.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toBack'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run toBack
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBack();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    // The view with id common_bar_right is stored as tvToEdit and cast to ImageView. The cast
    // throws if the layout declares another view type there.
    view = Utils.findRequiredView(source, R.id.common_bar_right, "field 'tvToEdit' and method 'toEdit'");
    target.tvToEdit = Utils.castView(view, R.id.common_bar_right, "field 'tvToEdit'", ImageView.class);
    viewCommonBarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toEdit();
      }
    });
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.common_bar, "field 'commonBar'", RelativeLayout.class);
    target.tvCollectTip = Utils.findRequiredViewAsType(source, R.id.tv_collect_tip, "field 'tvCollectTip'", LocalTextView.class);
    target.lyCollectTip = Utils.findRequiredViewAsType(source, R.id.ly_collect_tip, "field 'lyCollectTip'", LinearLayout.class);
    target.listviewEmpty = Utils.findRequiredViewAsType(source, R.id.listview_empty, "field 'listviewEmpty'", LocalTextView.class);
    target.imgLoading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'imgLoading'", ImageView.class);
    // Same pattern as the back button: one lookup fills the field and wires toEditDone.
    view = Utils.findRequiredView(source, R.id.tv_edit_done, "field 'tvEditDone' and method 'toEditDone'");
    target.tvEditDone = Utils.castView(view, R.id.tv_edit_done, "field 'tvEditDone'", LocalTextView.class);
    viewTvEditDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toEditDone();
      }
    });
    target.switchBotList = Utils.findRequiredViewAsType(source, R.id.switch_bot_list, "field 'switchBotList'", LineGridView.class);
  }

  @Override
  public void unbind() {
    SwitchBotListFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.tvToEdit = null;
    target.commonBar = null;
    target.tvCollectTip = null;
    target.lyCollectTip = null;
    target.listviewEmpty = null;
    target.imgLoading = null;
    target.tvEditDone = null;
    target.switchBotList = null;

    // The anonymous listeners capture target, so removing them keeps the views from holding the
    // fragment after unbinding.
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    viewCommonBarRight.setOnClickListener(null);
    viewCommonBarRight = null;
    viewTvEditDone.setOnClickListener(null);
    viewTvEditDone = null;
  }
}
