/*
 * Binds the views of the switch-bot settings layout into the fourteen annotated fields of
 * SwitchBotSettingFragment. It routes the back icon to toBack, the left bar icon to toChangeName
 * and the network text to toAdvanceSetting. The constructor keeps those three clickable views in
 * private fields, because unbind needs them to remove the listeners after it has nulled the
 * fragment's fields. unbind may run only once per binding.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class SwitchBotSettingFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private SwitchBotSettingFragment target;

  private View viewCommonBarBack;

  /**
   * The rename trigger. It is kept here as well as in target.commonBarLeftIcon, so its listener
   * can still be detached after that field is nulled.
   */
  private View viewCommonBarLeftIcon;

  private View viewModifyPlugsNetwork;

  public SwitchBotSettingFragment_ViewBinding(final SwitchBotSettingFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in this description, if the layout
    // lacks the id. Missing views therefore fail at bind time.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toBack'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    // Debouncing drops rapid repeat taps, so one double tap cannot remove the fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBack();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    // Debouncing matters most here, since each accepted click of toChangeName can start a network
    // request.
    view = Utils.findRequiredView(source, R.id.common_bar_left_icon, "field 'commonBarLeftIcon' and method 'toChangeName'");
    target.commonBarLeftIcon = Utils.castView(view, R.id.common_bar_left_icon, "field 'commonBarLeftIcon'", ImageView.class);
    viewCommonBarLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeName();
      }
    });
    // Plain fields with no click handler use the one-step findRequiredViewAsType, which also
    // checks the view type.
    target.pluginStatusHint = Utils.findRequiredViewAsType(source, R.id.plugin_status_hint, "field 'pluginStatusHint'", LocalTextView.class);
    target.modifyPlugsType = Utils.findRequiredViewAsType(source, R.id.modify_plugs_type, "field 'modifyPlugsType'", LocalTextView.class);
    target.modifyPlugsId = Utils.findRequiredViewAsType(source, R.id.modify_plugs_id, "field 'modifyPlugsId'", TextView.class);
    target.modifyPlugsInput = Utils.findRequiredViewAsType(source, R.id.modify_plugs_input, "field 'modifyPlugsInput'", EditText.class);
    target.modifyPlugsHint = Utils.findRequiredViewAsType(source, R.id.modify_plugs_hint, "field 'modifyPlugsHint'", LocalTextView.class);
    // The network text view is both a field and a click target, so it takes the two-step lookup,
    // cast and listener path.
    view = Utils.findRequiredView(source, R.id.modify_plugs_network, "field 'modifyPlugsNetwork' and method 'toAdvanceSetting'");
    target.modifyPlugsNetwork = Utils.castView(view, R.id.modify_plugs_network, "field 'modifyPlugsNetwork'", LocalTextView.class);
    viewModifyPlugsNetwork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAdvanceSetting();
      }
    });
    // The siren views and the delete button are bound, but no click handlers are wired to them.
    target.sirenSetting = Utils.findRequiredViewAsType(source, R.id.siren_setting, "field 'sirenSetting'", LocalTextView.class);
    target.sirenTest = Utils.findRequiredViewAsType(source, R.id.siren_test, "field 'sirenTest'", LocalCustomButton.class);
    target.sirenHelp = Utils.findRequiredViewAsType(source, R.id.siren_help, "field 'sirenHelp'", LocalTextView.class);
    target.sirenTestLayout = Utils.findRequiredViewAsType(source, R.id.siren_test_layout, "field 'sirenTestLayout'", RelativeLayout.class);
    target.modifyNameDelete = Utils.findRequiredViewAsType(source, R.id.modify_name_delete, "field 'modifyNameDelete'", LocalCustomButton.class);
  }

  @Override
  public void unbind() {
    SwitchBotSettingFragment target = this.target;
    // A repeated unbind throws rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared first, using the local copy of target, because this.target
    // is already null.
    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBarLeftIcon = null;
    target.pluginStatusHint = null;
    target.modifyPlugsType = null;
    target.modifyPlugsId = null;
    target.modifyPlugsInput = null;
    target.modifyPlugsHint = null;
    target.modifyPlugsNetwork = null;
    target.sirenSetting = null;
    target.sirenTest = null;
    target.sirenHelp = null;
    target.sirenTestLayout = null;
    target.modifyNameDelete = null;

    // Listeners capture target, so removing them stops the views from keeping the fragment
    // reachable.
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    viewCommonBarLeftIcon.setOnClickListener(null);
    viewCommonBarLeftIcon = null;
    viewModifyPlugsNetwork.setOnClickListener(null);
    viewModifyPlugsNetwork = null;
  }
}
