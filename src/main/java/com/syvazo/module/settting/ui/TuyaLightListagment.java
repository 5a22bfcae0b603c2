/*
 * Shows the user's Tuya lights as a grid and switches each one on or off with a tap. A loading
 * view opens in initData. When the enter animation ends, onFinishAnim builds the adapter, and
 * reload fills it and closes the loading view. reload fills items, which hold the display state,
 * and devices, which hold one SDK handle per light, at the same indexes. A tap publishes dp "1"
 * through the handle at the tapped index, and SDK callbacks write the resulting type back into the
 * item. A device-list change reloads the list, and onDestroyView releases the handles and
 * unregisters the list listener.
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

import com.syvazo.config.ApiConfig;
import com.syvazo.model.TuyaItem;
import com.syvazo.module.BaseFragment;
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

/*
  Lists the Tuya color lights and switches them on or off.
  Item types: 4 = on, 5 = off, 7 = offline, 13 = loading.
 */
public class TuyaLightListagment extends BaseFragment implements ITuyaListChangedListener {

    @BindView(R.id.smart_plugs_list)
    LineGridView listView;
    private TuyaPluginGridItem adapter;
    /**
     * Parallel to devices: items.get(i) and devices.get(i) describe the same light, because reload
     * adds to both in one loop and clearDevices empties both together.
     */
    private ArrayList<TuyaItem> items;
    private Unbinder unbinder;

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_right)
    ImageView commonBarRight;
    @BindView(R.id.common_bar)
    RelativeLayout commonBar;
    @BindView(R.id.smart_plugin_finish)
    LocalTextView finishBtn;
    @BindView(R.id.listview_empty)
    LocalTextView listviewEmpty;
    /**
     * Each handle here was created in reload and is destroyed in clearDevices, which runs on every
     * reload and in onDestroyView.
     */
    ArrayList<TuyaDevice> devices = new ArrayList<>();


    /*
      New Instance
     */
    public static TuyaLightListagment newInstance() {
        return new TuyaLightListagment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.smart_plugin_list_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initData runs after ButterKnife.bind, so every @BindView field it touches is already
        // set.
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();

        // Stays up until reload ends, and reload runs only once onFinishAnim has built the
        // adapter.
        showBlueTimeOutLoadinFramgment();

        commonBarTitle.setLocalText(getResources().getString(R.string.tuya_color_light));
        listviewEmpty.setLocalText(getResources().getString(R.string.listview_empty));
        finishBtn.setLocalText(getResources().getString(R.string.smart_plugin_edit_finish));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards taps on grid cells past the end of items, since the item lists can be
                // rebuilt by reload at any time.
                if (i >= items.size()) {
                    return;
                }
                // In edit mode, a tap opens that light's settings instead of switching it. It also
                // leaves edit mode: the finish button hides and the edit button shows again.
                if (adapter.isEditMode()) {
                    getMainActivity().addCommonFragment(TuyaLightSettingagment.newInstance(items.get(i).getId()));
                    finishBtn.setVisibility(View.GONE);
                    commonBarRight.setVisibility(View.VISIBLE);
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();
                } else {
                    //如果是加载设备，让加载设备功能失效
                    if (items.get(i).getType() == 13) {
                        return;
                    }
                    //如果是离线设备，不能进行设置
                    if (items.get(i).getType() == 7) {
                        return;
                    }
                    boolean isClose;
                    final int type;
                    // Example: a light shown as on (4) sends {"1": false} and expects 5 when it
                    // succeeds. Any other tappable type, in practice 5, sends {"1": true} and
                    // expects 4.
                    if (items.get(i).getType() == 4) {
                        isClose = false;
                        type = 5;
                    } else {
                        isClose = true;
                        type = 4;
                    }
                    // The light is set to loading (13) before the command goes out, so more taps
                    // on it are ignored. Only onSuccess, onError, a dp update or a reload changes
                    // it from 13.
                    final TuyaItem item = items.get(i);
                    // Captured before the switch to 13 so that onError can put the item back in
                    // the state it showed.
                    final int oldType = item.getType();
                    items.get(i).setType(13);
                    adapter.notifyDataSetChanged();
                    // Dp "1" is the same key that updateItemState and onDpUpdate read to decide
                    // between 4 and 5.
                    String label = "{\"1\": " + isClose + "}";
                    final TuyaDevice tuyaDevice = new TuyaDevice(items.get(i).getId());

                    // Sent through the handle at the same index as the tapped item, which relies
                    // on the two lists staying parallel. The separate tuyaDevice made above is
                    // destroyed in both callbacks.
                    devices.get(i).publishDps(label, new IControlCallback() {

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            tuyaDevice.onDestroy();
                            item.setType(oldType);
                            adapter.notifyDataSetChanged();
                            showErrorToast();
                        }

                        @Override
                        public void onSuccess() {
                            tuyaDevice.onDestroy();
                            item.setType(type);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        listView.setEmptyView(listviewEmpty);
        // Hidden until reload knows whether any lights exist.
        commonBarRight.setVisibility(View.GONE);
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        // The adapter, the first load and the SDK list listener are set up only after the enter
        // animation finishes.
        initAdapter();
    }

    private void initAdapter() {
        items = new ArrayList<>();
        adapter = new TuyaPluginGridItem(getActivity(), items);
        listView.setAdapter(adapter);
        reload();
        // Registered after the first reload, so later device-list changes each trigger a full
        // rebuild through onDeviceChanged.
        TuyaUser.getDeviceInstance().registerTuyaListChangedListener(this);
        adapter.setOnClickBtnColorChangeListener(new TuyaPluginGridItem.OnColorChangeClickListener() {
            @Override
            public void onClick(String id, String name) {
                // The colour button on a grid cell opens the full setting screen for that light,
                // using its id and name.
                getDelegateActivity().addCommonFragment(TuyaLightNewSettingfragment.newInstance(id,name));
            }
        });
    }


    /**
     * Rebuilds the whole list. It destroys the old device handles, keeps the beans that
     * AppDataManager matches for ApiConfig.lightProductIds, and gives each light a fresh handle and
     * listener. It closes the loading shown in initData.
     */
    private void reload() {

        clearDevices();
        ArrayList<DeviceBean> beans = (ArrayList<DeviceBean>) TuyaUser.getDeviceInstance().getDevList();


        // Only beans whose product matches ApiConfig.lightProductIds are kept, in the order
        // getTuyaDataByType returns them.
        List<DeviceBean> deviceBeanList = AppDataManager.getInstance().getTuyaDataByType(ApiConfig.lightProductIds,beans);
        for (int i = 0; i < deviceBeanList.size(); i++) {
            // 5 is only a starting value; updateItemState overwrites it straight away with 4, 5 or
            // 7.
            final TuyaItem item = new TuyaItem(deviceBeanList.get(i).getDevId(), deviceBeanList.get(i).getName(), 5);
            final int capturedIndex = i;
            updateItemState(deviceBeanList.get(i), item);

            TuyaDevice device = new TuyaDevice(deviceBeanList.get(i).getDevId());
            device.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String devId, String dpStr) {
                    // The new on/off state is read from the SDK's cached dps for devId, not parsed
                    // from dpStr.
                    boolean isOpen = (boolean) TuyaUser.getDeviceInstance().getDps(devId).get("1");
                    if (isOpen) {
                        item.setType(4);
                    } else {
                        item.setType(5);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onStatusChanged(String devId, boolean online) {
                    // Runs updateItemState again with the bean from this reload's list and does
                    // not use the online argument itself.
                    updateItemState(deviceBeanList.get(capturedIndex), item);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onNetworkStatusChanged(String devId, boolean status) {
                }

                @Override
                public void onDevInfoUpdate(String devId) {
                    // The name is read again from the SDK's bean for this device.
                    item.setName(TuyaUser.getDeviceInstance().getDev(devId).getName());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onRemoved(String devId) {
                }
            });
            items.add(item);
            devices.add(device);
        }
        adapter.notifyDataSetChanged();
        // Both branches hide the finish button. The edit button shows when there are lights; an
        // empty list makes it INVISIBLE, which keeps its space.
        if (items.size() > 0) {
            finishBtn.setVisibility(View.GONE);
            commonBarRight.setVisibility(View.VISIBLE);
        } else {
            finishBtn.setVisibility(View.GONE);
            commonBarRight.setVisibility(View.INVISIBLE);
        }

        closeLoadingFragment();
    }

    /**
     * Requires items to be non-null, which initAdapter ensures by creating it before the first
     * reload.
     */
    private void clearDevices() {
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                devices.get(i).onDestroy();
            }
            devices.clear();
        }
        items.clear();
    }


    /**
     * Maps a bean to an item type. An offline bean gives 7 whatever its dps hold. An online bean
     * gives 4 when dp "1" is true and 5 when it is false.
     */
    private void updateItemState(DeviceBean deviceBean, final TuyaItem item) {
        if (deviceBean.getIsOnline()) {
            boolean isOpen = (boolean) TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("1");
            if (isOpen) {
                item.setType(4);
            } else {
                item.setType(5);
            }
        } else {
            item.setType(7);
        }
    }


    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }


    /**
     * The finish button and the edit button in the bar both toggle edit mode through this method.
     */
    @OnClick({R.id.smart_plugin_finish, R.id.common_bar_right})
    public void tiggerEdit() {
        // Leaving edit mode hides the finish button and shows the edit button again. Entering it
        // shows the finish button and hides the edit button.
        if (adapter.isEditMode()) {
            finishBtn.setVisibility(View.GONE);
            commonBarRight.setVisibility(View.VISIBLE);
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
        } else {
            finishBtn.setVisibility(View.VISIBLE);
            commonBarRight.setVisibility(View.GONE);
            adapter.setEditMode(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound first. Handles are then destroyed and the list listener is removed, so
        // no reload runs against unbound views.
        unbinder.unbind();
        clearDevices();
        TuyaUser.getDeviceInstance().unRegisterTuyaListChangedListener(this);
    }

    @Override
    public void onDeviceChanged(TuyaListBean tuyaListBean) {
        // Any device-list change rebuilds every item, and this also clears items left in loading
        // (13).
        reload();
    }
}
