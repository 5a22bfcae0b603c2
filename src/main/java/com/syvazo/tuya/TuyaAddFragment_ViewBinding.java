/*
 * The binding that ButterKnife.bind in TuyaAddFragment creates: it stores the title, hint and Next
 * button in the fragment's fields and gives Next and back debounced clicks that call toNext and
 * toClose. It keeps both clickable views so unbind can detach their listeners after nulling the
 * fields; a second unbind throws.
 */
package com.syvazo.tuya;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class TuyaAddFragment_ViewBinding implements Unbinder {
  private TuyaAddFragment target;

  private View tuyaAddNextView;

  private View commonBarBackView;

  public TuyaAddFragment_ViewBinding(final TuyaAddFragment target, View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.tuyaAddHint = Utils.findRequiredViewAsType(source, R.id.tuya_add_hint, "field 'tuyaAddHint'", LocalTextView.class);
    // Next is both a field and a click target, so it is found once, cast for the field, and the
    // same view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tuya_add_next, "field 'tuyaAddNext' and method 'toNext'");
    target.tuyaAddNext = Utils.castView(view, R.id.tuya_add_next, "field 'tuyaAddNext'", LocalCustomButton.class);
    tuyaAddNextView = view;
    // The debouncing listener ignores taps that arrive right after an accepted one, so a quick
    // double tap calls toNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toNext();
      }
    });
    // Back has a method but no field, so only its view is kept.
    commonBarBackView = Utils.findRequiredView(source, R.id.common_bar_back, "method 'toClose'");
    commonBarBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toClose();
      }
    });
  }

  @Override
  public void unbind() {
    TuyaAddFragment target = this.target;
    // Bindings are one-shot: target is nulled next, so a repeat unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.tuyaAddHint = null;
    target.tuyaAddNext = null;

    tuyaAddNextView.setOnClickListener(null);
    tuyaAddNextView = null;
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
  }
}
