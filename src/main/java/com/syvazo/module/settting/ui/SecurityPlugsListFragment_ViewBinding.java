/*
 * Wires SecurityPlugsListFragment's annotated fields and handlers to its layout. It looks up the
 * title, the list and the empty view, and sends list item clicks to toChangePlugName with the
 * clicked position. Back-button clicks go to toClose through a debouncing listener. unbind nulls
 * the fields and detaches both listeners.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class SecurityPlugsListFragment_ViewBinding implements Unbinder {
  private SecurityPlugsListFragment target;

  /**
   * The back and list views are kept so that unbind can detach their listeners.
   */
  private View viewCommonBarBack;

  private View viewSecurityListview;

  public SecurityPlugsListFragment_ViewBinding(final SecurityPlugsListFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type, and the quoted
    // string names the field in that error.
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.security_listview, "field 'securityListview' and method 'toChangePlugName'");
    target.securityListview = Utils.castView(view, R.id.security_listview, "field 'securityListview'", SwipeMenuListView.class);
    viewSecurityListview = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position argument is forwarded; the clicked view and row id are unused.
        target.toChangePlugName(p2);
      }
    });
    target.listviewEmpty = Utils.findRequiredViewAsType(source, R.id.listview_empty, "field 'listviewEmpty'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'toClose'");
    viewCommonBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
  }

  @Override
  public void unbind() {
    SecurityPlugsListFragment target = this.target;
    // Clearing target makes a second unbind fail with this exception rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.securityListview = null;
    target.listviewEmpty = null;

    ((AdapterView<?>) viewSecurityListview).setOnItemClickListener(null);
    viewSecurityListview = null;
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
  }
}
