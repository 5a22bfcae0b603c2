/*
 * Shows one Hue bridge, reached at the IP passed to newInstance, with its online state, its name
 * and a grid of its lights. It also offers a button to search for new lights and one to open the
 * bridge settings page. initData initialises HueBridgeManager and connects; each connection event
 * then adjusts the tips and calls refreshBridgeStatus followed by refreshLightList, and bridge
 * state updates trigger the same refreshes. The fragment registers with EventBus in initView and
 * unregisters in onDestroyView, which also drops pending handler messages and disconnects the
 * bridge. A BridgeIdentity event, posted after a bridge is deleted, closes this page.
 */
package com.syvazo.module.hue;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.syvazo.coap.ApiClient;
import com.syvazo.dinnet.databinding.HueLightListBinding;
import com.syvazo.model.HueEntry;
import com.syvazo.module.BaseFragment2;
import com.syvazo.module.hue.dialog.HueAuthDialog;
import com.syvazo.ui.GridSpacingDecoration;
import com.syvazo.ui.adapter.ItemAdapter;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.Logger;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HueLightListFragment extends BaseFragment2<HueLightListBinding> {
    /**
     * The adapter is created once and kept; refreshLightList replaces its whole data set with
     * freshly built HueLightModel objects rather than updating single items.
     */
    private ItemAdapter<HueLightModel> lightAdapter = new ItemAdapter<>();
    private String bridgeIp;
    private Dialog linkDialog;
    /**
     * Used only for the delayed hiding of the no-new-light tip, so clearing all of its callbacks
     * cancels just that timer.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hue_light_list;

    }

    public static HueLightListFragment newInstance(String ip) {
        Bundle args = new Bundle();
        args.putString("bridgeIp", ip);
        HueLightListFragment fragment = new HueLightListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // This registration is paired with the unregister in onDestroyView; while registered, any
        // BridgeIdentity event calls onEvent and removes this page.
        EventBus.getDefault().register(this);
        binding.commonBar.commonBarBack.setOnClickListener(this::onBackClick);
        binding.commonBar.commonBarTitle.setLocalText(getString(R.string.philips_hue));
        binding.btnSearch.setOnClickListener(this::onSearchClick);
        // The status starts as Offline until refreshBridgeStatus in initData reads the manager's
        // real connection state.
        binding.tvBridgeStatus.setLocalText(getResources().getString(R.string.Offline));
        binding.btnSearch.setLocalText(getResources().getString(R.string.search));
        binding.tvOfflineTip.setLocalText(getResources().getString(R.string.tip_hue_offline));
        binding.tvNoLightTip.setLocalText(getResources().getString(R.string.tip_hue_no_light));
        binding.tvNoNewLightTip.setLocalText(getString(R.string.tip_hue_no_new_light));
        binding.btnBridgeSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings page receives the id and name currently held by HueBridgeManager
                // rather than values kept in this fragment.
                getDelegateActivity().addCommonFragment(HueBridgeSettingFragment.newInstance(HueBridgeManager.getInstance().getCurrentBridgeId(), HueBridgeManager.getInstance().getCurrentBridgeName()));
            }
        });
        binding.rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        binding.rv.addItemDecoration(new GridSpacingDecoration(getContext(), getResources().getColor(R.color.colorDeviceSettingLine)));
        binding.rv.setAdapter(lightAdapter);
    }


    private void onBackClick(View view) {
        removeSelf();
    }

    private void onSearchClick(View view) {
        searchLights();
    }
    @Override
    public void initData() {
        super.initData();
        // bridgeIp comes only from the arguments set in newInstance and is what connectBridge
        // connects to.
        bridgeIp = getArguments().getString("bridgeIp");
        Logger.d(TAG, "initData: bridgeIp:" + bridgeIp);
        // The manager is initialised with a context before refreshBridgeStatus and connectBridge,
        // which both query it.
        HueBridgeManager.getInstance().init(getContext());
        refreshBridgeStatus();
        connectBridge();
    }

    @Override
    public void onEnterFragment() {
        super.onEnterFragment();
        Log.d(TAG, "onEnterFragment: ");
        // The viewInitialized check keeps the binding from being touched before the view exists;
        // after returning from the settings page this picks up a name that a rename wrote into the
        // manager.
        if (viewInitialized) {
            binding.tvBridgeName.setText(HueBridgeManager.getInstance().getCurrentBridgeName());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Clearing the handler cancels a pending hide of tvNoNewLightTip that would otherwise run
        // against a destroyed view; disconnecting ends the bridge session opened in connectBridge.
        handler.removeCallbacksAndMessages(null);
        HueBridgeManager.getInstance().disconnect();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint: " + isVisibleToUser);
    }

    private void connectBridge() {
        HueBridgeManager.getInstance().connect(bridgeIp, new HueBridgeManager.BridgeEventListener() {
            @Override
            public void onConnectionEvent(BridgeConnection bridgeConnection, ConnectionEvent connectionEvent) {
                // Each case only adjusts tips or the link dialog, and the shared refreshes after
                // the switch redraw status and lights from the manager's state; for example
                // LINK_BUTTON_NOT_PRESSED opens the push-link dialog and a later AUTHENTICATED
                // closes it.
                switch (connectionEvent) {
                    case CONNECTED:
                        binding.tvOfflineTip.setVisibility(View.GONE);
                        // On CONNECTED the server's list of Hue entries for the current device is
                        // fetched so the manager can hold the entry matching this bridge.
                        fetchRemoteBridgeInfo();
                        break;
                    case AUTHENTICATED:
                        binding.tvOfflineTip.setVisibility(View.GONE);
                        if (linkDialog != null && linkDialog.isShowing()) {
                            linkDialog.dismiss();
                            // The reference is cleared so that showLinkButtonDialog builds a fresh
                            // dialog the next time it is needed.
                            linkDialog = null;
                        }
                        break;
                    case CONNECTION_RESTORED:
                        binding.tvOfflineTip.setVisibility(View.GONE);
                        break;
                    case LINK_BUTTON_NOT_PRESSED:
                        showLinkButtonDialog();
                        break;
                    default:
                        // Any other event is treated as offline: the offline tip is shown and the
                        // no-light tip hidden, so only one tip is on screen.
                        binding.tvOfflineTip.setVisibility(View.VISIBLE);
                        binding.tvNoLightTip.setVisibility(View.GONE);
                        break;
                }
                // Order matters: refreshBridgeStatus sets tvOfflineTip first, and refreshLightList
                // reads that visibility to decide whether the no-light tip may appear.
                refreshBridgeStatus();
                refreshLightList();
            }

            @Override
            public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent bridgeStateUpdatedEvent) {
                switch (bridgeStateUpdatedEvent) {
                    case INITIALIZED:
                        refreshLightList();
                        break;
                    case LIGHTS_AND_GROUPS:
                        refreshLightList();
                        break;
                    // BRIDGE_CONFIG refreshes the status and then continues into default, which
                    // does nothing more; any other state event is ignored.
                    case BRIDGE_CONFIG:
                        refreshBridgeStatus();
                    default:
                        break;
                }
            }
        });
    }

    private void searchLights() {
        // The search button is hidden and disabled while the spinner rotates, so this page cannot
        // start a second search until the first one finishes.
        showSearchingState();
        HueBridgeManager.getInstance().findLights(new HueBridgeManager.DeviceSearchListener() {
            @Override
            public void onDevicesFound(Bridge bridge, List<Device> list, List<HueError> errors) {
            }

            @Override
            public void onDeviceSearchFinished(Bridge bridge, List<HueError> errors, boolean b) {
                // The spinner is removed whatever the outcome; only a false final flag shows the
                // no-new-light tip.
                hideSearchingState();
                if (!b) {
                    showNoNewLightTip();
                }
            }
        });
    }


    private void refreshBridgeStatus() {
        binding.tvBridgeName.setText(HueBridgeManager.getInstance().getCurrentBridgeName());
        // Connected: online icon and text, the online section shown and the offline tip hidden.
        // Not connected: the no-light tip is hidden first, because the offline tip takes its
        // place.
        if (HueBridgeManager.getInstance().isConnected()) {
            binding.ivBridgeIcon.setImageResource(R.drawable.icon_hue_hub_online);
            binding.tvBridgeStatus.setLocalText(getResources().getString(R.string.Online));
            binding.tvBridgeName.setText(HueBridgeManager.getInstance().getCurrentBridgeName());
            binding.layoutOnline.setVisibility(View.VISIBLE);
            binding.tvOfflineTip.setVisibility(View.GONE);
        } else {
            //离线后需要隐藏
            binding.tvNoLightTip.setVisibility(View.GONE);
            binding.ivBridgeIcon.setImageResource(R.drawable.icon_hue_hub_offline);
            binding.tvBridgeStatus.setLocalText(getResources().getString(R.string.Offline));
            binding.layoutOnline.setVisibility(View.GONE);
            binding.tvOfflineTip.setVisibility(View.VISIBLE);
            if (binding.tvNoLightTip.getVisibility() == View.VISIBLE) {
                binding.tvNoLightTip.setVisibility(View.GONE);
            }
        }

    }

    private void refreshLightList() {
        List<LightPoint> lights = HueBridgeManager.getInstance().getLightPoints();
        // A null or empty list hides the grid; three lights, for example, become three
        // HueLightModel cells.
        if (lights != null && lights.size() > 0) {
            binding.tvNoLightTip.setVisibility(View.GONE);
            binding.rv.setVisibility(View.VISIBLE);
            lightAdapter.setNewData(HueLightModel.getModels(lights));
        } else {
            binding.rv.setVisibility(View.GONE);
            //如果bridge断网了，那么只显示断网的这一个提示
            if (binding.tvOfflineTip.getVisibility() != View.VISIBLE) {
                binding.tvNoLightTip.setVisibility(View.VISIBLE);
            }
        }

    }

    private void showSearchingState() {
        binding.btnSearch.setEnabled(false);
        binding.btnSearch.setVisibility(View.GONE);
        binding.ivSearchLoading.setVisibility(View.VISIBLE);
        startRotation(binding.ivSearchLoading);
    }

    private void hideSearchingState() {
        binding.btnSearch.setEnabled(true);
        binding.btnSearch.setVisibility(View.VISIBLE);
        binding.ivSearchLoading.setVisibility(View.GONE);
        stopRotation(binding.ivSearchLoading);
    }

    /**
     * Any animation already on the view is cleared before the rotation starts, and the linear
     * interpolator keeps the spin at a constant speed instead of easing in and out on each turn.
     */
    private void startRotation(View view) {
        view.clearAnimation();
        Animation loadingAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.rotation);
        LinearInterpolator lirInterpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(lirInterpolator);
        view.startAnimation(loadingAnimation);
    }

    private void stopRotation(View view) {
        view.clearAnimation();
    }

    @Subscribe
    public void onEvent(BridgeIdentity entry) {
        removeSelf();
    }

    private void showNoNewLightTip() {
        binding.tvNoNewLightTip.setVisibility(View.VISIBLE);
        // Dropping earlier callbacks first restarts the timer on repeated searches, so the tip
        // stays 3 * 1000 = 3000 ms after the latest search ends.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.tvNoNewLightTip.setVisibility(View.GONE);
            }
        }, 3 * 1000);
    }

    private void showLinkButtonDialog() {
        // Repeated LINK_BUTTON_NOT_PRESSED events reuse the dialog already on screen instead of
        // stacking copies.
        if (linkDialog != null && linkDialog.isShowing()) {
            return;
        }
        linkDialog = new HueAuthDialog(getContext());
        ((HueAuthDialog) linkDialog).setTitle(getString(R.string.tip_hue_push_link_title));
        ((HueAuthDialog) linkDialog).setContent(getString(R.string.tip_hue_click_push_link));
        ((HueAuthDialog) linkDialog).setApngUrl("assets://apng/animation_hue_push_link.png");
        ((HueAuthDialog) linkDialog).setOkText(getString(R.string.cancel));
        ((HueAuthDialog) linkDialog).setOkBtnClickCallback(new HueAuthDialog.OnOkClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
                HueBridgeManager.getInstance().stopBridgeDiscovery();
                HueBridgeManager.getInstance().disconnect();
            }
        });
        // Neither a touch outside the dialog nor the back key dismisses it, so the button above is
        // the user's way out.
        linkDialog.setCanceledOnTouchOutside(false);
        linkDialog.setCancelable(false);
        linkDialog.show();
    }

    private void fetchRemoteBridgeInfo() {
        ApiClient.getApi().getPhilipsHue(AppDataManager.getInstance().getCurrentDeviceId()).enqueue(new Callback<HueEntry>() {
            @Override
            public void onResponse(Call<HueEntry> call, Response<HueEntry> response) {
                // A null body, a null result or an empty list leaves the stored remote info
                // unchanged.
                if (response.body() != null && response.body().getResult() != null && response.body().getResult().size() > 0) {
                    for (HueEntry.ResultBean resultBean : response.body().getResult()) {
                        // Each result whose pid equals the current bridge id is stored and the
                        // status redrawn; if several match, the last one stays. getPid() must not
                        // return null for this equals call.
                        if (resultBean.getPid().equals(HueBridgeManager.getInstance().getCurrentBridgeId())) {
                            HueBridgeManager.getInstance().setBridgeRemoteInfo(resultBean);
                            refreshBridgeStatus();

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HueEntry> call, Throwable t) {
                // Failures are only logged; the page keeps showing whatever info the manager
                // already holds.
                t.printStackTrace();
            }
        });
    }


}
