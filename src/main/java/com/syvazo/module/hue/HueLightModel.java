/*
 * Binds one Hue light into a grid cell and lets the user toggle it from there. getIcon and
 * getStatusText choose between on, off and offline from the cached LightState and the bridge flag.
 * convert uses both, sends the colour button to LightControlFragment and the icon tap to
 * HueBridgeManager.setLightOnOrOff. During a toggle a spinner replaces the icon until the result
 * returns.
 */
package com.syvazo.module.hue;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvazo.dinnet.databinding.HueLightItemBinding;
import com.syvazo.module.main.view.DelegateActivity;
import com.syvazo.ui.adapter.ListItemModel;
import com.syvazo.util.Logger;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightState;
import com.semacalm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One grid cell per LightPoint. Bridge reachability is given by getModels, and the light's state
 * is read in the constructor and again after a tap has switched the light.
 */
public class HueLightModel implements ListItemModel<HueLightItemBinding> {

    private LightPoint lightPoint;

    private boolean bridgeReachable; //整个bridge网络是否OK
    private LightState lightState;  //单个light的状态

    public HueLightModel(boolean bridgeReachable, LightPoint lightPoint) {
        this.lightPoint = lightPoint;
        this.bridgeReachable = bridgeReachable;
        // The state is captured once here, so getIcon and getStatusText reflect it until a
        // successful toggle re-reads it or getModels builds a new model.
        lightState = lightPoint.getLightState();
        Log.d("hue"+lightPoint.getName(), "HueLightModel:hue: " + lightState.getHue() + "/bright:" + lightState.getBrightness());
        Log.d("hue"+lightPoint.getName(),          "HueLightModel:rgb: " + lightState.getColor().getRGB().r + "," + lightState.getColor().getRGB().g + "," + lightState.getColor().getRGB().b + "/bright:" + lightState.getColor().getBrightness());

    }

    @Override
    public void convert(BaseViewHolder holder, HueLightItemBinding binding) {
        Logger.d("huehue", "convert: " + getIcon());
        binding.mainSectionIcon.setImageResource(getIcon());
        binding.mainSectionName.setText(lightPoint.getName());
        binding.mainSectionStatus.setLocalText(binding.getRoot().getResources().getString(getStatusText()));
        // The colour button depends only on the bridge flag, so an unreachable light on a
        // connected bridge can still open LightControlFragment.
        if (bridgeReachable) {
            binding.btnColorChange.setEnabled(true);
            binding.btnColorChange.setAlpha(1f);
        } else {
            binding.btnColorChange.setEnabled(false);
            binding.btnColorChange.setAlpha(0.5f);
        }
        binding.btnColorChange.setVisibility(View.VISIBLE);
        binding.btnColorChange.setFocusable(true);
        binding.btnColorChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DelegateActivity) v.getContext()).addCommonFragment(LightControlFragment.newInstance(lightPoint.getIdentifier()));
            }
        });
        // Toggling needs both the light and the bridge reachable; otherwise the icon is disabled
        // and getIcon shows the offline drawable.
        binding.mainSectionIcon.setEnabled(lightState.isReachable() && bridgeReachable);
        binding.mainSectionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoading((ImageView) v);

                // The target is the opposite of the on flag read from lightPoint at tap time, not
                // from the cached lightState: a light that is on is switched off, and one that is
                // off is switched on.
                HueBridgeManager.getInstance().setLightOnOrOff(!lightPoint.getLightState().isOn(), lightPoint, new HueBridgeManager.ResultCallback() {
                    @Override
                    public void onSuccess() {
                        // Only the icon is redrawn from the re-read state; the status text keeps
                        // its old value until the cell is bound again.
                        lightState = lightPoint.getLightState();
                        stopLoading((ImageView) v);
                    }

                    @Override
                    public void onFail(ReturnCode returnCode, List<HueError> list) {
                        // On failure lightState is unchanged, so the icon returns to what it
                        // showed before the tap.
                        stopLoading((ImageView) v);
                    }
                });
            }
        });

    }

    /**
     * Example: a reachable light on a connected bridge that is on gets the on bulb; if either flag
     * is false the offline bulb is shown whatever the on state.
     */
    public int getIcon() {
        if (lightState.isReachable() && bridgeReachable) {
            if (lightState.isOn()) {
                return R.drawable.icon_main_bulb_tuya_on;
            } else {
                return R.drawable.icon_main_bulb_tuya_off;
            }
        } else {
            return R.drawable.icon_main_bulb_tuya_offline;
        }
    }

    public int getStatusText() {
        if (lightState.isReachable() && bridgeReachable) {
            if (lightState.isOn()) {
                return R.string.smart_plugin_on;
            } else {
                return R.string.smart_plugin_off;
            }
        } else {
            return R.string.tuya_plugin_offline;
        }
    }

    @Override
    public void onDo(View view) {

    }

    /**
     * Null input returns null, which refreshLightList does not pass because it checks the list
     * first; the connection flag is read once, so every model built in one call shares it.
     */
    public static List<HueLightModel> getModels(List<LightPoint> lights) {
        if (lights != null) {
            boolean reachable = HueBridgeManager.getInstance().isConnected();
            Log.d("hue", "getModels:bridgeReachable: " + reachable);
            ArrayList<HueLightModel> models = new ArrayList<>();
            for (LightPoint light : lights) {
                models.add(new HueLightModel(reachable, light));
            }
            return models;
        }
        return null;
    }

    /**
     * The loading drawable replaces the icon while it spins; stopLoading restores the icon from
     * getIcon and stops the rotation.
     */
    private void startLoading(ImageView v) {
        v.setImageResource(R.drawable.icon_main_btn_loading);
        startRotation(v);
    }

    private void stopLoading(ImageView v) {
        v.setImageResource(getIcon());
        stopRotation(v);
    }

    private void startRotation(View view) {
        view.clearAnimation();
        Animation loadingAnimation = AnimationUtils.loadAnimation(view.getContext(),
                R.anim.rotation);
        LinearInterpolator lirInterpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(lirInterpolator);
        view.startAnimation(loadingAnimation);
    }

    private void stopRotation(View view) {
        view.clearAnimation();
    }

    @Override
    public int getLayoutID() {
        return R.layout.smart_plugin_grid_item;
    }
}
