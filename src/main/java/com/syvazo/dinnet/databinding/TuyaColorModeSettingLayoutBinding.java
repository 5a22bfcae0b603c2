/*
 * Finds the views of the color mode settings panel by id once, in the constructor. These are the
 * switch area with its icon and label, the color wheel, the seek bar with its percent text, and
 * the offline layer. Each cast must match the view type the layout puts at that id, or the
 * constructor throws ClassCastException.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvazo.ui.ColorWheelView;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

/**
 * The views of layout/tuya_color_mode_setting_layout.
 */
public class TuyaColorModeSettingLayoutBinding extends LayoutBinding {

    public final RelativeLayout btnTuyaSwitch;
    public final ImageView imgBtnLeft;
    public final LocalTextView textBtnSwitch;
    public final ColorWheelView colorPickerView;
    public final TextView tvSeekBarPercent;
    public final SeekBar seekBar;
    public final View layoutOffline;

    public TuyaColorModeSettingLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
        btnTuyaSwitch = (RelativeLayout) root.findViewById(R.id.btn_tuya_switch);
        imgBtnLeft = (ImageView) root.findViewById(R.id.img_btn_left);
        textBtnSwitch = (LocalTextView) root.findViewById(R.id.text_btn_switch);
        colorPickerView = (ColorWheelView) root.findViewById(R.id.colorPickerView);
        tvSeekBarPercent = (TextView) root.findViewById(R.id.tv_seekBar_percent);
        seekBar = (SeekBar) root.findViewById(R.id.seekBar);
        // This field is kept as a plain View with no cast, so the layout may use any view type for
        // the offline layer.
        layoutOffline = root.findViewById(R.id.layout_offline);
    }
}
