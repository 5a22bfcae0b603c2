/*
 * Connects ModifyPlugsNetWorkFragment to its inflated layout. The constructor finds each required
 * view by id, casts it to the field's type and assigns it; for five views it also installs a click
 * listener that calls the matching handler on the fragment. Views that carry a listener are also
 * kept in private fields so unbind can detach those listeners later. unbind clears every fragment
 * view field and listener, and may be called only once per binding.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class ModifyPlugsNetWorkFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected.
   */
  private ModifyPlugsNetWorkFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the next four fields serve the same
   * purpose for their views.
   */
  private View commonBarBackView;

  private View commonBarLeftIconView;

  private View modifyPlugsSendWaveView;

  private View passwordIconView;

  private View repasswordIconView;

  public ModifyPlugsNetWorkFragment_ViewBinding(final ModifyPlugsNetWorkFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method from this description, if the layout
    // lacks this id; castView does the same when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which
    // forwards to the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
    // Views without a click handler are looked up and cast in one step and are not kept in a
    // private field.
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_left_icon, "field 'commonBarLeftIcon' and method 'toSave'");
    target.commonBarLeftIcon = Utils.castView(view, R.id.common_bar_left_icon, "field 'commonBarLeftIcon'", ImageView.class);
    commonBarLeftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSave();
      }
    });
    target.modifyPlugsTitle = Utils.findRequiredViewAsType(source, R.id.modify_plugs_title, "field 'modifyPlugsTitle'", LocalTextView.class);
    target.modifyPlugsSsid = Utils.findRequiredViewAsType(source, R.id.modify_plugs_ssid, "field 'modifyPlugsSsid'", EditText.class);
    target.modifyPlugsPassword = Utils.findRequiredViewAsType(source, R.id.modify_plugs_password, "field 'modifyPlugsPassword'", EditText.class);
    target.modifyPlugsRePassword = Utils.findRequiredViewAsType(source, R.id.modify_plugs_re_password, "field 'modifyPlugsRePassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.modify_plugs_send_wave, "field 'modifyPlugsSendWave' and method 'toNext'");
    target.modifyPlugsSendWave = Utils.castView(view, R.id.modify_plugs_send_wave, "field 'modifyPlugsSendWave'", LocalCustomButton.class);
    modifyPlugsSendWaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_wifi_password_icon, "field 'ipcWifiPasswordIcon' and method 'toShowNextPassword'");
    target.ipcWifiPasswordIcon = Utils.castView(view, R.id.ipc_wifi_password_icon, "field 'ipcWifiPasswordIcon'", ImageView.class);
    passwordIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShowNextPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_wifi_repassword_icon, "field 'ipcWifiRepasswordIcon' and method 'toShowConfirmPassword'");
    target.ipcWifiRepasswordIcon = Utils.castView(view, R.id.ipc_wifi_repassword_icon, "field 'ipcWifiRepasswordIcon'", ImageView.class);
    repasswordIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShowConfirmPassword();
      }
    });
    // The checkbox gets no listener; the fragment only reads its checked state in toNext.
    target.wifiRemember = Utils.findRequiredViewAsType(source, R.id.wifi_remember, "field 'wifiRemember'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ModifyPlugsNetWorkFragment target = this.target;
    // A second call throws instead of continuing, since the fields below would already be cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBarLeftIcon = null;
    target.modifyPlugsTitle = null;
    target.modifyPlugsSsid = null;
    target.modifyPlugsPassword = null;
    target.modifyPlugsRePassword = null;
    target.modifyPlugsSendWave = null;
    target.ipcWifiPasswordIcon = null;
    target.ipcWifiRepasswordIcon = null;
    target.wifiRemember = null;

    // The anonymous listeners hold the fragment, so removing them stops the views from keeping a
    // reference to it.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    commonBarLeftIconView.setOnClickListener(null);
    commonBarLeftIconView = null;
    modifyPlugsSendWaveView.setOnClickListener(null);
    modifyPlugsSendWaveView = null;
    passwordIconView.setOnClickListener(null);
    passwordIconView = null;
    repasswordIconView.setOnClickListener(null);
    repasswordIconView = null;
  }
}
