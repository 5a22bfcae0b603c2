/*
 * Connects the fragment's annotated view fields to views in its inflated layout, and wires clicks
 * on the back view to toClose and on the edit and finish views to tiggerEdit. The constructor does
 * all lookups and wiring at bind time, and unbind undoes it: it nulls the fields and removes the
 * three click listeners.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LineGridView;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class SmartPlugsListFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, which is how a second unbind is detected.
   */
  private SmartPlugsListFragment target;

  /**
   * The three clickable views are held so unbind can remove their listeners.
   */
  private View commonBarBackView;
  private View commonBarRightView;
  private View smartPluginFinishView;

  public SmartPlugsListFragment_ViewBinding(final SmartPlugsListFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap closes the screen only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toClose();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_right, "field 'commonBarRight' and method 'tiggerEdit'");
    target.commonBarRight = Utils.castView(view, R.id.common_bar_right, "field 'commonBarRight'", ImageView.class);
    commonBarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tiggerEdit();
      }
    });
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.common_bar, "field 'commonBar'", RelativeLayout.class);
    target.smartPlugsList = Utils.findRequiredViewAsType(source, R.id.smart_plugs_list, "field 'smartPlugsList'", LineGridView.class);
    target.listviewEmpty = Utils.findRequiredViewAsType(source, R.id.listview_empty, "field 'listviewEmpty'", LocalTextView.class);
    // Both the edit icon and the finish label call tiggerEdit, so either one toggles edit mode.
    view = Utils.findRequiredView(source, R.id.smart_plugin_finish, "field 'smartPluginFinish' and method 'tiggerEdit'");
    target.smartPluginFinish = Utils.castView(view, R.id.smart_plugin_finish, "field 'smartPluginFinish'", LocalTextView.class);
    smartPluginFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tiggerEdit();
      }
    });
  }

  @Override
  public void unbind() {
    SmartPlugsListFragment target = this.target;
    // A second unbind throws instead of failing later on the already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBarRight = null;
    target.commonBar = null;
    target.smartPlugsList = null;
    target.listviewEmpty = null;
    target.smartPluginFinish = null;

    // Removing the listeners stops the views from calling into the fragment after unbind.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    commonBarRightView.setOnClickListener(null);
    commonBarRightView = null;
    smartPluginFinishView.setOnClickListener(null);
    smartPluginFinishView = null;
  }
}
