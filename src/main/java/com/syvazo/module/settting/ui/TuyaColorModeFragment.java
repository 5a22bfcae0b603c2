/*
 * Shows and controls a colour bulb through the Tuya SDK. The colour wheel picks hue and
 * saturation, the seek bar (0 to 255) sets brightness, and the switch row turns the bulb on or
 * off. The device id travels in the fragment arguments. Each onResume runs initData, which looks
 * up the cached DeviceBean, opens a TuyaDevice, registers this fragment as its listener and wires
 * the controls; onPause unregisters it. Device callbacks and the switch event redraw from cached
 * dps through updateStatus or changeSwitchStatus. Lifting a finger from the wheel or seek bar
 * calls publishColor, which packs the colour into a hex string on data point "5".
 */
package com.syvazo.module.settting.ui;

import android.graphics.Color;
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
import com.syvazo.ui.ColorWheelView;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.Logger;
import com.syvazo.util.MessageUtils;
import com.semacalm.R;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TuyaColorModeFragment extends BaseFragment implements IDevListener {

  public static String TAG = "TuyaColorModeFragment";

  @BindView(R.id.colorPickerView)
  ColorWheelView colorPickerView;
  @BindView(R.id.tv_seekBar_percent)
  TextView tvSeekBarPercent;
  @BindView(R.id.seekBar)
  SeekBar seekBar;
  @BindView(R.id.img_btn_left)
  ImageView imgBtnLeft;
  @BindView(R.id.text_btn_switch)
  LocalTextView textBtnSwitch;
  @BindView(R.id.btn_tuya_switch)
  RelativeLayout btnTuyaSwitch;
  private Unbinder unbinder;
  private DeviceBean device;
  private TuyaDevice tuyaDevice;
  /**
   * Last colour reported by the wheel callback or restored by updateStatus. convertColorToRemote
   * builds the sent colour from this field, so publishColor's argument only reaches the log.
   */
  private int currentColor;
  /**
   * Written by convertColorToRemote just before a publish, then compared by convertColorToLocal
   * against the decoded remote colour.
   */
  private int lastColor = 0; // 设置上一次的颜色
  /**
   * Set by convertColorToLocal when the decoded remote colour equals lastColor; while true,
   * updateStatus leaves the wheel, seek bar and currentColor untouched.
   */
  private boolean colorUnchanged = false; // 两次的颜色是否不变的

  /**
   * initData reads the id back from getArguments, so the fragment needs these arguments to find
   * its device.
   */
  public static TuyaColorModeFragment newInstance(String id) {

    Bundle args = new Bundle();
    args.putString("id",id);
    TuyaColorModeFragment fragment = new TuyaColorModeFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.tuya_color_mode_setting_layout, container, false);
    unbinder = ButterKnife.bind(this, view);
    // Registered here and unregistered in onDestroyView, so onEventMainThread only runs while the
    // views are bound.
    EventBus.getDefault().register(this);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // initData runs on every resume, which pairs its listener registration with the unregister in
    // onPause.
    initData();
  }

  @Override
  public void onPause() {
    super.onPause();
    Logger.d(TAG, "onDestroyView");
    // tuyaDevice stays null until the first initData runs.
    if (tuyaDevice != null) tuyaDevice.unRegisterDevListener();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void initData() {
    super.initData();
    // The null checks in updateStatus and publishColor guard the case where the SDK cache has no
    // device for this id.
    device = TuyaUser.getDeviceInstance().getDev(getArguments().getString("id"));
    tuyaDevice = new TuyaDevice(getArguments().getString("id"));
    tuyaDevice.registerDevListener(this);

    // This is the same 0 to 255 range that the two-hex-digit mask in the dp string carries.
    seekBar.setMax(255);
    // Dims the switch row while it is pressed; returning false lets the touch carry on to the
    // click handler toChangeSwitch.
    btnTuyaSwitch.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_CANCEL:
            btnTuyaSwitch.setAlpha(1f);
            break;
          case MotionEvent.ACTION_DOWN:
            btnTuyaSwitch.setAlpha(0.7f);
            break;
          case MotionEvent.ACTION_UP:
            btnTuyaSwitch.setAlpha(1f);
        }
        return false;
      }
    });
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Logger.d(TAG, "点击了seekBar, progress is " + progress);
        // Progress below 25 is pushed back to 25, and 25 / 255 * 100 is 9.8, truncated to 9, which
        // gives the fixed label. The setProgress call re-enters this method with 25.
        if (progress < 25) {
          seekBar.setProgress(25);
          tvSeekBarPercent.setText("9%");
        } else {
          // Example: progress 128 gives 128.0 / 255 * 100 = 50.2, which is shown as "50%".
          tvSeekBarPercent.setText((int) (progress * 1.0 / 255 * 100) + "%");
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
        // Brightness is sent only when the drag ends, not on each progress step.
        colorPickerView.setMask(seekBar.getProgress());
        publishColor(currentColor);
      }
    });
    // Posted so the label is placed after layout, when getWidth returns the real seek bar width
    // rather than 0.
    seekBar.post(new Runnable() {
      @Override
      public void run() {
        updateSeekBarPercentPosition();
      }
    });

    colorPickerView.setCallBack(new ColorWheelView.OnColorChangeListener() {
      @Override
      public void onChange(int color, boolean unreal) {
        // 在这里设置随着色盘的颜色而改变的颜色

        currentColor = color;
      }
    });
    colorPickerView.setPreviewInvisibleWhiteNoTouch(true);
    colorPickerView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {

        // Returning false below keeps the wheel's own touch handling; the colour goes out once,
        // when the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
          // 上去松开手指
          publishColor(colorPickerView.getColor());
        }
        return false;
      }
    });
    updateStatus();
  }

  /**
   * Any dp change from the device redraws the whole screen from the SDK cache.
   */
  @Override
  public void onDpUpdate(String s, String s1) {
    Logger.d(TAG, "onDpUpdate");
    updateStatus();
  }

  @Override
  public void onRemoved(String s) {

  }

  @Override
  public void onStatusChanged(String s, boolean b) {
    Logger.d(TAG, "onStatusChanged");
    updateStatus();
  }

  @Override
  public void onNetworkStatusChanged(String s, boolean b) {

  }

  @Override
  public void onDevInfoUpdate(String s) {

  }

  /**
   * Reads data point "1" as a Boolean and sends its opposite. Turning the bulb on also sets data
   * point "2" to "colour".
   */
  @OnClick(R.id.btn_tuya_switch)
  public void toChangeSwitch() {
    Logger.d(TAG, "toChangeSwitch:");
    String dps;
    if ((Boolean) TuyaUser.getDeviceInstance().getDps(device.getDevId()).get("1")) {
      dps = "{\"1\": " + "false}";
    } else {
      dps = "{\"1\": " + "true" + " , \"2\": " + "\"colour\"" + "}";
    }
    Logger.d(TAG, "toChangeSwitch:dps__" + dps); // 设备的开和关
    tuyaDevice.publishDps(dps, new IControlCallback() {
      @Override
      public void onSuccess() {
        Logger.d(TAG, "toChangeSwitch:onSuccess");
      }

      @Override
      public void onError(String s, String s1) {
        Logger.d(TAG, "toChangeSwitch:onError " + s + " " + s1);
        // Once the view is destroyed the widgets are unbound, so the toast and redraw are skipped.
        // Otherwise changeSwitchStatus redraws from the cached dps.
        if (getView() == null) return;
        showErrorToast();
        changeSwitchStatus();
      }
    });
  }

  /**
   * Mirrors data point "1". When on, it enables the wheel and seek bar at full opacity; when off,
   * it disables them and drops their alpha to 0.5.
   */
  public void changeSwitchStatus() {
    if ((Boolean) TuyaUser.getDeviceInstance().getDps(device.getDevId()).get("1")) {
      textBtnSwitch.setLocalText(getResources().getString(R.string.smart_plugin_on));
      imgBtnLeft.setImageResource(R.drawable.icon_plugin_setting_bulb_tuya_on);
      btnTuyaSwitch.setBackground(getResources().getDrawable(R.drawable.tuya_btn_rectangle));
      colorPickerView.setEnabled(true);
      seekBar.setEnabled(true);
      colorPickerView.setAlpha(1.0f);
      tvSeekBarPercent.setAlpha(1.0f);
      seekBar.setAlpha(1.0f);
    } else {
      textBtnSwitch.setLocalText(getResources().getString(R.string.smart_plugin_off));
      imgBtnLeft.setImageResource(R.drawable.icon_plugin_setting_bulb_tuya_off);
      btnTuyaSwitch.setBackground(getResources().getDrawable(R.drawable.tuya_btn_rectangle_off));
      seekBar.setEnabled(false);
      colorPickerView.setEnabled(false);
      colorPickerView.setAlpha(0.5f);
      tvSeekBarPercent.setAlpha(0.5f);
      seekBar.setAlpha(0.5f);
    }
  }

  @Subscribe
  public void onEventMainThread(TuyaLightSwitchChangeEvent event){
    changeSwitchStatus();
  }
  /**
   * Sends nothing when the device is unknown, the bulb is off, or data point "2" is not "colour".
   */
  private void publishColor(int color) {
    if (device == null) return;
    i("toSetColor, color is" + color);
    i("toSetColor, colorPickerView.getMask()" + colorPickerView.getMask());
    logDeviceStatus();
    String dps;
    if (!(Boolean) TuyaUser.getDeviceInstance().getDps(device.getDevId()).get("1")) {
      // 设备开关为off
      return;
    }
    if ("colour".equals(TuyaUser.getDeviceInstance().getDps(device.getDevId()).get("2"))) {
      // Example: currentColor 0xFF8000 at progress 128 becomes about 0x804000. Its hue is 30,
      // giving rgbHex "804000", hue digits from "1e", saturation "64" and mask "80".
      int remoteColor = convertColorToRemote();
      i("toSetColor, 转换后color is" + remoteColor);

      // 转换颜色为HEX，解析
      float[] hsb = color2hsb(remoteColor);
      float hsbH = hsb[0];
      float hsbS = hsb[1];
      float hsbB = hsb[2];
      i("hsbH:" + hsbH + " hsbS:" + hsbS + " hsbB:" + hsbB);
      // The payload is RGB as 6 hex digits, then hue (hueHex), then 100 as hex "64", then the seek bar
      // mask in hex. updateStatus reads the color from chars 0 to 6 and the mask from chars 12 to
      // 14. Both sides only agree if hueHex takes 4 chars and saturationHex takes 2.
      String rgbHex = String.format("%06X", (0xFFFFFF & remoteColor));

      String hueHex = MessageUtils.addZeroForNum(Integer.toHexString((int) hsbH), 4);
      String saturationHex = MessageUtils.addZeroForNum(Integer.toHexString(100), 2);
      // The mask fills the last two hex characters, so it has to stay within 0 to 255.
      String maskHex = MessageUtils.addZeroForNum(Integer.toHexString(colorPickerView.getMask() + 0), 2);
      String s = rgbHex + hueHex + saturationHex + maskHex;
      i(s);
      // Only data point "5" is sent, so the switch and mode stay as they are.
      dps = "{\"5\": " + "\"" + s + "\"" + "}";
      tuyaDevice.publishDps(dps, new IControlCallback() {
        @Override
        public void onSuccess() {
          Logger.d(TAG, "toSetColor onSuccess");
        }

        @Override
        public void onError(String s, String s1) {
          Logger.d(TAG, "toSetColor onError " + s + " " + s1);
          if (getView() == null) return;
          // On failure the controls are reset from the cached device state.
          showErrorToast();
          updateStatus();
        }
      });
    }
  }

  /**
   * Splits a packed ARGB int into its red, green and blue bytes and drops the alpha.
   */
  public static float[] color2hsb(int color) {
    float[] hsb = rgb2hsb(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF);
    return hsb;
  }

  /**
   * Hue comes out in degrees from 0 to under 360; saturation and brightness fall between 0 and 1.
   * Example: r=255, g=128, b=0 gives max 255, min 0, brightness 1, saturation 1 and hue 60*128/255
   * = 30.1.
   */
  public static float[] rgb2hsb(int r, int g, int b) {
    int[] coms = new int[]{r, g, b};
    // Sorting a separate array gives min and max while r, g and b keep their order for the hue
    // branches.
    Arrays.sort(coms);
    float min = coms[0];
    float max = coms[2];
    float bright = max / 255;//色彩亮度,也可以理解为B
    // Black (max 0) gets saturation 0 rather than 0/0.
    float saturation = (max == 0) ? 0 : (max - min) / max;//色彩饱和度, 也可以理解为S
    float hue = 0;
    // Greys have no hue and get 0.
    if (max == min) {
      hue = 0;
    } else if (max == r && g >= b) {
      hue = 0 + 60 * (g - b) / (max - min);//色彩色调
    } else if (max == r && g < b) {
      hue = 360 + 60 * (g - b) / (max - min);
    } else if (max == g) {
      hue = 120 + 60 * (b - r) / (max - min);
    } else if (max == b) {
      hue = 240 + 60 * (r - g) / (max - min);
    }
    float[] results = new float[3];
    results[0] = hue;
    results[1] = saturation;
    results[2] = bright;
    return results;
  }

  /**
   * Past the device check, the offline, off and white tests only log; the switch is still redrawn
   * and the colour decoded from data point "5".
   */
  private void updateStatus() {
    Logger.d(TAG, "updataStatus");
    if (device == null) return;
    logDeviceStatus();
    if (!device.getIsOnline()) {
      // 设备是offline
    }
    if (!(Boolean) TuyaUser.getDeviceInstance().getDps(device.getDevId()).get("1")) {
      Logger.d(TAG, "IsOff");
    }
    changeSwitchStatus();
    Logger.d(TAG, "IsOn");
    if ("white".equals(TuyaUser.getDeviceInstance().getDps(device.getDevId()).get("2"))) {
      Logger.d(TAG, " IsWhite");
    }
    Logger.d(TAG, "IsColor");

    String str = (String) TuyaUser.getDeviceInstance().getDps(device.getDevId()).get("5");
    i("整个值为：" + str);
    // Example: "804000001e6480" gives the colour "804000" and the mask "80", which is progress
    // 128.
    String color = str.substring(0, 6);
    i("color" + color);
    int mask = Integer.valueOf(str.substring(12, 14), 16); // 16进制转10进制
    // The wheel shows the colour at full brightness, while brightness is held only in the seek
    // bar.
    int col = convertColorToLocal(Color.parseColor("#" + color));
    if (!colorUnchanged) {
      colorPickerView.setColor(col);
      // setProgress triggers onProgressChanged, so a mask under 25 is raised to 25 before setMask
      // reads the progress back.
      seekBar.setProgress(mask);
      colorPickerView.setMask(seekBar.getProgress());
      tvSeekBarPercent.setText((int) (seekBar.getProgress() * 1.0 / 255 * 100) + "%");
      updateSeekBarPercentPosition();
      currentColor = col;
    }
  }

  /**
   * Dereferences device and unboxes data point "1", so both callers check device for null first.
   */
  private void logDeviceStatus() {
    Logger.d(TAG, " 在线状态：" + device.getIsOnline() + " 开关状态：" + ((Boolean) TuyaUser.getDeviceInstance().getDps(device.getDevId()).get("1")).booleanValue() + " 模式：" + TuyaUser.getDeviceInstance().getDps(device.getDevId()).get("2"));
  }

  private void updateSeekBarPercentPosition() {
    //设置进度百分比的位置
    int progress = seekBar.getProgress();
    int width = seekBar.getWidth();

    // Example: width 600, paddings of 30 each and progress 128 give 540 * 128 / 255 = 271 by
    // integer division, added to the seek bar's own left margin. Both views need RelativeLayout
    // params or the casts throw.
    int offset = (width - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * progress / 255;
    RelativeLayout.LayoutParams seekBarlayoutParams = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
    RelativeLayout.LayoutParams tvSeekBarPercentParams = (RelativeLayout.LayoutParams) tvSeekBarPercent.getLayoutParams();
    tvSeekBarPercentParams.setMargins(
            offset + seekBarlayoutParams.leftMargin,
            tvSeekBarPercentParams.topMargin,
            tvSeekBarPercentParams.rightMargin,
            tvSeekBarPercentParams.bottomMargin);
    tvSeekBarPercent.setLayoutParams(tvSeekBarPercentParams);
    tvSeekBarPercent.invalidate();
    tvSeekBarPercent.setVisibility(View.VISIBLE);
  }

  /**
   * Keeps the hue and saturation of currentColor and replaces its brightness with progress / 255,
   * for example 0.502 at progress 128. It also records currentColor in lastColor for
   * convertColorToLocal.
   */
  private int convertColorToRemote() {
    i("changeColorToRemote-转换前的颜色：" + currentColor);
    lastColor = currentColor;
    float[] hsb = color2hsb(currentColor); // 根据原来的颜色得到hsb三个要素
    i("hsbH:" + hsb[0] + " hsbS:" + hsb[1] + " hsbB:" + hsb[2]);
    int newColor = Color.HSVToColor(new float[]{
            hsb[0], hsb[1], (float) (seekBar.getProgress() * 1.0 / 255)
    });
    i("changeColorToRemote-转换后的颜色：" + newColor);
    return newColor;
  }

  /**
   * The inverse step forces brightness to 1.0 so the wheel shows the pure hue, and sets
   * colorUnchanged when the result exactly equals lastColor.
   */
  private int convertColorToLocal(int color) {
    i("changeColorToLocal-转换前的颜色：" + color);
    float[] hsb = color2hsb(color);
    i("hsbH:" + hsb[0] + " hsbS:" + hsb[1] + " hsbB:" + hsb[2]);
    seekBar.getProgress();
    int newColor = Color.HSVToColor(new float[]{
            hsb[0], hsb[1], 1.0f
    });
    i("changeColorToLocal-转换后的颜色：" + newColor);
    if (newColor == lastColor) {
      colorUnchanged = true;
    } else {
      colorUnchanged = false;
    }
    return newColor;

  }
}
