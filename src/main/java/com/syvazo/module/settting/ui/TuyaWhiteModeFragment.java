/*
 * Controls one Tuya light in white mode with an on/off button and a vertical brightness slider
 * from 0 to 255, kept at 25 or above, plus a percentage label that follows the slider's thumb. The
 * device id comes from the arguments: initData looks up its DeviceBean, opens a TuyaDevice and
 * listens to it, and each dp or online-status change runs updateStatus, which redraws the switch
 * and copies dp 3 into the slider. User actions publish dps. The switch writes dp 1, plus dp 2
 * "white" when turning on, and releasing the slider writes dp 3 only while the light is on and in
 * white mode. A TuyaLightSwitchChangeEvent on the EventBus also redraws the switch.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.model.TuyaLightSwitchChangeEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.VerticalSeekBar;
import com.syvazo.util.Logger;
import com.semacalm.R;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TuyaWhiteModeFragment extends BaseFragment implements IDevListener {

    @BindView(R.id.tv_seekBar_percent)
    TextView tvSeekBarPercent;

    private Unbinder unbinder;

    private DeviceBean deviceBean;
    private TuyaDevice device;

    @BindView(R.id.img_up)
    ImageView imgUp;
    @BindView(R.id.img_down)
    ImageView imgDown;
    @BindView(R.id.seekBar)
    VerticalSeekBar seekBar;
    @BindView(R.id.img_btn_left)
    ImageView imgBtnLeft;
    @BindView(R.id.text_btn_switch)
    LocalTextView textBtnSwitch;
    @BindView(R.id.btn_tuya_switch)
    RelativeLayout btnTuyaSwitch;

    /**
     * The id is the Tuya device id; initData reads it back from the arguments.
     */
    public static TuyaWhiteModeFragment newInstance(String id) {
        TuyaWhiteModeFragment fragment = new TuyaWhiteModeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tuya_white_mode_setting_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        // Registered after initData and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        Logger.d(TAG, "onDestroyView");
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (device != null) {
            // Stops dp and status callbacks so they no longer reach this fragment's views after
            // unbind.
            device.unRegisterDevListener();
        }
        unbinder.unbind();
    }

    @Override
    public void initData() {
        super.initData();

        // The bean is looked up once here; updateStatus and the other methods read its id and
        // online flag from this same object.
        deviceBean = TuyaUser.getDeviceInstance().getDev(getArguments().getString("id"));
        device = new TuyaDevice(getArguments().getString("id"));
        device.registerDevListener(this);
        // The 0 to 255 scale is the value sent as dp 3 by sendBrightness and read back by
        // updateStatus.
        seekBar.setMax(255);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger.d(TAG, "onProgressChanged");
                // Values below 25 are pushed back to 25, the lowest brightness this screen sends;
                // the label then shows 9%, which is 25 / 255 * 100 truncated. Example for the
                // other branch: progress 128 shows 50%.
                if (progress < 25) {
                    seekBar.setProgress(25);
                    tvSeekBarPercent.setText(9 + "%");
                } else {
                    tvSeekBarPercent.setText((int) ((progress + 0) * 1.0 / 255 * 100) + "%");
                }
                updateSeekBarPosition();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Logger.d(TAG, "onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.d(TAG, "onStopTrackingTouch");
                // Brightness is published only when the drag ends, not on every progress change.
                sendBrightness();
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the seek bar still handle the touch; the release also calls
                // sendBrightness.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    sendBrightness();
                }
                return false;
            }
        });

        // Posted so it runs after layout, when the seek bar and label have real heights rather
        // than zero.
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                updateSeekBarPosition();
            }
        });
        // Dims the button while it is pressed; returning false lets the click still reach
        // toChangeSwitch.
        btnTuyaSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnTuyaSwitch.setAlpha(0.7f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        btnTuyaSwitch.setAlpha(1.0f);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        updateStatus();
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        Logger.d(TAG, "onDpUpdate");
        updateStatus();
    }

    @Override
    public void onRemoved(String devId) {
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        Logger.d(TAG, "onStatusChanged");
        updateStatus();
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

    }

    @Override
    public void onDevInfoUpdate(String devId) {

    }

    public void changeSwitchStatus() {
        // dp 1 is the on/off state; the cached value is unboxed, so it must be present as a
        // Boolean.
        boolean isOn = (boolean) TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("1");
        if (isOn) {
            textBtnSwitch.setLocalText(getResources().getString(R.string.smart_plugin_on));
            imgBtnLeft.setImageResource(R.drawable.icon_plugin_setting_bulb_tuya_on);
            btnTuyaSwitch.setBackground(getResources().getDrawable(R.drawable.tuya_btn_rectangle));
            // The slider is usable only while the light is on; when off, it and the label are
            // disabled and shown at half opacity.
            seekBar.setEnabled(true);
            seekBar.setAlpha(1.0f);
            tvSeekBarPercent.setAlpha(1.f);
        } else {
            textBtnSwitch.setLocalText(getResources().getString(R.string.smart_plugin_off));
            imgBtnLeft.setImageResource(R.drawable.icon_plugin_setting_bulb_tuya_off);
            btnTuyaSwitch.setBackground(getResources().getDrawable(R.drawable.tuya_btn_rectangle_off));
            seekBar.setEnabled(false);
            seekBar.setAlpha(0.5f);
            tvSeekBarPercent.setAlpha(0.5f);
        }
    }

    @Subscribe
    public void onEventMainThread(TuyaLightSwitchChangeEvent event) {
        // Redraws only the switch from the cached dp 1; the slider value is not reread.
        changeSwitchStatus();
    }

    private void sendBrightness() {
        i("toSetColor");
        if (deviceBean == null) {
            return;
        }
        logDeviceStatus();
        // Nothing is sent while the light is off or when dp 2 is anything other than "white".
        boolean isOn = (boolean) TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("1");
        if (!isOn) {
            return;
        }
        if ("white".equals(TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("2"))) {
            i("toSetColor--is white");
            // dp 3 carries the raw slider value, so progress 128 sends {"3":128}.
            String dps = "{\"3\":" + (seekBar.getProgress() + 0) + "}";
            device.publishDps(dps, new IControlCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // The callback can arrive after the view is gone, and then there is nothing to
                    // show or redraw.
                    if (getView() == null) {
                        return;
                    }
                    showErrorToast();
                    // Re-reads the device's cached dps so the slider returns to the last confirmed
                    // brightness.
                    updateStatus();
                }
            });
        }
    }

    @OnClick({R.id.btn_tuya_switch})
    public void toChangeSwitch() {
        Logger.d(TAG, "toChangeSwitch");
        boolean isOn = (boolean) TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("1");
        String dps;
        if (isOn) {
            dps = "{\"1\": false}";
        } else {
            // Turning on also sets white mode, so sendBrightness will publish afterward.
            dps = "{\"1\": true , \"2\": \"white\"}";
        }
        Logger.d(TAG, "toChangeSwitch:dps__" + dps);
        // The UI is not changed here; the new state arrives through onDpUpdate, which calls
        // updateStatus.
        device.publishDps(dps, new IControlCallback() {
            @Override
            public void onSuccess() {
                Logger.d(TAG, "toChangeSwitch:onSuccess");
                logDeviceStatus();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                showErrorToast();
            }
        });
        logDeviceStatus();
    }

    private void updateStatus() {
        Logger.d(TAG, "updataStatus");
        if (deviceBean == null) {
            return;
        }
        logDeviceStatus();
        // For an offline light the switch and slider keep whatever they last showed.
        if (!deviceBean.getIsOnline()) {
            return;
        }
        boolean isOn = (boolean) TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("1");
        if (!isOn) {
            Logger.d(TAG, "IsOff");
        }
        // changeSwitchStatus draws both the on and the off case itself.
        changeSwitchStatus();
        Logger.d(TAG, "IsOn");
        if ("colour".equals(TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("2"))) {
            Logger.d(TAG, "IsColor");
        }
        Logger.d(TAG, "IsWhite");
        // dp 3 is unboxed as an int and copied straight into the slider; for example, 128 gives
        // the label 50%.
        int progress = (int) TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("3");
        progress = progress + 0;
        seekBar.setProgress(progress);
        tvSeekBarPercent.setText((int) (progress * 1.0 / 255 * 100) + "%");
        updateSeekBarPosition();
    }

    private void logDeviceStatus() {
        Logger.d(TAG, " 在线状态：" + deviceBean.getIsOnline() + " 开关状态：" + (boolean) TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("1")
                + " 模式：" + TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("2"));
    }

    private void updateSeekBarPosition() {
        // Thumb offset in pixels from the bottom. Example: height 500 with 20 px padding on each
        // side and progress 128 gives 460 * 128 / 255 = 230.
        int percentHeight = (seekBar.getHeight() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * seekBar.getProgress() / 255;
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
        RelativeLayout.LayoutParams rlUp = (RelativeLayout.LayoutParams) imgUp.getLayoutParams();
        RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) tvSeekBarPercent.getLayoutParams();
        // With the example above, the top margin is 500 - 230 = 270, plus the seek bar's and up
        // icon's top margins and the up icon's height, minus the label's own height, so the
        // label's bottom edge lands at the thumb offset.
        rl2.setMargins(rl2.leftMargin, seekBar.getHeight() - percentHeight + rl.topMargin + rlUp.topMargin + imgUp.getHeight() - tvSeekBarPercent.getHeight(), rl2.rightMargin, rl2.bottomMargin);
        tvSeekBarPercent.setLayoutParams(rl2);
        tvSeekBarPercent.invalidate();
        tvSeekBarPercent.setVisibility(View.VISIBLE);
    }
}
