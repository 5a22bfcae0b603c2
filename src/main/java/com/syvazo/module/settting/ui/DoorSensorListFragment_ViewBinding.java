/*
 * Binds DoorSensorListFragment's views and handlers. The constructor looks up three required
 * views, sends list item clicks to toChangePlugName and debounced back-button clicks to toClose.
 * unbind clears those fields and listeners, and only its first call succeeds.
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

public class DoorSensorListFragment_ViewBinding implements Unbinder {
  private DoorSensorListFragment target;

  /**
   * Kept so unbind can detach the back button's click listener.
   */
  private View commonBarBackView;

  /**
   * Kept so unbind can detach the item click listener.
   */
  private View securityListviewView;

  public DoorSensorListFragment_ViewBinding(final DoorSensorListFragment target, View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    // Found first as a plain view so the same reference can be cast for the field and given the
    // item click listener.
    view = Utils.findRequiredView(source, R.id.security_listview, "field 'securityListview' and method 'toChangePlugName'");
    target.securityListview = Utils.castView(view, R.id.security_listview, "field 'securityListview'", SwipeMenuListView.class);
    securityListviewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.toChangePlugName(position);
      }
    });
    target.listviewEmpty = Utils.findRequiredViewAsType(source, R.id.listview_empty, "field 'listviewEmpty'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'toClose'");
    commonBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toClose();
      }
    });
  }

  @Override
  public void unbind() {
    DoorSensorListFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means later listener calls can no longer reach the fragment through
    // this binding.
    this.target = null;

    target.commonBarTitle = null;
    target.securityListview = null;
    target.listviewEmpty = null;

    ((AdapterView<?>) securityListviewView).setOnItemClickListener(null);
    securityListviewView = null;
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
  }
}
