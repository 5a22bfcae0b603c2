/*
 * Binds the light list fragment's views by id and wires its three clickable views. The back button
 * calls toClose, while the bar's edit button and the finish button both call tiggerEdit. unbind
 * undoes all of this once.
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

public class TuyaLightListagment_ViewBinding implements Unbinder {
  private TuyaLightListagment target;

  private View viewCommonBarBack;

  private View viewCommonBarRight;

  private View viewFinishBtn;

  public TuyaLightListagment_ViewBinding(final TuyaLightListagment target, View source) {
    this.target = target;

    View view;
    // Each description string names the field and method; Utils includes it in the exception it
    // throws if the view is not in the layout.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap triggers
    // one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_right, "field 'commonBarRight' and method 'tiggerEdit'");
    target.commonBarRight = Utils.castView(view, R.id.common_bar_right, "field 'commonBarRight'", ImageView.class);
    viewCommonBarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tiggerEdit();
      }
    });
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.common_bar, "field 'commonBar'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.smart_plugs_list, "field 'listView'", LineGridView.class);
    target.listviewEmpty = Utils.findRequiredViewAsType(source, R.id.listview_empty, "field 'listviewEmpty'", LocalTextView.class);
    // Second entry point to tiggerEdit, so the finish button and the edit button flip the same
    // edit-mode state.
    view = Utils.findRequiredView(source, R.id.smart_plugin_finish, "field 'finishBtn' and method 'tiggerEdit'");
    target.finishBtn = Utils.castView(view, R.id.smart_plugin_finish, "field 'finishBtn'", LocalTextView.class);
    viewFinishBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tiggerEdit();
      }
    });
  }

  @Override
  public void unbind() {
    TuyaLightListagment target = this.target;
    // Clearing target on the first call makes any second call fail with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBarRight = null;
    target.commonBar = null;
    target.listView = null;
    target.listviewEmpty = null;
    target.finishBtn = null;

    // Click listeners are removed so the views no longer hold callbacks into the fragment.
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    viewCommonBarRight.setOnClickListener(null);
    viewCommonBarRight = null;
    viewFinishBtn.setOnClickListener(null);
    viewFinishBtn = null;
  }
}
