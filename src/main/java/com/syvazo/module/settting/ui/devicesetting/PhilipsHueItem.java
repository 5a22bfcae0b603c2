/*
 * Philips Hue row with no count. A tap asks the server for the Hue bridge linked to the current
 * device, then opens either that bridge's light list or the bridge scan page. HueBridgeManager is
 * initialised before the request and is given the server's bridge info before the known-bridge
 * lookup.
 */
package com.syvazo.module.settting.ui.devicesetting;

import android.view.View;

import com.syvazo.coap.ApiClient;
import com.syvazo.module.BaseFragment;
import com.syvazo.model.HueEntry;
import com.syvazo.module.hue.HueBridgeManager;
import com.syvazo.module.hue.HueLightListFragment;
import com.syvazo.module.hue.dialog.HueScanFragment;
import com.syvazo.util.AppDataManager;
import com.semacalm.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhilipsHueItem extends PlugItem {

    public PhilipsHueItem(BaseFragment host) {
        super(host, host.getResources().getString(R.string.philips_hue), R.drawable.icon_device_setting_hue, -1);
    }

    @Override
    public void onDo(View v) {
        super.onDo(v);

        // Initialised before the request because the callback queries its known bridges.
        HueBridgeManager.getInstance().init(host.getContext());

            // The loading overlay is closed in both callback paths before any fragment is opened.
            host.showLoadingFragment(1);
            // A known bridge opens its light list directly; otherwise the bridge scan page is opened
            ApiClient.getApi().getPhilipsHue(AppDataManager.getInstance().getCurrentDeviceId()).enqueue(new Callback<HueEntry>() {
                @Override
                public void onResponse(Call<HueEntry> call, Response<HueEntry> response) {
                    host.closeLoadingFragment();

                    if (response.body() != null && response.body().getResult() != null && response.body().getResult().size() > 0) {
                        // Only the first returned bridge is used; any further entries are ignored.
                        HueEntry.ResultBean bridgeAlertInfo = response.body().getResult().get(0);

                        HueBridgeManager.getInstance().setBridgeRemoteInfo(bridgeAlertInfo);

                        // A bridge whose pid is already known opens its light list with the stored
                        // IP address; an unknown pid is passed to the scan page.
                        if (HueBridgeManager.getInstance().checkBridgeWhetherKnow(bridgeAlertInfo.getPid())) {
                            host.getDelegateActivity().addCommonFragment(HueLightListFragment.newInstance(HueBridgeManager.getInstance().getKnowBridge(bridgeAlertInfo.getPid()).getIpAddress()));
                        } else {
                            openManualBridge(bridgeAlertInfo.getPid());
                        }
                    } else {
                        // An empty body, an empty result or a network failure opens the scan page
                        // with an empty pid.
                        openManualBridge("");
                    }
                }

                @Override
                public void onFailure(Call<HueEntry> call, Throwable t) {
                    host.closeLoadingFragment();
                    openManualBridge("");
                }
            });
    }

    private void openManualBridge(String pid) {
        host.getDelegateActivity().addCommonFragment(HueScanFragment.newInstance(pid));
    }
}
