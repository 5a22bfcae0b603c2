/*
 * Connects ContactsPicker to its layout. The constructor finds the title, list and search views by
 * id and assigns them to the fragment's fields, then routes clicks on the left bar button to
 * toSave and clicks on the back button to close. unbind undoes all of this and can run only once,
 * since it nulls the target and throws on a second call.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class ContactsPicker_ViewBinding implements Unbinder {
  private ContactsPicker target;

  /**
   * The two clickable views are kept here so that unbind can remove their listeners.
   */
  private View commonBarBackView;

  private View commonBarLeftView;

  public ContactsPicker_ViewBinding(final ContactsPicker target, View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.contactPickerListview = Utils.findRequiredViewAsType(source, R.id.contact_picker_listview, "field 'contactPickerListview'", ListView.class);
    target.contactSearch = Utils.findRequiredViewAsType(source, R.id.contact_search, "field 'contactSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.common_bar_left, "method 'toSave'");
    commonBarLeftView = view;
    // A debouncing listener, so a fast double tap runs toSave only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'close'");
    commonBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    ContactsPicker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.contactPickerListview = null;
    target.contactSearch = null;

    commonBarLeftView.setOnClickListener(null);
    commonBarLeftView = null;
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
  }
}
