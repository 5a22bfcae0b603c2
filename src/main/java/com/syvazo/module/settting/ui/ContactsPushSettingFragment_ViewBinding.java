/*
 * Binds ContactsPushSettingFragment to its layout. The constructor looks up the title, the back
 * button, the three option labels, their IOSSwitch controls and the hint by id; each lookup throws
 * if the view is missing or has the wrong type. The back button is stored in a field and also
 * wired to close, while the left bar button is wired only to toSave. unbind clears all nine fields
 * and both listeners, and throws if it is called a second time.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class ContactsPushSettingFragment_ViewBinding implements Unbinder {
  private ContactsPushSettingFragment target;

  private View commonBarBackView;

  private View commonBarLeftView;

  /**
   * Every view here is required, so a layout that lacks one of these ids makes binding throw
   * rather than leave a null field.
   */
  public ContactsPushSettingFragment_ViewBinding(final ContactsPushSettingFragment target,
      View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    // One lookup serves both the commonBarBack field and the close listener; castView then checks
    // that the view found is an ImageView.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    target.contactPushNoti = Utils.findRequiredViewAsType(source, R.id.contact_push_noti, "field 'contactPushNoti'", LocalTextView.class);
    target.contactPushNotiSwitch = Utils.findRequiredViewAsType(source, R.id.contact_push_noti_switch, "field 'contactPushNotiSwitch'", IOSSwitch.class);
    target.contactPushSms = Utils.findRequiredViewAsType(source, R.id.contact_push_sms, "field 'contactPushSms'", LocalTextView.class);
    target.contactPushSmsSwitch = Utils.findRequiredViewAsType(source, R.id.contact_push_sms_switch, "field 'contactPushSmsSwitch'", IOSSwitch.class);
    target.contactPushPhone = Utils.findRequiredViewAsType(source, R.id.contact_push_phone, "field 'contactPushPhone'", LocalTextView.class);
    target.contactPushPhoneSwitch = Utils.findRequiredViewAsType(source, R.id.contact_push_phone_switch, "field 'contactPushPhoneSwitch'", IOSSwitch.class);
    target.contactPushHint = Utils.findRequiredViewAsType(source, R.id.contact_push_hint, "field 'contactPushHint'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_left, "method 'toSave'");
    commonBarLeftView = view;
    // Debounced, so a rapid double tap does not start two save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSave();
      }
    });
  }

  @Override
  public void unbind() {
    ContactsPushSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind hit the exception above instead of
    // clearing the fields twice.
    this.target = null;

    target.commonBarTitle = null;
    target.commonBarBack = null;
    target.contactPushNoti = null;
    target.contactPushNotiSwitch = null;
    target.contactPushSms = null;
    target.contactPushSmsSwitch = null;
    target.contactPushPhone = null;
    target.contactPushPhoneSwitch = null;
    target.contactPushHint = null;

    // The listeners are removed so that, after unbind, the views no longer reach the fragment
    // through them.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    commonBarLeftView.setOnClickListener(null);
    commonBarLeftView = null;
  }
}
