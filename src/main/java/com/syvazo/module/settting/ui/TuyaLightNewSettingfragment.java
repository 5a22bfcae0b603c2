/*
 * Shows a settings screen for one smart light, with a two-tab strip and a pager holding a
 * colour-mode page and a white-mode page. It keeps the tabs, pager, title and enabled state in
 * step with the device's data points. Each onResume runs initData, which reads the id and name
 * arguments set by newInstance, looks up the device, registers this fragment as its listener and
 * rebuilds the tabs and pages; onPause unregisters that listener. Selecting a tab publishes the
 * matching mode to the device, and device callbacks call refreshStatus, which moves the pager to
 * the reported mode. If the device is offline while this screen is on top, the screen is replaced
 * by the offline settings fragment.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.model.TabEntity;
import com.syvazo.model.TuyaLightSwitchChangeEvent;
import com.syvazo.model.TuyaListChange;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.main.adapter.ModuleFragmentAdapter;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.MainFragmentViewPager;
import com.syvazo.ui.MyTabLayout;
import com.syvazo.util.Logger;
import com.syvazo.util.StringUtils;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.semacalm.R;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TuyaLightNewSettingfragment extends BaseFragment implements IDevListener{
    @BindView(R.id.common_bar_right)
    ImageView commonBarRight;
    @BindView(R.id.tuya_light_status)
    LocalTextView tuyaLightStatus;
    @BindView(R.id.layout_offline)
    RelativeLayout layoutOffline;
    @BindView(R.id.tuya_title)
    LocalTextView tuyaTitle;
    @BindView(R.id.setting_back)
    ImageView settingBack;
    @BindView(R.id.setting_tab)
    MyTabLayout settingTab;
    @BindView(R.id.settting_viewpager)
    MainFragmentViewPager setttingViewpager;
    /**
     * Cached device record looked up by id in initData. When the device list has no entry it is
     * null, and then refreshStatus does nothing and tab selection only moves the pager.
     */
    private DeviceBean deviceBean;
    private Unbinder unbinder;
    /**
     * Tab labels in page order: index 0 is the colour page and the "colour" mode, index 1 is the
     * white page and the "white" mode.
     */
    private String[] modeNames = {StringUtils.localize("Colored Mode"), StringUtils.localize("White Light Mode")};
    private String id;
    private String name;
    private  ArrayList<CustomTabEntity> tabEntities;
    private ModuleFragmentAdapter pagerAdapter;
    /**
     * Control handle for this device, created and registered as listener on every resume and
     * unregistered in onPause, so device callbacks reach this fragment only between those two
     * points.
     */
    private TuyaDevice tuyaDevice;

    /**
     * initData reads the id and name back from the arguments under these same keys, so the
     * fragment needs to be created through this method.
     */
    public static TuyaLightNewSettingfragment newInstance(String id, String name) {
        TuyaLightNewSettingfragment fragment = new TuyaLightNewSettingfragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tuya_color_light_settting_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so onDeviceChange receives
        // list-change events for the whole life of the view, including while paused.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null only if the fragment pauses before its first resume has run initData.
        if(tuyaDevice != null){
            tuyaDevice.unRegisterDevListener();
        }

    }

    @Override
    public void onDestroyView() {
        Logger.d(TAG, "onDestroyView");
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

    }

    @Override
    public void initData() {
        super.initData();
        id = getArguments().getString("id");
        name = getArguments().getString("name");

        deviceBean = TuyaUser.getDeviceInstance().getDev(id);

        tuyaDevice = new TuyaDevice(id);
        tuyaDevice.registerDevListener(this);

        tuyaTitle.setLocalText(name);
        commonBarRight.setVisibility(View.VISIBLE);


        // Tabs and pages are rebuilt on every resume; both lists follow the order of modeNames so
        // a tab position and a page position refer to the same mode.
        tabEntities = new ArrayList<>();
        for (int i = 0; i < modeNames.length; i++) {
            tabEntities.add(new com.syvazo.model.TabEntity(modeNames[i]));
        }
        settingTab.setTextsize(13);
        settingTab.setTabData(tabEntities);
        ArrayList<BaseFragment> fragmentArrayList = new ArrayList<>();
        new TuyaColorModeFragment();
        fragmentArrayList.add(TuyaColorModeFragment.newInstance(id));
        new TuyaWhiteModeFragment();
        fragmentArrayList.add(TuyaWhiteModeFragment.newInstance(id));

        // The child fragment manager ties the two page fragments to this fragment's lifetime.
        pagerAdapter = new ModuleFragmentAdapter(getChildFragmentManager(), fragmentArrayList);
        setttingViewpager.setAdapter(pagerAdapter);

        settingTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                setttingViewpager.setCurrentItem(position);
                // Without a device record the pager still switches but no switch event or mode is
                // sent.
                if(null == deviceBean){
                    return;
                }
                // The switch event is posted before the power check, so subscribers receive it
                // even when the light is off and no mode is published.
                EventBus.getDefault().post(new TuyaLightSwitchChangeEvent(true));
                // When power dp "1" reads false, the mode change is skipped and only the page
                // switch above takes effect.
                if (!(Boolean) TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("1")) {
                    Logger.d(TAG, "IsOff");
                    return;
                }

                // Payload is JSON keyed by dp id: position 0 sends {"2": "colour"}; any other
                // position sends {"2": "white"}.
                String mode = "{\"2\": \"colour\"}";
                if(position == 0){
                    mode = "{\"2\": \"colour\"}";
                }else{
                    mode = "{\"2\": \"white\"}";
                }

                // Both result callbacks are empty; the shown mode is updated again only when the
                // device reports its dp through onDpUpdate, which reruns refreshStatus.
                tuyaDevice.publishDps(mode, new IControlCallback(){
                    @Override
                    public void onError(String s, String s1) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });




            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        setttingViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                i("null?:" + settingTab.getTabCount() + ",position:" + position);
                try {
                    // Keeps the tab strip in step when the pager is swiped; a position outside the
                    // tab count falls back to tab 0, and any exception from the tab layout is
                    // swallowed.
                    if (position >= 0 && position < settingTab.getTabCount())
                        settingTab.setCurrentTab(position);
                    else
                        settingTab.setCurrentTab(0);
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Applies the current mode and power state before the offline check below, which may then
        // replace this screen.
        refreshStatus();

        // The swap happens only when this fragment is the top one, so an offline device found
        // while another screen covers this one adds nothing.
        if (deviceBean != null && !deviceBean.getIsOnline() && getDelegateActivity().isFragmentInTop("TuyaLightNewSettingfragment")) {
            getDelegateActivity().addCommonFragment(TuyaLightNewSettingOfflinefragment.newInstance(id, name));
            removeSelf();
        }

    }

    @OnClick(R.id.setting_back)
    public void toBack() {
        removeSelf();
    }




    @OnClick(R.id.common_bar_right)
    public void toEdit(){

        // Opens the edit screen for this light with delete shown, taking the id and name from the
        // cached device record.
        getMainActivity().addCommonFragment(ModifyTuyaFragment.newInstance(new Builder()
                .setId(deviceBean.getDevId()).setAdd(false).setType("light")
                .setName(deviceBean.getName()).setShowDelete(true)));

    }


    @Override
    public void onDpUpdate(String devId, String dpStr) {
        Logger.d(TAG, "onDpUpdate");

        // Any dp change re-syncs the pager page, title and enabled state from the device's current
        // data points.
        refreshStatus();
    }

    @Override
    public void onRemoved(String devId) {
        Logger.d(TAG, "onRemoved: my is " + id + "remote id is" + devId);
        // Compares against the argument id, so removal of any other device is ignored.
        if (devId.equals(id)) {
            removeSelf();
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        Logger.d(TAG, "onStatusChanged, online is " + online);
        // Going offline swaps to the offline screen only when this fragment is on top;
        // refreshStatus still runs afterwards whatever the device id.
        if (devId.equals(deviceBean.getDevId())) {
            if (!online) {
                if (getDelegateActivity().isFragmentInTop("TuyaLightNewSettingfragment")) {
                    getDelegateActivity().addCommonFragment(TuyaLightNewSettingOfflinefragment.newInstance(id, name));
                    removeSelf();
                }
            }

        }

        refreshStatus();

    }

    @Override
    public void onDevInfoUpdate(String devId) {
        // Re-reads the name from the device list for the reported id and shows it as the title.
        deviceBean.setName(TuyaUser.getDeviceInstance().getDev(devId).getName());
        tuyaTitle.setLocalText(deviceBean.getName());

    }

    // dp "1" holds the power switch, dp "2" the light mode
    private void refreshStatus() {
        Logger.d(TAG, "updataStatus");
        if (deviceBean == null) {
            return;
        }
        logDeviceStatus();
        // Mode dp "2" equal to "colour" selects page 0; any other value, including a missing one,
        // selects page 1.
        if ("colour".equals(TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("2"))) {
            Logger.d(TAG, "IsColor");
            setttingViewpager.setCurrentItem(0);
        } else {
            setttingViewpager.setCurrentItem(1);
        }

        // The title is refreshed from the device list on every status refresh, not only on
        // onDevInfoUpdate.
        deviceBean.setName(TuyaUser.getDeviceInstance().getDev(id).getName());
        tuyaTitle.setLocalText(deviceBean.getName());

        // Power off disables the pager and tabs and dims the tabs to half opacity; power on
        // re-enables both and restores full opacity.
        if (!(Boolean) TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("1")) {
            Logger.d(TAG, "IsOff");
            setttingViewpager.setEnabled(false);
            settingTab.setEnabled(false);
            settingTab.setAlpha(0.5f);
        } else {
            setttingViewpager.setEnabled(true);
            settingTab.setEnabled(true);
            settingTab.setAlpha(1f);

        }


    }

    private void logDeviceStatus(){
        // Writes online flag, power dp "1" and mode dp "2" in one debug line.
        Logger.d(TAG,
                " 在线状态：" + deviceBean.getIsOnline() + " 开关状态："
                        + ((Boolean) TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("1")).booleanValue() + " 模式："
                        + TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("2"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChange(TuyaListChange tuyaListChange) {
        // Closes the screen when a device-list change no longer holds this id, independently of
        // the onRemoved callback.
        if (TuyaUser.getDeviceInstance().getDev(id) == null) {
            removeSelf();
        }
    }

}
