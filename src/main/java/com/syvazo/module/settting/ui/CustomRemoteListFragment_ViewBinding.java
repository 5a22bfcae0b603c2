/*
 * Binds CustomRemoteListFragment to its layout. The constructor finds the back and left bar
 * buttons, the title, the title bar, the hint and the list by id. It wires the back button to
 * close and the left button to toSave through debouncing click listeners. Both buttons are also
 * stored in fields of the fragment. unbind clears the six fields and both listeners, and throws if
 * the bindings were already cleared.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class CustomRemoteListFragment_ViewBinding implements Unbinder {
  private CustomRemoteListFragment target;

  /**
   * Held so that unbind can detach the click listeners.
   */
  private View commonBarBackView;

  private View commonBarLeftView;

  public CustomRemoteListFragment_ViewBinding(final CustomRemoteListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    // The left button serves both as the commonBarLeft field, which initData hides when there are
    // no plugs, and as the save trigger.
    view = Utils.findRequiredView(source, R.id.common_bar_left, "field 'commonBarLeft' and method 'toSave'");
    target.commonBarLeft = Utils.castView(view, R.id.common_bar_left, "field 'commonBarLeft'", ImageView.class);
    commonBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSave();
      }
    });
    target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'commonTitleBar'", RelativeLayout.class);
    target.customRemoteHint = Utils.findRequiredViewAsType(source, R.id.custom_remote_hint, "field 'customRemoteHint'", LocalTextView.class);
    target.customRemoteListview = Utils.findRequiredViewAsType(source, R.id.custom_remote_listview, "field 'customRemoteListview'", ListView.class);
  }

  @Override
  public void unbind() {
    CustomRemoteListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first turns a second unbind into the exception above.
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBarLeft = null;
    target.commonTitleBar = null;
    target.customRemoteHint = null;
    target.customRemoteListview = null;

    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    commonBarLeftView.setOnClickListener(null);
    commonBarLeftView = null;
  }
}
