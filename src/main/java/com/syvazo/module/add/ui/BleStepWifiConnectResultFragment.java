/*
 * Shows the failed-connection result screen of a Bluetooth Wi-Fi setup flow, with a failure
 * animation and three actions: retry, choose another network, or exit. newInstance packs the
 * failure flag, network name, password and mode into the arguments Bundle. onCreateView binds the
 * views and then calls initData, which reads those arguments to fill or hide the credential rows
 * and renumber the step indicators. The mode read there also decides where toExit navigates to,
 * and the optional ResultRetryListener is told about a retry only after this screen removes
 * itself.
 */
package com.syvazo.module.add.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.devicecmd.BleUtil;
import com.syvazo.devicecmd.DeviceCommands;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.other.BleOfflineFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.StringUtils;
import com.github.sahasbhop.apng.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.semacalm.R;

public class BleStepWifiConnectResultFragment extends BaseFragment {

    /**
     * Read from the arguments; when false, the hint, name, password and retry views are hidden and
     * the credentials are never read.
     */
    private boolean isSetWifiFail;
    private String wifiName;
    private String wifiPassword;

    @OnClick(R.id.ap_step_retry)
    public void toRetry() {
        // removeSelf runs before the listener is called; with no listener set through setCallBack,
        // the tap only removes this screen.
        removeSelf();
        if (callBack != null) {
            callBack.toRetry();
        }
    }


    @OnClick(R.id.ap_step_exit)
    public void toExit() {
        // BLE is stopped first, then mMode picks the return screen: 0 goes to WelcomeFragment, 1
        // to BleOfflineFragment, and any other value skips navigation entirely. An existing
        // instance of the target is popped back to; otherwise every common fragment is removed and
        // a fresh instance is added.
        DeviceCommands.stopBle();

        switch (mMode) {
            case 0:
                if (getDelegateActivity().isCommonFragmentExist(WelcomeFragment.class.getName())) {
                    getDelegateActivity().removeToFragment(WelcomeFragment.class.getName());
                } else {
                    getDelegateActivity().removeAllCommonFragment();
                    getDelegateActivity().addCommonFragment(WelcomeFragment.newInstance());
                }
                break;
            case 1:
                if (getDelegateActivity().isCommonFragmentExist(BleOfflineFragment.class.getName())) {
                    getDelegateActivity().removeToFragment(BleOfflineFragment.class.getName());
                } else {
                    getDelegateActivity().removeAllCommonFragment();
                    getDelegateActivity().addCommonFragment(BleOfflineFragment.newInstance());
                }
                break;
        }

        // new Handler() binds to the looper of the calling thread (the UI thread for a click), so
        // the disconnect runs there 500 ms after the navigation calls above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BleUtil.disconnectBle();
            }
        }, 500);
    }

    @OnClick(R.id.ap_step_select_other)
    public void toResetNetWork() {
        // Pops back to the network-selection step, dropping this screen and any steps above it.
        getDelegateActivity().removeToFragment(BleStepThreeFragment.class.getName());
    }

    @BindView(R.id.ap_step_wifi_connect_result)
    LocalTextView apStepWifiConnectResult;
    @BindView(R.id.ap_step_wifi_connect_result_hint_1)
    LocalTextView apStepWifiConnectResultHint1;
    @BindView(R.id.ap_step_wifi_connect_result_name)
    LocalTextView apStepWifiConnectResultName;
    @BindView(R.id.ap_step_wifi_connect_result_code)
    LocalTextView apStepWifiConnectResultCode;
    @BindView(R.id.ap_step_retry)
    LocalCustomButton apStepRetry;
    @BindView(R.id.ap_step_select_other)
    LocalCustomButton apStepSelectOther;
    @BindView(R.id.ap_step_exit)
    LocalCustomButton apStepExit;
    @BindView(R.id.ap_step_three_icon)
    ImageView apStepThreeIcon;
    @BindView(R.id.num_1)
    TextView num1;
    @BindView(R.id.num_2)
    TextView num2;
    @BindView(R.id.num_3)
    TextView num3;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Taken from the "mode" argument in initData; it drives both the step numbering and the exit
     * target.
     */
    private int mMode;

    /**
     * The keys here must match the ones initData reads. For example, newInstance(true, "Home",
     * "1234", 1) shows "Home" and "1234", hides step 1, and makes exit return to
     * BleOfflineFragment.
     */
    public static BleStepWifiConnectResultFragment newInstance(boolean isSetWifiFail, String wifiName, String wifiPwd, int mode) {
        BleStepWifiConnectResultFragment fragment = new BleStepWifiConnectResultFragment();
        Bundle b = new Bundle();
        b.putBoolean("isSetWifiFail", isSetWifiFail);
        b.putString("wifiName", wifiName);
        b.putString("wifiPwd", wifiPwd);
        b.putInt("mode", mode);
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ble_step_wifi_connect_result_layout, container, false);
        // Binding has to come before initData, because initData writes straight into the bound
        // view fields.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }


    @Override
    public void initData() {


        // getArguments() is dereferenced without a check, so the fragment only works when it was
        // created through newInstance.
        isSetWifiFail = getArguments().getBoolean("isSetWifiFail");
        if (isSetWifiFail) {
            wifiName = getArguments().getString("wifiName");
            wifiPassword = getArguments().getString("wifiPwd");

            // Builds the text as the localized label, a colon, and then the value; a name of
            // "Home" gives "<label>:Home", and a missing name gives the text "null".
            String wfname = StringUtils.localize(getResources().getString(R.string.ap_step_wifi_connect_result_wifi)) + ":" + wifiName;
            String wfpwd = StringUtils.localize(getResources().getString(R.string.ap_step_wifi_connect_result_password)) + ":" + wifiPassword;

            apStepWifiConnectResultHint1.setLocalText(getResources().getString(R.string.ap_step_wifi_connect_result_hint_1));
            apStepWifiConnectResultName.setText(wfname);
            apStepWifiConnectResultCode.setText(wfpwd);
        } else {
            apStepWifiConnectResultHint1.setVisibility(View.GONE);
            apStepWifiConnectResultName.setVisibility(View.GONE);
            apStepWifiConnectResultCode.setVisibility(View.GONE);
            apStepRetry.setVisibility(View.GONE);
        }

        // These texts are set whatever the flag says, so the title always shows the fail string.
        apStepRetry.setLocalText(getResources().getString(R.string.Retry));
        apStepSelectOther.setLocalText(getResources().getString(R.string.ap_step_wifi_connect_result_reset));
        apStepExit.setLocalText(getResources().getString(R.string.welcome_exit_ap));
        apStepWifiConnectResult.setLocalText(getResources().getString(R.string.ap_step_wifi_connect_result_fail));

        // Loads the failure animation from the app assets into the icon; onFinishAnim starts it
        // later if it is not already running.
        ApngImageLoader.getInstance().displayApng("assets://apng/animation_device_connected_failed.png", apStepThreeIcon, new ApngImageLoader.ApngConfig(Integer.MAX_VALUE - 1, false));
        mMode = getArguments().getInt("mode");
        // Mode 1 shows a two-step indicator: num1 is hidden and the rest read 1, 2. Every other
        // mode shows 1, 2, 3.
        if (mMode == 1) {
            num1.setVisibility(View.GONE);
            num2.setText("1");
            num3.setText("2");
        } else {
            num1.setVisibility(View.VISIBLE);
            num2.setText("2");
            num3.setText("3");
        }


    }

    @Override
    public void onFinishAnim() {
        // The view is null after unbind, and the drawable can be missing if the APNG has not
        // finished loading; either case returns quietly.
        if (apStepThreeIcon == null) {
            return;
        }

        ApngDrawable apngDrawable = ApngDrawable.getFromView(apStepThreeIcon);
        if (apngDrawable == null) {
            return;
        }

        // Starting only when not running avoids restarting an animation that is already playing.
        if (!apngDrawable.isRunning()) {
            apngDrawable.start();
        }
    }

    public interface ResultRetryListener {
        public void toRetry();
    }

    private ResultRetryListener callBack;

    public ResultRetryListener getCallBack() {
        return callBack;
    }

    public void setCallBack(ResultRetryListener callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the view fields, which is why onFinishAnim checks apStepThreeIcon for null.
        unbinder.unbind();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true for every back press, so the meaning of this value to the host decides
        // whether back does anything here.
        return true;
    }
}
