/*
 * Connects a TuyaWhiteModeFragment to its inflated view: seven views are looked up by id and
 * stored in the fragment's fields, and the switch button also gets a debounced click that calls
 * toChangeSwitch. unbind nulls those fields and detaches the listener, and throws if called a
 * second time.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.VerticalSeekBar;
import com.semacalm.R;

public class TuyaWhiteModeFragment_ViewBinding implements Unbinder {
  private TuyaWhiteModeFragment target;

  private View btnTuyaSwitchView;

  public TuyaWhiteModeFragment_ViewBinding(final TuyaWhiteModeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, when the id is not in the layout or the view
    // has another type.
    target.tvSeekBarPercent = Utils.findRequiredViewAsType(source, R.id.tv_seekBar_percent, "field 'tvSeekBarPercent'", TextView.class);
    target.imgUp = Utils.findRequiredViewAsType(source, R.id.img_up, "field 'imgUp'", ImageView.class);
    target.imgDown = Utils.findRequiredViewAsType(source, R.id.img_down, "field 'imgDown'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", VerticalSeekBar.class);
    target.imgBtnLeft = Utils.findRequiredViewAsType(source, R.id.img_btn_left, "field 'imgBtnLeft'", ImageView.class);
    target.textBtnSwitch = Utils.findRequiredViewAsType(source, R.id.text_btn_switch, "field 'textBtnSwitch'", LocalTextView.class);
    // The switch is both a field and a click target, so it is found once as a plain View, then
    // cast for the field, and the same View is kept in btnTuyaSwitchView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_tuya_switch, "field 'btnTuyaSwitch' and method 'toChangeSwitch'");
    target.btnTuyaSwitch = Utils.castView(view, R.id.btn_tuya_switch, "field 'btnTuyaSwitch'", RelativeLayout.class);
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
    TuyaWhiteModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat call stops at the check above.
    this.target = null;

    target.tvSeekBarPercent = null;
    target.imgUp = null;
    target.imgDown = null;
    target.seekBar = null;
    target.imgBtnLeft = null;
    target.textBtnSwitch = null;
    target.btnTuyaSwitch = null;

    // The listener is removed through the kept view, because the fragment's btnTuyaSwitch field
    // was nulled just above.
    btnTuyaSwitchView.setOnClickListener(null);
    btnTuyaSwitchView = null;
  }
}
