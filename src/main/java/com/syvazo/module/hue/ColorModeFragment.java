/*
 * Lets the user switch one light on or off and set its color and brightness from a color wheel and
 * a 0–254 slider. The light is looked up by the identifier passed to newInstance, and
 * refreshLightData copies its state into the views on first load, on every resume and after a
 * failed color change. The wheel's listener only records the chosen color in selectedColor1. That
 * color is sent together with the slider value when a finger lifts off the wheel or stops dragging
 * the slider. The switch button sends the opposite of the cached on state and redraws the controls
 * only after the call succeeds.
 */
package com.syvazo.module.hue;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.syvazo.dinnet.databinding.TuyaColorModeSettingLayoutBinding;
import com.syvazo.module.BaseFragment2;
import com.syvazo.util.Logger;
import com.syvazo.ui.ColorWheelView;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.utilities.HueColor;
import com.semacalm.R;

import java.util.List;

public class ColorModeFragment extends BaseFragment2<TuyaColorModeSettingLayoutBinding> {

    /**
     * Read from the arguments in initData, and refreshLightData needs it to find the light.
     */
    private String lightIdentifier;

    /**
     * Null until a lookup succeeds; while null, the switch button ignores taps.
     */
    private LightPoint currentLight;

    // 选择的颜色
    private int selectedColor1;

    /**
     * The light identifier is stored under the same "lightIdentifier" key that initData reads
     * back.
     */
    public static ColorModeFragment newInstance(String lightIdentifier) {
        Bundle args = new Bundle();
        args.putString("lightIdentifier", lightIdentifier);
        ColorModeFragment colorModeFragment = new ColorModeFragment();
        colorModeFragment.setArguments(args);
        return colorModeFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tuya_color_mode_setting_layout;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // Gives the slider the same 0–254 scale as the brightness read in refreshLightData and
        // sent in applyColor.
        binding.seekBar.setMax(254);

        binding.btnTuyaSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        binding.btnTuyaSwitch.setAlpha(0.7f);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        binding.btnTuyaSwitch.setAlpha(1f);
                        break;

                    case MotionEvent.ACTION_UP:

                        binding.btnTuyaSwitch.setAlpha(1f);

                        // Without a resolved light there is nothing to toggle, so the release only
                        // restores the button's opacity.
                        if (currentLight == null) return false;

                        HueBridgeManager.getInstance().setLightOnOrOff(!currentLight.getLightState().isOn(), currentLight, new HueBridgeManager.ResultCallback() {
                            @Override
                            public void onSuccess() {
                                // The cached state is flipped only after success, so it keeps
                                // matching the value that was just sent. The view change is posted
                                // with runOnUiThread so it runs on the main thread whichever
                                // thread calls onSuccess.
                                currentLight.getLightState().setOn(!currentLight.getLightState().isOn());
                                getDelegateActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        changeSwitchStatus();
                                    }
                                });
                            }

                            @Override
                            public void onFail(ReturnCode code, List<HueError> errorList) {

                            }
                        });

                        break;

                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs after the opacity change.
                return false;
            }
        });

        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger.d(TAG, "点击了seekBar, progress is " + progress);

                // Brightness below 23 is pushed back to 23. The label is hard-set to "9%", which
                // matches (int)(23 / 254.0 * 100) = 9.
                if(progress < 23){
                    seekBar.setProgress(23);
                    binding.tvSeekBarPercent.setText("9%");

                }else {
                    // The percentage is truncated, not rounded; for example, progress 127 gives
                    // 127 / 254 * 100 = 50%, and 200 gives 78.7, shown as 78%.
                    binding.tvSeekBarPercent.setText((int) (progress * 1.0d / 254 * 100) + "%");
                }

                updateSeekBarPercentPosition();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Logger.d(TAG, "onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.d(TAG, "onStopTrackingTouch");

                // Nothing is sent while the thumb moves; brightness and color go to the light
                // once, when the drag ends.
                binding.colorPickerView.setMask(seekBar.getProgress());

                applyColor(selectedColor1);

            }
        });

        // Posted so it runs after layout; before that getWidth is 0 and the label would sit at the
        // slider's left margin whatever the progress.
        binding.seekBar.post(new Runnable() {
            @Override
            public void run() {
                updateSeekBarPercentPosition();
            }
        });

        binding.colorPickerView.setCallBack(new ColorWheelView.OnColorChangeListener() {
            @Override
            public void onChange(int color, boolean fromUser) {
                Logger.d(TAG, "colorPickerView--> onChange: color:" + color);
                // Only recorded here; the color reaches the light on the wheel's ACTION_UP or when
                // slider dragging stops.
                selectedColor1 = color;
            }
        });
        binding.colorPickerView.setPreviewInvisibleWhiteNoTouch(true);
        binding.colorPickerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Applies the current brightness to the wheel before the color is sent, the
                    // same as when slider dragging stops.
                    binding.colorPickerView.setMask(binding.seekBar.getProgress());
                    applyColor(selectedColor1);
                }

                return false;
            }
        });
        binding.colorPickerView.setEnabled(true);
    }

    @Override
    public void initData() {
        super.initData();
        // Must be set before refreshLightData, which looks the light up by this identifier.
        lightIdentifier = getArguments().getString("lightIdentifier");
        HueBridgeManager.getInstance().init(getContext());

        refreshLightData();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume so the views reflect the light's current state, not what was
        // last chosen here.
        refreshLightData();

        Logger.d(TAG, "onResume: " + selectedColor1);

    }

    private void refreshLightData() {
        currentLight = HueBridgeManager.getInstance().getLightByIdentifier(lightIdentifier);

        Log.d(TAG, "refreshData:lightIdentifier: " + lightIdentifier);

        Log.d(TAG, "refreshData: " + (currentLight == null ? "null" : "not null"));

        if (currentLight != null) {

            // The raw brightness becomes the progress directly; values above the 254 maximum set
            // in initView are clamped by the SeekBar.
            binding.seekBar.setProgress(currentLight.getLightState().getBrightness());
            HueColor.RGB rgb = currentLight.getLightState().getColor().getRGB();
            // Color.rgb builds an opaque ARGB int from the light's red, green and blue components.
            int Color = android.graphics.Color.rgb(rgb.r, rgb.g,
                    rgb.b);
            binding.colorPickerView.setColor(Color);
            binding.colorPickerView.setMask(binding.seekBar.getProgress());
            // Taken back from the wheel, not from the light's RGB, so a later applyColor sends
            // exactly what the wheel shows.
            selectedColor1 = binding.colorPickerView.getColor();
            binding.tvSeekBarPercent.setText((int) (binding.seekBar.getProgress() * 1.0d / 254 * 100) + "%");


            // Called only inside the null check, because changeSwitchStatus reads currentLight
            // without one.
            changeSwitchStatus();
        }
    }

    private void applyColor(int mSelectedColor) {
        // After the clamp in onProgressChanged this lies between 23 and 254, sent as a float
        // together with the color.
        float selectBrightnessValue = binding.seekBar.getProgress();

        HueBridgeManager.getInstance().setLightColor(mSelectedColor, selectBrightnessValue, currentLight, new HueBridgeManager.ResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(ReturnCode code, List<HueError> errorList) {
                // The light did not change, so the views are reloaded from its state.
                getDelegateActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLightData();
                    }
                });
            }
        });

    }

    /**
     * 动态更新seekBar上v_seek_bar_percent TextView的位置
     */
    private void updateSeekBarPercentPosition() {
        // Usable track width: the view width minus its left and right padding.
        int progress = binding.seekBar.getWidth() - binding.seekBar.getPaddingLeft() - binding.seekBar.getPaddingRight();

        // Scales the track width by progress / 254. For example, a 520 px track at progress 127
        // gives 260 px; adding a seekBar left margin of 16 puts the label at 276 px.
        progress = progress * binding.seekBar.getProgress() / 254;

        // Both casts require the slider and the label to sit in a RelativeLayout; other parent
        // types throw ClassCastException.
        RelativeLayout.LayoutParams seekBarLayoutParams = (RelativeLayout.LayoutParams) binding.seekBar.getLayoutParams();
        RelativeLayout.LayoutParams textViewLayoutParams = (RelativeLayout.LayoutParams) binding.tvSeekBarPercent.getLayoutParams();
        textViewLayoutParams.setMargins(progress + seekBarLayoutParams.leftMargin, textViewLayoutParams.topMargin, textViewLayoutParams.rightMargin, textViewLayoutParams.bottomMargin);
        binding.tvSeekBarPercent.setLayoutParams(textViewLayoutParams);
        binding.tvSeekBarPercent.invalidate();
        binding.tvSeekBarPercent.setVisibility(View.VISIBLE);
    }

    public void changeSwitchStatus() {
        // Dereferences currentLight unchecked, so callers must have a resolved light. When the
        // light is off, both controls are disabled and dimmed to half opacity.
        if (currentLight.getLightState().isOn()) {
            binding.textBtnSwitch.setLocalText(getResources().getString(R.string.smart_plugin_on));
            binding.imgBtnLeft.setImageResource(R.drawable.icon_plugin_setting_bulb_tuya_on);
            binding.btnTuyaSwitch.setBackground(getResources().getDrawable(R.drawable.tuya_btn_rectangle));
            binding.colorPickerView.setEnabled(true);
            binding.seekBar.setEnabled(true);

            binding.colorPickerView.setAlpha(1f);
            binding.tvSeekBarPercent.setAlpha(1f);
            binding.seekBar.setAlpha(1f);

        } else {
            binding.textBtnSwitch.setLocalText(getResources().getString(R.string.smart_plugin_off));
            binding.imgBtnLeft.setImageResource(R.drawable.icon_plugin_setting_bulb_tuya_off);
            binding.btnTuyaSwitch.setBackground(getResources().getDrawable(R.drawable.tuya_btn_rectangle_off));
            binding.seekBar.setEnabled(false);
            binding.colorPickerView.setEnabled(false);
            binding.colorPickerView.setAlpha(0.5f);
            binding.tvSeekBarPercent.setAlpha(0.5f);
            binding.seekBar.setAlpha(0.5f);
        }

        // Independent of on/off: the offline banner shows whenever the light is unreachable, in
        // either switch state.
        if (!currentLight.getLightState().isReachable())
            binding.layoutOffline.setVisibility(View.VISIBLE);
        else
            binding.layoutOffline.setVisibility(View.GONE);
    }


}
