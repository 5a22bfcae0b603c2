/*
 * Finds a Hue bridge on the local network, connects to it and then opens HueLightListFragment for
 * it. startScan runs discovery through HueBridgeManager, and connectBridge connects by IP and
 * reacts to connection and state events. If the bridge asks for its link button to be pressed, a
 * non-cancelable HueAuthDialog prompts the user. When the bridge reaches INITIALIZED, a known
 * bridge goes straight to the light list. A new bridge is first renamed to a default name and then
 * registered with the server through ApiClient. Failures show a temporary not-found tip or an
 * error toast and keep this screen open.
 */
package com.syvazo.module.hue.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.syvazo.dinnet.databinding.HueScanBinding;
import com.syvazo.coap.ApiClient;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment2;
import com.syvazo.module.hue.HueBridgeManager;
import com.syvazo.module.hue.HueLightListFragment;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.Logger;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionEvent;
import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeDiscoveryResult;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.semacalm.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HueScanFragment extends BaseFragment2<HueScanBinding> {
    /**
     * Main-thread handler used only to hide the not-found tip after a delay. onDestroyView clears
     * its callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Holds the link-button prompt while it may be showing. INITIALIZED dismisses it and resets
     * this field to null.
     */
    private Dialog dialog;
    /**
     * Unique id of a bridge to reconnect to. An empty value means whichever bridge is found first
     * gets set up as a new one.
     */
    private String hueUnionId;


    public static HueScanFragment newInstance(String hueUnionId) {
        Bundle args = new Bundle();
        args.putString("hueUnionId", hueUnionId);
        HueScanFragment fragment = new HueScanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hue_scan;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        hueUnionId = getArguments().getString("hueUnionId");
        ((HueScanBinding) mBinding).commonBar.commonBarTitle.setLocalText(getString(R.string.philips_hue));
        ((HueScanBinding) mBinding).commonBar.commonBarBack.setOnClickListener(this::onBackClick);

        ((HueScanBinding) mBinding).tvScanTip.setLocalText(getString(R.string.tip_hue_scan));
        ((HueScanBinding) mBinding).btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });

        ((HueScanBinding) mBinding).tvNotFound.setLocalText(getResources().getString(R.string.tip_hue_bridge_not_found));
        ((HueScanBinding) mBinding).btnSearch.setLocalText(getResources().getString(R.string.search));

        // The manager is initialised before any scan can run, including the automatic scan just
        // below.
        HueBridgeManager.getInstance().init(getDelegateActivity());
        // A known bridge id starts the search right away
        if(!TextUtils.isEmpty(hueUnionId)){
            startScan();
        }

    }

    private void onBackClick(View v) {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        // Drops a pending hide runnable, which would otherwise touch the binding after the view is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void startScan(){
        showScanning();
        HueBridgeManager.getInstance().startBridgeDiscovery(new HueBridgeManager.DiscoveryListener() {
            @Override
            public void onFinished(List<BridgeDiscoveryResult> list, ReturnCode returnCode) {
                // Discovery counts as a success only with SUCCESS and at least one result. A null
                // or empty list shows the not-found tip, the same as any other failure.
                if (ReturnCode.SUCCESS == returnCode && list != null && list.size() > 0) {
                    if( !TextUtils.isEmpty(hueUnionId)){
                        boolean found = false;
                        // Example: with hueUnionId "A" and results "B" then "A", the second result
                        // is connected and the loop stops. With no match, the spinner is hidden
                        // and the not-found tip shown.
                        for( BridgeDiscoveryResult discoveryResult : list){
                            if(hueUnionId.equals(discoveryResult.getUniqueID())){
                                connectBridge(discoveryResult);
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            hideScanning();
                            showNotFoundTip();
                        }

                    }else {
                        // Without a target id the first discovered bridge is taken, even when
                        // several were found.
                        connectBridge(list.get(0));
                    }
                } else {
                    hideScanning();
                    showNotFoundTip();
                }
            }
        });
    }

    private void connectBridge(BridgeDiscoveryResult discoveryResult){
        Logger.d(TAG, "connectBridge: " + discoveryResult.getUniqueID() + "/" + discoveryResult.getIP());
        HueBridgeManager.getInstance().connect(discoveryResult.getIP(), new HueBridgeManager.BridgeEventListener(){
            @Override
            public void onConnectionEvent(BridgeConnection connection, ConnectionEvent event) {
                // Any connection event hides the spinner. Only LINK_BUTTON_NOT_PRESSED is handled
                // further; all other events are ignored here.
                hideScanning();
                switch (event) {
                    case LINK_BUTTON_NOT_PRESSED:
                        showLinkButtonDialog();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event) {
                hideScanning();
                switch (event) {
                    case INITIALIZED:
                        // The link-button prompt closes once the bridge is ready. Clearing the
                        // field makes any later prompt get built anew.
                        if(dialog!=null && dialog.isShowing()){
                            dialog.dismiss();
                            dialog = null;
                        }

                        // A newly found bridge is renamed and registered first
                        if(TextUtils.isEmpty(hueUnionId)) {
                            // For a new bridge, renameBridge and then registerBridge run before
                            // the light list opens. A failure at either step leaves this screen
                            // open with an error toast.
                            renameBridge(bridge, discoveryResult.getIP());
                        }else{
                            getDelegateActivity().addCommonFragment(HueLightListFragment.newInstance(discoveryResult.getIP()));
                            removeSelf();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void renameBridge(final Bridge bridge, String ipAddress) {
        // The overlay opened here stays up through a successful rename. registerBridge's callbacks
        // close it, or onFail here closes it.
        showLoadingFragment(1);
        HueBridgeManager.getInstance().changeBridgeName(getString(R.string.hue_bridge_default_name), new HueBridgeManager.ResultCallback() {
            @Override
            public void onSuccess() {
                registerBridge(bridge, ipAddress);
            }

            @Override
            public void onFail(ReturnCode code, List<HueError> errors) {
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }

    private void registerBridge(Bridge bridge, String ipAddress) {

        // Registers the bridge with the server under the current device id, sending the bridge's
        // identifier and the name read from the bridge object.
        ApiClient.getApi().addPhilipsHue(AppDataManager.getInstance().getCurrentDeviceId(), bridge.getIdentifier(), bridge.getName()).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                closeLoadingFragment();
                // A non-2xx HTTP response counts as a failure. Only a successful response updates
                // the stored bridge name and moves on to the light list.
                if (!response.isSuccessful()) {
                    showErrorToast();
                    return;
                }
                HueBridgeManager.getInstance().updateCurrentBridgeName(bridge.getName());
                getDelegateActivity().addCommonFragment(HueLightListFragment.newInstance(ipAddress));
                removeSelf();
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }

    private void showLinkButtonDialog() {
        // Without this check, repeated LINK_BUTTON_NOT_PRESSED events while the prompt is up would
        // stack dialogs on top of each other.
        if(dialog!=null && dialog.isShowing()){
            return;
        }
        dialog = new HueAuthDialog(getContext());
        ((HueAuthDialog)dialog).setTitle(getString(R.string.tip_hue_push_link_title));
        ((HueAuthDialog)dialog).setContent(getString(R.string.tip_hue_click_push_link));
        ((HueAuthDialog)dialog).setApngUrl("assets://apng/animation_hue_push_link.png");
        ((HueAuthDialog)dialog).setOkText(getString(R.string.cancel));
        ((HueAuthDialog)dialog).setOkBtnClickCallback(new HueAuthDialog.OnOkClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                // The button is labelled cancel: it closes the prompt, stops discovery and
                // disconnects from the bridge.
                dialog.dismiss();
                HueBridgeManager.getInstance().stopBridgeDiscovery();
                HueBridgeManager.getInstance().disconnect();
            }
        });
        // Neither an outside touch nor the back key closes the prompt. It closes only through its
        // button or when a bridge reaches INITIALIZED.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

    }


    private void showNotFoundTip() {
        ((HueScanBinding)mBinding).tvNotFound.setVisibility(View.VISIBLE);
        // Clearing earlier callbacks restarts the 3000 ms timer. A second failure within 3 seconds
        // then keeps the tip visible for a full 3 seconds from that failure instead of hiding it
        // early.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((HueScanBinding)mBinding).tvNotFound.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * The button and the spinner swap places while a scan or connection runs, and hideScanning
     * reverses each step.
     */
    private void showScanning() {
        ((HueScanBinding)mBinding).btnSearch.setEnabled(false);
        ((HueScanBinding)mBinding).btnSearch.setVisibility(View.GONE);
        ((HueScanBinding)mBinding).ivScanning.setVisibility(View.VISIBLE);
        startRotation(((HueScanBinding)mBinding).ivScanning);
    }

    private void hideScanning() {
        ((HueScanBinding)mBinding).btnSearch.setEnabled(true);
        ((HueScanBinding)mBinding).btnSearch.setVisibility(View.VISIBLE);
        ((HueScanBinding)mBinding).ivScanning.setVisibility(View.GONE);
        stopRotation(((HueScanBinding)mBinding).ivScanning);
    }

    private void startRotation(View view) {
        // Clearing first drops any rotation already running, so each scan starts the spin afresh.
        // The linear interpolator replaces the one from the animation resource so the speed stays
        // constant.
        view.clearAnimation();
        final Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), com.semacalm.R.anim.rotation);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        view.startAnimation(operatingAnim);
    }

    private void stopRotation(View view) {
        view.clearAnimation();
    }
}
