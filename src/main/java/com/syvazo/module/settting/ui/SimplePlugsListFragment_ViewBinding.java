/*
 * Connects the fragment's views and click handlers from a layout root. The constructor finds each
 * required view and stores it in the fragment's fields. It also attaches the list item, bottom
 * button and back button handlers that call into the fragment, and keeps the three views carrying
 * those handlers. unbind undoes this exactly once: it nulls the fragment's view fields and
 * detaches the handlers.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

/**
 * Wires smart_list_layout's views and handlers to the fragment; unbind() clears them.
 */
public class SimplePlugsListFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it becomes null after unbind, which is how a second unbind is detected.
   */
  private SimplePlugsListFragment target;

  /**
   * Views that carry listeners are kept so that unbind can remove those listeners.
   */
  private View smartPlugsListView;

  private View smartListBottomBtnView;

  private View commonBarGobackView;

  public SimplePlugsListFragment_ViewBinding(final SimplePlugsListFragment target, View source) {
    this.target = target;

    View view;
    // When the id is missing from the layout, findRequiredView throws with this description naming
    // the field and method, so a layout change shows up at bind time.
    view = Utils.findRequiredView(source, R.id.smart_plugs_list, "field 'smartPlugsList' and method 'toChangePlugName'");
    target.smartPlugsList = Utils.castView(view, R.id.smart_plugs_list, "field 'smartPlugsList'", SwipeMenuListView.class);
    smartPlugsListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the row position reaches toChangePlugName; the parent, row view and id are dropped.
        target.toChangePlugName(position);
      }
    });
    target.smartListBottomLeftIcon = Utils.findRequiredViewAsType(source, R.id.smart_list_bottom_left_icon, "field 'smartListBottomLeftIcon'", ImageView.class);
    target.smartListBottomText = Utils.findRequiredViewAsType(source, R.id.smart_list_bottom_text, "field 'smartListBottomText'", LocalTextView.class);
    target.smartListBottomGoto = Utils.findRequiredViewAsType(source, R.id.smart_list_bottom_goto, "field 'smartListBottomGoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.smart_list_bottom_btn, "field 'smartListBottomBtn' and method 'toCustomRemote'");
    target.smartListBottomBtn = Utils.castView(view, R.id.smart_list_bottom_btn, "field 'smartListBottomBtn'", RelativeLayout.class);
    smartListBottomBtnView = view;
    // The debouncing listener drops further clicks until it re-enables itself, so a quick double
    // tap runs toCustomRemote once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toCustomRemote();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.smartListBottomLine = Utils.findRequiredViewAsType(source, R.id.smart_list_bottom_line, "field 'smartListBottomLine'", ImageView.class);
    target.listviewEmpty = Utils.findRequiredViewAsType(source, R.id.listview_empty, "field 'listviewEmpty'", LocalTextView.class);
    // The back button is needed only for its handler, so no fragment field is set for it.
    view = Utils.findRequiredView(source, R.id.common_bar_goback, "method 'toClose'");
    commonBarGobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toClose();
      }
    });
  }

  @Override
  public void unbind() {
    SimplePlugsListFragment target = this.target;
    // unbind may run only once; a second call throws instead of touching views that are already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartPlugsList = null;
    target.smartListBottomLeftIcon = null;
    target.smartListBottomText = null;
    target.smartListBottomGoto = null;
    target.smartListBottomBtn = null;
    target.commonBarTitle = null;
    target.smartListBottomLine = null;
    target.listviewEmpty = null;

    ((AdapterView<?>) smartPlugsListView).setOnItemClickListener(null);
    smartPlugsListView = null;
    // Removing the listeners drops their references to the fragment, so these views no longer keep
    // it reachable.
    smartListBottomBtnView.setOnClickListener(null);
    smartListBottomBtnView = null;
    commonBarGobackView.setOnClickListener(null);
    commonBarGobackView = null;
  }
}
