/*
 * Binds a TimePicker2 fragment to its inflated layout with ButterKnife. The constructor finds nine
 * views and stores them in the fragment's fields. It wires the save button to toSave and the back
 * arrow to toClose through debounced listeners. unbind clears both the fields and the listeners.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.WheelView;
import com.semacalm.R;

public class TimePicker2_ViewBinding implements Unbinder {
  private TimePicker2 target;

  /**
   * The two clickable views are held so unbind can detach their listeners.
   */
  private View saveView;

  private View backView;

  public TimePicker2_ViewBinding(final TimePicker2 target, View source) {
    this.target = target;

    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    View view;
    // The save button is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.timer_picker_save, "field 'timerPickerSave' and method 'toSave'");
    target.timerPickerSave = Utils.castView(view, R.id.timer_picker_save, "field 'timerPickerSave'", LocalCustomButton.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSave();
      }
    });
    target.timerPickerMin = Utils.findRequiredViewAsType(source, R.id.timer_picker_min, "field 'timerPickerMin'", WheelView.class);
    target.timerPickerSeconds = Utils.findRequiredViewAsType(source, R.id.timer_picker_seconds, "field 'timerPickerSeconds'", WheelView.class);
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_device_arm_disarm_sound, "field 'tvSwitch'", LocalTextView.class);
    target.switchSound = Utils.findRequiredViewAsType(source, R.id.switch_device_arm_disarm_sound, "field 'switchSound'", IOSSwitch.class);
    target.rlDeviceArmDisarmSound = Utils.findRequiredViewAsType(source, R.id.rl_device_arm_disarm_sound, "field 'rlDeviceArmDisarmSound'", LinearLayout.class);
    // The separator lines are only shown or hidden, so they are bound as plain View without a type
    // cast.
    target.lineDeviceArmDisarmSoundTop = Utils.findRequiredView(source, R.id.line_device_arm_disarm_sound_top, "field 'lineDeviceArmDisarmSoundTop'");
    target.lineDeviceArmDisarmSoundBottom = Utils.findRequiredView(source, R.id.line_device_arm_disarm_sound_bottom, "field 'lineDeviceArmDisarmSoundBottom'");
    // The back arrow has no field in the fragment; it is looked up only to attach toClose.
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
    TimePicker2 target = this.target;
    // target is null only after an earlier unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.timerPickerSave = null;
    target.timerPickerMin = null;
    target.timerPickerSeconds = null;
    target.tvSwitch = null;
    target.switchSound = null;
    target.rlDeviceArmDisarmSound = null;
    target.lineDeviceArmDisarmSoundTop = null;
    target.lineDeviceArmDisarmSoundBottom = null;

    // Removing the listeners stops the views from keeping the fragment reachable through them.
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
