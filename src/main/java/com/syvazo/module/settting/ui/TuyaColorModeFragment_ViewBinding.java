/*
 * Binds TuyaColorModeFragment's six view fields to the inflated layout by id and routes clicks on
 * the switch row to toChangeSwitch. unbind nulls those fields, removes that click listener and
 * throws if it is called a second time. The switch row is the only view this class keeps, because
 * it is the only one given a listener.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.ColorWheelView;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class TuyaColorModeFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which uses the null to detect a repeated call.
   */
  private TuyaColorModeFragment target;

  private View btnTuyaSwitchView;

  public TuyaColorModeFragment_ViewBinding(final TuyaColorModeFragment target, View source) {
    this.target = target;

    View view;
    target.colorPickerView = Utils.findRequiredViewAsType(source, R.id.colorPickerView, "field 'colorPickerView'", ColorWheelView.class);
    target.tvSeekBarPercent = Utils.findRequiredViewAsType(source, R.id.tv_seekBar_percent, "field 'tvSeekBarPercent'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.imgBtnLeft = Utils.findRequiredViewAsType(source, R.id.img_btn_left, "field 'imgBtnLeft'", ImageView.class);
    target.textBtnSwitch = Utils.findRequiredViewAsType(source, R.id.text_btn_switch, "field 'textBtnSwitch'", LocalTextView.class);
    // findRequiredView throws if the id is missing from source, and the message names the field
    // and method that need it.
    view = Utils.findRequiredView(source, R.id.btn_tuya_switch, "field 'btnTuyaSwitch' and method 'toChangeSwitch'");
    target.btnTuyaSwitch = Utils.castView(view, R.id.btn_tuya_switch, "field 'btnTuyaSwitch'", RelativeLayout.class);
    // Kept apart from target.btnTuyaSwitch so the listener can still be removed after unbind nulls
    // the fragment's field.
    btnTuyaSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeSwitch();
      }
    });
  }

  @Override
  public void unbind() {
    TuyaColorModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorPickerView = null;
    target.tvSeekBarPercent = null;
    target.seekBar = null;
    target.imgBtnLeft = null;
    target.textBtnSwitch = null;
    target.btnTuyaSwitch = null;

    // Detaching the listener stops the view from holding the fragment through the anonymous class.
    btnTuyaSwitchView.setOnClickListener(null);
    btnTuyaSwitchView = null;
  }
}
