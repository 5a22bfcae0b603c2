/*
 * Lets the user pick a countdown of whole minutes and ten-second steps plus a sound toggle, then
 * reports the total in seconds. newInstance stores the title, starting seconds and sound flag as
 * arguments. initData reads them, fills the title, labels and switch, and hides the sound row when
 * AppDataManager says to. It then builds the wheel options and selects the starting time. toSave
 * turns the two selected labels back into a number of seconds and passes it, with the switch
 * state, to the callback.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvazo.module.BaseFragment2;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.WheelView;
import com.syvazo.util.AppDataManager;
import com.semacalm.R;

import java.io.Serializable;
import java.util.ArrayList;

public class TimePicker2 extends BaseFragment2 {

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.timer_picker_min)
    WheelView timerPickerMin;
    @BindView(R.id.timer_picker_seconds)
    WheelView timerPickerSeconds;
    @BindView(R.id.timer_picker_save)
    LocalCustomButton timerPickerSave;
    @BindView(R.id.tv_device_arm_disarm_sound)
    LocalTextView tvSwitch;
    @BindView(R.id.switch_device_arm_disarm_sound)
    IOSSwitch switchSound;
    @BindView(R.id.rl_device_arm_disarm_sound)
    LinearLayout rlDeviceArmDisarmSound;
    @BindView(R.id.line_device_arm_disarm_sound_top)
    View lineDeviceArmDisarmSoundTop;
    @BindView(R.id.line_device_arm_disarm_sound_bottom)
    View lineDeviceArmDisarmSoundBottom;
    private ITimePickerCallBack callBack;
    private String mTitle;
    private int seconds;
    /**
     * Option labels double as values: toSave parses the number back out of the selected label, so
     * the suffixes used here and there must match.
     */
    private ArrayList<String> minOptions = new ArrayList<String>();
    private ArrayList<String> secondsOptions = new ArrayList<String>();
    private boolean soundEnabled;


    public static TimePicker2 newInstance(String title, int seconds, boolean isSoundEnable) {
        TimePicker2 timePicker = new TimePicker2();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("seconds", seconds);
        bundle.putBoolean("isSoundEnable", isSoundEnable);
        timePicker.setArguments(bundle);
        return timePicker;
    }

    @Override
    public void initData() {
        super.initData();
        mTitle = getArguments().getString("title");
        seconds = getArguments().getInt("seconds");
        soundEnabled = getArguments().getBoolean("isSoundEnable");
        commonBarTitle.setLocalText(mTitle);
        timerPickerSave.setLocalText(getResources().getString(R.string.sos_message_dialog_save));
        tvSwitch.setLocalText(getResources().getString(R.string.time_picker_countdown_voice_prompt));
        switchSound.setOn(soundEnabled);

        // Hiding the row leaves the switch set to the passed-in flag, so toSave still reports that
        // value.
        if(!AppDataManager.getInstance().isShowDeviceArmHomeArmSound()){
            tvSwitch.setVisibility(View.GONE);
            rlDeviceArmDisarmSound.setVisibility(View.GONE);
            lineDeviceArmDisarmSoundBottom.setVisibility(View.GONE);
            lineDeviceArmDisarmSoundTop.setVisibility(View.GONE);
        }
        // The options must exist before selectDefaultTime looks up indices in them.
        populateOptions();
        selectDefaultTime();

    }

    private void selectDefaultTime(){
        // Splits the total: 95 seconds gives minute 1 and second 35, so the minute wheel selects
        // "1min" at index 1.
        int minute = seconds/60;
        int second = seconds%60;
        timerPickerMin.setData(minOptions);
        timerPickerMin.setDefault(minOptions.indexOf(minute + "min"));
        timerPickerSeconds.setData(secondsOptions);
        // Only this lookup falls back: "35s" is not an option, so indexOf returns -1 and index 0
        // ("0s") is selected instead.
        timerPickerSeconds.setDefault(secondsOptions.indexOf(second +"s") ==-1 ?0 :secondsOptions.indexOf(second +"s"));
    }

    private void populateOptions() {
       // Builds ten minute labels, "0min" to "9min", and six second labels, "0s" to "50s" in steps
       // of 10.
       for(int i=0; i<10; i++){
           minOptions.add(i +"min");
       }
        for(int j=0; j<=5;j++){
            secondsOptions.add((j*10) +"s");
        }
    }

    public ITimePickerCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(ITimePickerCallBack callBack) {
        this.callBack = callBack;
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        getDelegateActivity().removeCommonFragmentAndData(this, true);
    }


    @OnClick(R.id.timer_picker_save)
    public void toSave() {
        if (callBack != null) {
            // The text before the last "min" is the number: "3min" gives 3, and with "40s" below
            // the total is 3 * 60 + 40 = 220.
            int minute = Integer.parseInt(timerPickerMin.getSelectedText().substring(0,
                    timerPickerMin.getSelectedText().lastIndexOf("min")));
            int second = Integer.parseInt(timerPickerSeconds.getSelectedText().substring(0,
                    timerPickerSeconds.getSelectedText().lastIndexOf("s")));
            callBack.getSelect(minute * 60 + second,switchSound.isOn());
            removeSelf();
        }
    }

    public interface ITimePickerCallBack extends Serializable {
        void getSelect(int time,boolean isSoundEnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the callback makes any later save a no-op.
        callBack = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.timer_picker2;
    }
}
