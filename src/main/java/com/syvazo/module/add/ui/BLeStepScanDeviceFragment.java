/*
 * Scanning fills devices, which DeviceAdapter shows. A tap on a row runs toConnect: it stops the
 * scan, records the hub in connecting, fetches the hub's token and starts the Bluetooth
 * connection. The EventBus handlers carry the attempt on from there: the open-notify event sends
 * IsNewDevice, that command's reply chooses the next screen, and connect failures or stops go to
 * fail(), which scans again. Every handler does nothing while connecting is null, and clearing
 * connecting ends the attempt. The fragment listens on EventBus from onCreateView until
 * onDestroyView.
 */
package com.syvazo.module.add.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.syvazo.coap.ApiClient;
import com.syvazo.devicecmd.BleUtil;
import com.syvazo.devicecmd.DeviceCommands;
import com.syvazo.model.BleConnectFailEvent;
import com.syvazo.model.BleConnectStopEvent;
import com.syvazo.model.BleOpenNotifySuccessEvent;
import com.syvazo.model.BleSendCMDWithDataEvent;
import com.syvazo.model.BleStartScanEvent;
import com.syvazo.model.DeviceTokenEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.StringUtils;
import com.semacalm.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The first step of adding a hub: the hubs nearby that offer their set-up over Bluetooth, each under
 * its device id. A tap connects to one and binds AddDeviceService with its device token; a new hub
 * is named next (BleStepDeviceNameFragment), one that is set up asks for its password
 * (BleStepCheckPasswordFragment, mode 0). Scanning starts again on BleStartScanEvent.
 */
public class BLeStepScanDeviceFragment extends BaseFragment {

    /**
     * These layout views are used by initData and toUp, so they are read only after onCreateView
     * has inflated the layout and bound it.
     */
    ImageView commonBarBack;
    LocalTextView commonBarRight;
    RelativeLayout commonTitleBar;
    ImageView centerIcon;
    LocalTextView hintToCloseToPhone;
    RecyclerView rvDeviceList;
    RelativeLayout lyDeviceList;
    ImageView imgBtnUp;
    LinearLayout lySearch;
    LocalTextView title;
    View line;

    private Unbinder unbinder;
    /**
     * The adapter's backing list. startScan empties it, and each named scan report is appended
     * without checking for an entry already in the list.
     */
    private final List<BleDevice> devices = new ArrayList<BleDevice>();
    /**
     * onDestroyView sets this to null; onScanning checks for null so that a scan report arriving
     * after the view is gone is dropped.
     */
    private DeviceAdapter adapter;

    /**
     * The hub tapped, until it has said whether it is new.
     */
    private BleDevice connecting;

    public static BLeStepScanDeviceFragment newInstance() {
        return new BLeStepScanDeviceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ble_scan_device_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The fragment registers here, before the first scan in onFinishAnim can lead to any BLE
        // event, and unregisters in onDestroyView.
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    @Override
    public void initData() {
        commonBarRight.setLocalText(getResources().getString(R.string.ble_scan_help));
        hintToCloseToPhone.setLocalText(getResources().getString(R.string.ble_scan_close_to_phone));
        title.setLocalText(getResources().getString(R.string.ble_scan_list_title));
        // The adapter must exist before startScan runs, because startScan calls
        // notifyDataSetChanged on it.
        adapter = new DeviceAdapter();
        rvDeviceList.setLayoutManager(new LinearLayoutManager(getDelegateActivity()));
        rvDeviceList.setAdapter(adapter);
        ApngImageLoader.getInstance().displayApng("assets://apng/animation_open_bluetooth.png", centerIcon, new ApngImageLoader.ApngConfig(2147483646, true));
    }

    /**
     * Scanning starts only once the screen's show animation has ended, not when the view is
     * created.
     */
    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        startScan();
    }

    private void startScan() {
        // With Bluetooth off, only the toast is shown: the old list is kept and no scan starts.
        if (!BleUtil.isOpenBlue()) {
            showToast(StringUtils.s(getResources().getString(R.string.ble_open_device_blue)));
            return;
        }
        // Emptying the list first means that a rescan, for example one started by fail(), shows
        // only the hubs found again.
        devices.clear();
        adapter.notifyDataSetChanged();
        BleUtil.setScanRuleWithUUID(20000);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // A device without a name is skipped, since its name is both the row's text and
                // the id sent to getDeviceToken.
                if (bleDevice.getName() == null || adapter == null) {
                    return;
                }
                devices.add(bleDevice);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
            }
        });
    }

    /**
     * Connects to the hub; its device token, from the cloud, lets AddDeviceService hear the cloud
     * confirm it.
     */
    private void toConnect(final BleDevice bleDevice) {
        // The scan is stopped before connecting; the list keeps the hubs already found.
        BleManager.getInstance().cancelScan();
        showLoadingFragment(1);
        // connecting is set before the request goes out so that the reply can check it still
        // belongs to the current attempt.
        connecting = bleDevice;
        ApiClient.getApi().getDeviceToken(bleDevice.getName()).enqueue(new Callback<DeviceTokenEntry>() {
            @Override
            public void onResponse(Call<DeviceTokenEntry> call, Response<DeviceTokenEntry> response) {
                // A reply is treated as stale when connecting has changed. For example, if fail()
                // cleared connecting while the token request for hub A was pending, null != A
                // leads to fail(), which returns at once because connecting is null.
                if (connecting != bleDevice || response.body() == null) {
                    fail();
                    return;
                }
                // The service is bound with the token before the connection starts; the next step
                // then waits for BleOpenNotifySuccessEvent.
                getMainActivity().bindAddDeviceService(response.body().getResult(), true);
                BleUtil.connected(bleDevice);
            }

            @Override
            public void onFailure(Call<DeviceTokenEntry> call, Throwable t) {
                fail();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleOpenNotifySuccessEvent event) {
        if (connecting == null) {
            return;
        }
        // This needs the signed-in user's result to be present; the uid goes with the IsNewDevice
        // command.
        DeviceCommands.isNewDevice(AppDataManager.getInstance().getUser().getResult().getUid());
    }

    /**
     * IsNewDevice: status 1 is a new hub, any other one that is set up already.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleSendCMDWithDataEvent event) {
        // Replies to other commands, and every reply that arrives while no tap is pending, are
        // left to other subscribers.
        if (connecting == null || !"IsNewDevice".equals(JsonUtils.getString(event.getJsonObject(), "cmd"))) {
            return;
        }
        // connecting is cleared before the next screen opens, so that a later connect-stop or
        // connect-fail event reaches fail() and is ignored there: no error toast, no disconnect.
        connecting = null;
        closeLoadingFragment();
        // Status 1 opens the naming step; any other value opens the password check in mode 0.
        if (1 == JsonUtils.getInt(event.getJsonObject(), "status")) {
            getDelegateActivity().addCommonFragment(BleStepDeviceNameFragment.newInstance());
        } else {
            getDelegateActivity().addCommonFragment(BleStepCheckPasswordFragment.newInstance(0));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleConnectFailEvent event) {
        // Both failure events end up in fail(), which does nothing unless a tap is pending.
        fail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleConnectStopEvent event) {
        fail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleStartScanEvent event) {
        startScan();
    }

    /**
     * The null guard means one failed attempt shows the error toast and disconnects only once,
     * even when several failure paths fire for it.
     */
    private void fail() {
        if (connecting == null) {
            return;
        }
        connecting = null;
        closeLoadingFragment();
        showErrorToast();
        BleUtil.disconnectBle();
        // Rescanning empties the list, so the user picks again from fresh results.
        startScan();
    }

    public void toBack() {
        removeSelf();
    }

    public void toHelp() {
        new BleHelpDialog(getDelegateActivity()).show();
    }

    /**
     * The arrow and the title fold and unfold the list of hubs.
     */
    public void toUp() {
        // If the list is visible, it is hidden and the arrow is turned 180 degrees; if it is
        // hidden, it is shown and the arrow goes back to 0.
        boolean shown = lyDeviceList.getVisibility() == View.VISIBLE;
        lyDeviceList.setVisibility(shown ? View.GONE : View.VISIBLE);
        imgBtnUp.setRotation(shown ? 180 : 0);
    }

    public void toUp2() {
        toUp();
    }

    /**
     * The scan is cancelled and the adapter cleared so that late scan reports do nothing, and the
     * fragment unregisters so that no BLE event reaches it after its views are unbound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BleManager.getInstance().cancelScan();
        EventBus.getDefault().unregister(this);
        adapter = null;
        unbinder.unbind();
    }

    /**
     * Reads devices directly: one row per entry, showing the device's name, and a tap on the row
     * starts toConnect for that device.
     */
    private class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The holder is an anonymous subclass because RecyclerView.ViewHolder is abstract and
            // needs no extra fields here.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wifi_select_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The device is captured at bind time, so the click listener connects to the hub this
            // row showed.
            final BleDevice device = devices.get(position);
            ((TextView) holder.itemView.findViewById(R.id.ap_step_three_wifi_item_text)).setText(device.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toConnect(device);
                }
            });
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    }
}
