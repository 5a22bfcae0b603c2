/*
 * Shows the account's Tuya devices whose product is in the plug product ids as a grid, where the
 * user can switch each plug on or off or open its edit screen. The grid is built only after the
 * entry animation: initAdapter creates items and the adapter, calls reload, then subscribes to SDK
 * device-list changes, each of which calls reload again. reload keeps items and devices as
 * parallel lists, with one TuyaItem and one TuyaDevice per plug at the same index, and registers a
 * listener per device that rewrites that item's type and refreshes the adapter. onDestroyView
 * releases the devices and drops the list subscription.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.model.TuyaItem;
import com.syvazo.module.BaseFragment;
import com.syvazo.config.ApiConfig;
import com.syvazo.module.settting.adapter.TuyaPluginGridItem;
import com.syvazo.ui.LineGridView;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.semacalm.R;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaListChangedListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.TuyaListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the account's Tuya smart plugs filtered by ApiConfig.plugProductIds. A tap toggles a plug, and in
 * edit mode a tap opens ModifyTuyaFragment. The whole list rebuilds whenever the SDK reports a
 * device list change.
 */
public class TuyaSmartPlugsListFragment extends BaseFragment implements ITuyaListChangedListener {
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_right)
    ImageView commonBarRight;
    @BindView(R.id.common_bar)
    RelativeLayout commonBar;
    @BindView(R.id.smart_plugs_list)
    LineGridView smartPlugsList;
    @BindView(R.id.listview_empty)
    LocalTextView listviewEmpty;
    @BindView(R.id.smart_plugin_finish)
    LocalTextView smartPluginFinish;
    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView to clear the bound views.
     */
    private Unbinder unbinder;
    /**
     * Backing list for the adapter; index i matches devices index i because reload adds to both in
     * the same loop.
     */
    private ArrayList<TuyaItem> items;
    private TuyaPluginGridItem adapter;
    /**
     * One SDK device handle per plug; the tap handler publishes through devices.get(position), so
     * this list must stay aligned with items.
     */
    ArrayList<TuyaDevice> devices = new ArrayList<>();

    public static TuyaSmartPlugsListFragment newInstance() {
        return new TuyaSmartPlugsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.smart_plugin_list_layout, container, false);
        // Views must be bound before initData, which sets texts and listeners on them.
        unbinder = ButterKnife.bind(this, rootView);
        initData();
        return rootView;
    }

    @Override
    public void initData() {
        super.initData();

        // The loading view stays up until reload finishes and calls closeLoadingFragment.
        showBlueTimeOutLoadinFramgment();
        commonBarTitle.setLocalText(getResources().getString(R.string.tuya_smart_plugin));
        listviewEmpty.setLocalText(getResources().getString(R.string.listview_empty));
        smartPluginFinish.setLocalText(getResources().getString(R.string.smart_plugin_edit_finish));
        smartPlugsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int  position, long id) {
                // Taps on positions without a backing item are ignored, so the items.get calls
                // below stay in range.
                if (position >= items.size()) {
                    return;
                }

                // In edit mode a tap opens ModifyTuyaFragment for that plug with delete shown,
                // then leaves edit mode the same way tiggerEdit does.
                if(adapter.isEditMode()){
                    getMainActivity().addCommonFragment(ModifyTuyaFragment.newInstance(new Builder()
                            .setId(items.get(position).getId())
                            .setAdd(false).setType("smart_plugin")
                            .setName(items.get(position).getName())
                            .setShowDelete(true)));
                    smartPluginFinish.setVisibility(View.GONE);
                    commonBarRight.setVisibility(View.VISIBLE);
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();
                }else{
                    // item types: 11 on, 12 off, 13 switching, 14 offline
                    if(items.get(position).getType() == 13){ return;}
                    if(items.get(position).getType() == 14){ return;}
                    // Example: an item of type 11 publishes dp 1 false with target 12, and an item
                    // of type 12 publishes dp 1 true with target 11.
                    final int nowType = items.get(position).getType();
                    String dps = null;
                    final int newType;
                    if(nowType == 11){
                        dps = "{\"1\": false}";
                        newType = 12;
                    }else{
                        dps = "{\"1\": true}";
                        newType = 11;
                    }
                    // The plug is marked switching (13) so further taps are ignored. onSuccess,
                    // onError, a dp update or a status change moves it out of 13.
                    final TuyaItem item = items.get(position);
                    items.get(position).setType(13);
                    adapter.notifyDataSetChanged();
                    final TuyaDevice tuyaDevice = new TuyaDevice(items.get(position).getId());
                    devices.get(position).publishDps(dps, new IControlCallback() {
                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            tuyaDevice.onDestroy();
                            item.setType(nowType);
                            adapter.notifyDataSetChanged();
                            showErrorToast();
                        }

                        @Override
                        public void onSuccess() {
                            tuyaDevice.onDestroy();
                            item.setType(newType);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        smartPlugsList.setEmptyView(listviewEmpty);
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        // The adapter and device list are built only once the entry animation has finished.
        initAdapter();
    }

    private void initAdapter() {
        items = new ArrayList<>();
        adapter = new TuyaPluginGridItem(getActivity(), items);
        smartPlugsList.setAdapter(adapter);
        reload();
        // Registered after the first reload, so later list changes from the SDK trigger a full
        // rebuild through onDeviceChanged.
        TuyaUser.getDeviceInstance().registerTuyaListChangedListener(this);
    }

    private void reload(){
        // Destroys the previous device handles and clears both lists, so a rebuild starts empty
        // instead of appending duplicates.
        releaseDevices();
        ArrayList<DeviceBean> devList = (ArrayList<DeviceBean>) TuyaUser.getDeviceInstance().getDevList();
        // Keeps only devices whose product is in ApiConfig.plugProductIds.
        final List<DeviceBean> deviceBeans = AppDataManager.getInstance().getTuyaDataByType(ApiConfig.plugProductIds, devList);
        for(int i=0; i<deviceBeans.size(); i++) {
            // Starts as off (12), then updateItemStatus sets 11, 12 or 14 from the bean's online
            // flag and cached dp 1.
            final TuyaItem item = new TuyaItem(deviceBeans.get(i).getDevId(), deviceBeans.get(i).getName(), 12);
            updateItemStatus(deviceBeans.get(i), item);
            final int index = i;
            TuyaDevice device;
            device = new TuyaDevice(deviceBeans.get(i).getDevId());
            items.add(item);
            devices.add(device);
            // Each listener is bound to its own item, so SDK events for one plug change only that
            // grid cell.
            device.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String devId, String dpStr) {
                    // Reads dp 1 from the SDK's cached dps for the device rather than parsing
                    // dpStr.
                    boolean isOn = (boolean) TuyaUser.getDeviceInstance().getDps(devId).get("1");
                    if(isOn){
                        item.setType(11);
                    }else{
                        item.setType(12);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onRemoved(String devId) {

                }

                @Override
                public void onStatusChanged(String devId, boolean online) {
                    // Re-derives the type from the bean captured during this reload.
                    updateItemStatus(deviceBeans.get(index), item);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onNetworkStatusChanged(String devId, boolean status) {

                }

                @Override
                public void onDevInfoUpdate(String devId) {
                    item.setName(TuyaUser.getDeviceInstance().getDev(devId).getName());
                    adapter.notifyDataSetChanged();
                }
            });
        }
        adapter.notifyDataSetChanged();
        // The edit icon is shown only when there are plugs, and INVISIBLE keeps its layout space;
        // the finish text is hidden either way.
        if(items.size() > 0){
            smartPluginFinish.setVisibility(View.GONE);
            commonBarRight.setVisibility(View.VISIBLE);
        }else{
            smartPluginFinish.setVisibility(View.GONE);
            commonBarRight.setVisibility(View.INVISIBLE);
        }

        // Pairs with showBlueTimeOutLoadinFramgment in initData; it also runs on each later
        // rebuild.
        closeLoadingFragment();
    }

    private void releaseDevices(){
        if(devices != null){
            for(int i=0; i<devices.size(); i++){
                devices.get(i).onDestroy();
            }
            devices.clear();
        }
        items.clear();
    }

    /**
     * Offline devices get 14 whatever their dps say; online ones get 11 or 12 from dp 1, which is
     * unboxed from the cache and so must be present as a Boolean.
     */
    private void updateItemStatus(DeviceBean bean, TuyaItem item){
        boolean isOn = false;
        if(bean.getIsOnline()) {
            isOn = (boolean) TuyaUser.getDeviceInstance().getDps(bean.getDevId()).get("1");
            if (isOn) {
                item.setType(11);
            } else {
                item.setType(12);
            }
        }else{
            item.setType(14);
        }
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @OnClick({R.id.common_bar_right, R.id.smart_plugin_finish})
    public void tiggerEdit(){
        if(adapter.isEditMode()){
            smartPluginFinish.setVisibility(View.GONE);
            commonBarRight.setVisibility(View.VISIBLE);
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
        }else{
            smartPluginFinish.setVisibility(View.VISIBLE);
            commonBarRight.setVisibility(View.GONE);
            adapter.setEditMode(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Destroys each device handle and clears both lists, then stops the list-change callbacks.
        releaseDevices();
        TuyaUser.getDeviceInstance().unRegisterTuyaListChangedListener(this);
    }

    @Override
    public void onDeviceChanged(TuyaListBean tuyaListBean) {
        // Any change to the account's device list rebuilds the grid from scratch.
        reload();
    }
}
