/*
 * Binds a TimePicker fragment to its layout with ButterKnife. The title bar, wheel and save button
 * become fields, and save calls toSave while the back arrow calls toClose through debounced
 * listeners. unbind reverses all of it, and only once.
 */
package com.syvazo.module.settting.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.WheelView;
import com.semacalm.R;

public class TimePicker_ViewBinding implements Unbinder {
  private TimePicker target;

  private View saveView;

  private View backView;

  public TimePicker_ViewBinding(final TimePicker target, View source) {
    this.target = target;

    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.timerPicker = Utils.findRequiredViewAsType(source, R.id.timer_picker, "field 'timerPicker'", WheelView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.timer_picker_save, "field 'timerPickerSave' and method 'toSave'");
    target.timerPickerSave = Utils.castView(view, R.id.timer_picker_save, "field 'timerPickerSave'", LocalCustomButton.class);
    // Kept only so unbind can remove its listener.
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSave();
      }
    });
    // The back arrow is bound only for its click handler, not stored in a field.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'toClose'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
  }

  @Override
  public void unbind() {
    TimePicker target = this.target;
    // Calling unbind a second time throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.timerPicker = null;
    target.timerPickerSave = null;

    // Listeners are detached so the views stop referencing the fragment.
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
