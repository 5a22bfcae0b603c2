/*
 * Fills BindAccountFragment's view fields by looking up ids in the inflated layout, and routes
 * clicks on six views to the fragment's handlers through DebouncingOnClickListener. The
 * constructor does every lookup and attaches every listener at once, and a required id missing
 * from the layout makes the lookup throw. The clickable views are also kept in this object's
 * fields, only so unbind can detach their listeners later. unbind nulls every fragment field,
 * clears those listeners and drops the target, so a second unbind throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.NumberEditText;
import com.semacalm.R;

public class BindAccountFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect that bindings were
   * already cleared.
   */
  private BindAccountFragment target;

  /**
   * Each of these views got a click listener, which unbind must remove; views without listeners
   * need no field here.
   */
  private View commonBarBackView;

  private View hintLayoutConfirmView;

  private View hintLayoutCancelView;

  private View passwordToggleView;

  private View confirmView;

  private View confirmPasswordToggleView;

  public BindAccountFragment_ViewBinding(final BindAccountFragment target, View source) {
    this.target = target;

    View view;
    // Clickable views are looked up as plain View (for the listener) and then cast for the typed
    // field; the description string names the field and method in the error message.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap does not run close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    // Views without a click handler are found and cast in one call.
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.bindAccountIcon = Utils.findRequiredViewAsType(source, R.id.bind_account_icon, "field 'bindAccountIcon'", ImageView.class);
    target.bindAccountHintLayoutDescription = Utils.findRequiredViewAsType(source, R.id.bind_account_hint_layout_description, "field 'bindAccountHintLayoutDescription'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.bind_account_hint_layout_confirm, "field 'bindAccountHintLayoutConfirm' and method 'toBind'");
    target.bindAccountHintLayoutConfirm = Utils.castView(view, R.id.bind_account_hint_layout_confirm, "field 'bindAccountHintLayoutConfirm'", LocalCustomButton.class);
    hintLayoutConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBind();
      }
    });
    // The hint panel's cancel button also routes to close, the same handler as the back arrow.
    view = Utils.findRequiredView(source, R.id.bind_account_hint_layout_cancel, "field 'bindAccountHintLayoutCancel' and method 'close'");
    target.bindAccountHintLayoutCancel = Utils.castView(view, R.id.bind_account_hint_layout_cancel, "field 'bindAccountHintLayoutCancel'", LocalCustomButton.class);
    hintLayoutCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    target.bindAccountHintLayout = Utils.findRequiredViewAsType(source, R.id.bind_account_hint_layout, "field 'bindAccountHintLayout'", RelativeLayout.class);
    target.bindAccountUserNameWarn = Utils.findRequiredViewAsType(source, R.id.bind_account_user_name_warn, "field 'bindAccountUserNameWarn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bind_account_password_toggle, "field 'bindAccountPasswordToggle' and method 'toShowPassword'");
    target.bindAccountPasswordToggle = Utils.castView(view, R.id.bind_account_password_toggle, "field 'bindAccountPasswordToggle'", ImageView.class);
    passwordToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShowPassword();
      }
    });
    target.bindAccountWrongHint = Utils.findRequiredViewAsType(source, R.id.bind_account_wrong_hint, "field 'bindAccountWrongHint'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.bind_account_confirm, "field 'bindAccountConfirm' and method 'toConfirm'");
    target.bindAccountConfirm = Utils.castView(view, R.id.bind_account_confirm, "field 'bindAccountConfirm'", LocalCustomButton.class);
    confirmView = view;
    // toConfirm runs only while the fragment has the button enabled, because a disabled view
    // receives no clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toConfirm();
      }
    });
    target.bindAccountLayout = Utils.findRequiredViewAsType(source, R.id.bind_account_layout, "field 'bindAccountLayout'", LinearLayout.class);
    target.bindAccountDescription = Utils.findRequiredViewAsType(source, R.id.bind_account_description, "field 'bindAccountDescription'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.bind_account_confirm_password_toggle, "field 'bindAccountConfirmPasswordToggle' and method 'toShowConfirmPassword'");
    target.bindAccountConfirmPasswordToggle = Utils.castView(view, R.id.bind_account_confirm_password_toggle, "field 'bindAccountConfirmPasswordToggle'", ImageView.class);
    confirmPasswordToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShowConfirmPassword();
      }
    });
    // The three text fields are typed as NumberEditText; the fragment reads their text for
    // validation and the request.
    target.bindAccountUserName = Utils.findRequiredViewAsType(source, R.id.bind_account_user_name, "field 'bindAccountUserName'", NumberEditText.class);
    target.bindAccountPassword = Utils.findRequiredViewAsType(source, R.id.bind_account_password, "field 'bindAccountPassword'", NumberEditText.class);
    target.bindAccountComfirmPassword = Utils.findRequiredViewAsType(source, R.id.bind_account_comfirm_password, "field 'bindAccountComfirmPassword'", NumberEditText.class);
  }

  @Override
  public void unbind() {
    BindAccountFragment target = this.target;
    // A second unbind throws instead of passing silently; the target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields releases the destroyed views; the fragment's null checks in
    // its animation helpers rely on this.
    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.bindAccountIcon = null;
    target.bindAccountHintLayoutDescription = null;
    target.bindAccountHintLayoutConfirm = null;
    target.bindAccountHintLayoutCancel = null;
    target.bindAccountHintLayout = null;
    target.bindAccountUserNameWarn = null;
    target.bindAccountPasswordToggle = null;
    target.bindAccountWrongHint = null;
    target.bindAccountConfirm = null;
    target.bindAccountLayout = null;
    target.bindAccountDescription = null;
    target.bindAccountConfirmPasswordToggle = null;
    target.bindAccountUserName = null;
    target.bindAccountPassword = null;
    target.bindAccountComfirmPassword = null;

    // Removing the listeners stops the views from holding the fragment through the listeners'
    // captured target.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    hintLayoutConfirmView.setOnClickListener(null);
    hintLayoutConfirmView = null;
    hintLayoutCancelView.setOnClickListener(null);
    hintLayoutCancelView = null;
    passwordToggleView.setOnClickListener(null);
    passwordToggleView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    confirmPasswordToggleView.setOnClickListener(null);
    confirmPasswordToggleView = null;
  }
}
