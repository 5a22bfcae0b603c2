/*
 * Wires a ChangePasswordFragment's layout to its fields and click handlers, and undoes this on
 * unbind. The constructor looks up each required view by id, casts it to the field's type, and
 * stores it on the fragment. Six views get debouncing click listeners: the three visibility icons,
 * save, back and the background. Back and the background are bound only to methods, so the
 * fragment has no field for them. unbind nulls the fragment's fields, then detaches each listener
 * and drops the kept views; a second call throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.NumberEditText;
import com.semacalm.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  /**
   * A null here after unbind marks the bindings as already cleared.
   */
  private ChangePasswordFragment target;

  /**
   * The tapped views are kept separately because back and background have no field on the fragment
   * to read them back from.
   */
  private View viewNewInputIcon;

  private View viewConfirmInputIcon;

  private View viewSave;

  private View viewCommonBarBack;

  private View viewOldInputIcon;

  private View viewCommonBackground;

  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.changePasswordOldInput = Utils.findRequiredViewAsType(source, R.id.change_password_old_input, "field 'changePasswordOldInput'", NumberEditText.class);
    // The old-password icon is both stored as a field and wired to toShowOldPassword, so one
    // lookup serves both.
    view = Utils.findRequiredView(source, R.id.change_password_old_input_icon, "field 'changePasswordOldInputIcon' and method 'toShowOldPassword'");
    target.changePasswordOldInputIcon = Utils.castView(view, R.id.change_password_old_input_icon, "field 'changePasswordOldInputIcon'", ImageView.class);
    viewOldInputIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShowOldPassword();
      }
    });
    target.changePasswordNewInput = Utils.findRequiredViewAsType(source, R.id.change_password_new_input, "field 'changePasswordNewInput'", NumberEditText.class);
    view = Utils.findRequiredView(source, R.id.change_password_new_input_icon, "field 'changePasswordNewInputIcon' and method 'toShowNewPassword'");
    target.changePasswordNewInputIcon = Utils.castView(view, R.id.change_password_new_input_icon, "field 'changePasswordNewInputIcon'", ImageView.class);
    viewNewInputIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShowNewPassword();
      }
    });
    target.changePasswordConfirmInput = Utils.findRequiredViewAsType(source, R.id.change_password_confirm_input, "field 'changePasswordConfirmInput'", NumberEditText.class);
    view = Utils.findRequiredView(source, R.id.change_password_confirm_input_icon, "field 'changePasswordConfirmInputIcon' and method 'toShowConfirmPassword'");
    target.changePasswordConfirmInputIcon = Utils.castView(view, R.id.change_password_confirm_input_icon, "field 'changePasswordConfirmInputIcon'", ImageView.class);
    viewConfirmInputIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShowConfirmPassword();
      }
    });
    // Save taps go to toSave. The fragment's own stream can also disable this same button, and a
    // disabled view receives no taps.
    view = Utils.findRequiredView(source, R.id.change_password_save, "field 'changePasswordSave' and method 'toSave'");
    target.changePasswordSave = Utils.castView(view, R.id.change_password_save, "field 'changePasswordSave'", LocalCustomButton.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSave();
      }
    });
    target.changePasswordForgot = Utils.findRequiredViewAsType(source, R.id.change_password_forgot, "field 'changePasswordForgot'", LocalTextView.class);
    // Back has no matching field, so the view is looked up only to attach the close handler.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'close'");
    viewCommonBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // The background view is bound only so that a tap on it reaches closeInput.
    view = Utils.findRequiredView(source, R.id.common_background, "method 'closeInput'");
    viewCommonBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeInput();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // The target is cleared before its fields, so a repeated call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.changePasswordOldInput = null;
    target.changePasswordOldInputIcon = null;
    target.changePasswordNewInput = null;
    target.changePasswordNewInputIcon = null;
    target.changePasswordConfirmInput = null;
    target.changePasswordConfirmInputIcon = null;
    target.changePasswordSave = null;
    target.changePasswordForgot = null;

    // Listeners are removed only after the fragment's fields are cleared, using the views kept in
    // the constructor.
    viewOldInputIcon.setOnClickListener(null);
    viewOldInputIcon = null;
    viewNewInputIcon.setOnClickListener(null);
    viewNewInputIcon = null;
    viewConfirmInputIcon.setOnClickListener(null);
    viewConfirmInputIcon = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    viewCommonBackground.setOnClickListener(null);
    viewCommonBackground = null;
  }
}
