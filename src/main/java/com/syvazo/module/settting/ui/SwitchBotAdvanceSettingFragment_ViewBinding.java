/*
 * Connects the fragment's layout views to its fields and attaches its two click handlers, and
 * detaches them again on unbind. ButterKnife.bind in onCreateView creates it and returns it as the
 * fragment's Unbinder. The constructor looks up each id in the inflated view and fails if a view
 * is missing or has the wrong type. The back arrow and the orientation switch forward clicks to
 * toBack and toChangeOrientation through DebouncingOnClickListener, which drops rapid repeat
 * clicks. unbind nulls every bound field, which is what lets the fragment's null checks detect a
 * destroyed view.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class SwitchBotAdvanceSettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings cleared.
   */
  private SwitchBotAdvanceSettingFragment target;

  /**
   * Kept so unbind can remove the click listener from this view.
   */
  private View viewCommonBarBack;

  private View viewSwitchChangeOrientation;

  public SwitchBotAdvanceSettingFragment_ViewBinding(final SwitchBotAdvanceSettingFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string appears in the error if the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toBack'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBack();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.tvUseWallMode = Utils.findRequiredViewAsType(source, R.id.tv_use_wall_mode, "field 'tvUseWallMode'", LocalTextView.class);
    target.switchUseWallMode = Utils.findRequiredViewAsType(source, R.id.switch_use_wall_mode, "field 'switchUseWallMode'", IOSSwitch.class);
    target.tvChangeOrientation = Utils.findRequiredViewAsType(source, R.id.tv_change_orientation, "field 'tvChangeOrientation'", LocalTextView.class);
    // Looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.switch_change_orientation, "field 'switchChangeOrientation' and method 'toChangeOrientation'");
    target.switchChangeOrientation = Utils.castView(view, R.id.switch_change_orientation, "field 'switchChangeOrientation'", IOSSwitch.class);
    viewSwitchChangeOrientation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeOrientation();
      }
    });
    target.tvFirmwareVersionKey = Utils.findRequiredViewAsType(source, R.id.tv_firmware_version_key, "field 'tvFirmwareVersionKey'", LocalTextView.class);
    target.tvFirmwareVersionValue = Utils.findRequiredViewAsType(source, R.id.tv_firmware_version_value, "field 'tvFirmwareVersionValue'", LocalTextView.class);
    target.tvMacKey = Utils.findRequiredViewAsType(source, R.id.tv_mac_key, "field 'tvMacKey'", LocalTextView.class);
    target.tvMacValue = Utils.findRequiredViewAsType(source, R.id.tv_mac_value, "field 'tvMacValue'", LocalTextView.class);
    target.sirenSettingLightLayout = Utils.findRequiredViewAsType(source, R.id.siren_setting_light_layout, "field 'sirenSettingLightLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SwitchBotAdvanceSettingFragment target = this.target;
    // A second unbind throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field of the fragment is cleared, so code that runs after the view is destroyed
    // sees null.
    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.tvUseWallMode = null;
    target.switchUseWallMode = null;
    target.tvChangeOrientation = null;
    target.switchChangeOrientation = null;
    target.tvFirmwareVersionKey = null;
    target.tvFirmwareVersionValue = null;
    target.tvMacKey = null;
    target.tvMacValue = null;
    target.sirenSettingLightLayout = null;

    // Removing the listeners stops the views from keeping a reference to the fragment.
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    viewSwitchChangeOrientation.setOnClickListener(null);
    viewSwitchChangeOrientation = null;
  }
}
