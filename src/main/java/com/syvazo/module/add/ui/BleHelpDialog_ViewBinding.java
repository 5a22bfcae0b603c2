/*
 * Binds the Bluetooth help dialog's title, hint, OK button and root layout, and wires the OK
 * button to onViewClicked through a debounced listener. unbind nulls these four fields and
 * detaches the listener. centerIcon is not bound here, so the dialog finds it itself.
 */
package com.syvazo.module.add.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class BleHelpDialog_ViewBinding implements Unbinder {
  private BleHelpDialog target;

  private View viewBtnOk;

  @UiThread
  public BleHelpDialog_ViewBinding(BleHelpDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The dialog binds with its own inflated content view, so this two-argument form is the one it
   * uses.
   */
  @UiThread
  public BleHelpDialog_ViewBinding(final BleHelpDialog target, View source) {
    this.target = target;

    View view;
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", LocalTextView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", LocalCustomButton.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.bleDialogLayout = Utils.findRequiredViewAsType(source, R.id.ble_dialog_layout, "field 'bleDialogLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleHelpDialog target = this.target;
    // Throws on a second call; the dialog avoids this by nulling its unbinder after each unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.hint = null;
    target.btnOk = null;
    target.bleDialogLayout = null;

    // The OK button's listener is removed through the kept view, because target.btnOk was nulled
    // above.
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
  }
}
