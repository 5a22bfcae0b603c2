/*
 * Screen for a single Tuya light that is offline. It shows the light's name and an offline status
 * and listens for SDK events on that device. When the device reports online, or a dp or status
 * event finds the stored bean online, it opens TuyaLightNewSettingfragment for the same id and
 * name and removes itself. The bar's right button opens ModifyTuyaFragment to edit or delete the
 * light. The listener is unregistered in onDestroyView.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.Logger;
import com.syvazo.util.StringUtils;
import com.semacalm.R;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TuyaLightNewSettingOfflinefragment extends BaseFragment  implements IDevListener {

    private Unbinder unbinder;
    @BindView(R.id.setting_back)
    ImageView settingBack;
    @BindView(R.id.tuya_title)
    LocalTextView tuyaTitle;
    @BindView(R.id.common_bar_right)
    ImageView commonBarRight;
    private String id;
    private String name;

    private TuyaDevice device;

    private DeviceBean deviceBean;

    @BindView(R.id.layout_offline)
    RelativeLayout layoutOffline;



    private String[] modes = new String[]{StringUtils.localize("Colored Mode"), StringUtils.localize("White Light Mode")};

    @BindView(R.id.tuya_light_status)
    LocalTextView tuyaLightStatus;

    /**
     * id and name travel in the arguments Bundle; initData reads them back, so instances must come
     * from here.
     */
    public static TuyaLightNewSettingOfflinefragment newInstance(String id,String name){
        TuyaLightNewSettingOfflinefragment offlinefragment = new TuyaLightNewSettingOfflinefragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        bundle.putString("name",name);
        offlinefragment.setArguments(bundle);
        return offlinefragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tuya_color_light_settting_offline_layout, container,false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Stops SDK callbacks so they cannot call removeSelf or addCommonFragment after the views
        // are gone.
        device.unRegisterDevListener();
    }

    @Override
    public void initData() {
        super.initData();

        id = getArguments().getString("id");
        name = getArguments().getString("name");

        // The bean is fetched once here; checkOnlineAndOpenSetting and toEdit read this same bean
        // later.
        deviceBean =  TuyaUser.getDeviceInstance().getDev(id);
        device = new TuyaDevice(id);
        device.registerDevListener(this);

        tuyaTitle.setLocalText(name);
        commonBarRight.setVisibility(View.VISIBLE);
        tuyaLightStatus.setLocalText(getResources().getString(R.string.tuya_plugin_offline));
    }


    @OnClick(R.id.setting_back)
    public void toBack() {
        removeSelf();
    }

    @OnClick(R.id.common_bar_right)
    public void toEdit() {
        // Opens the modify screen for an existing light (add false, type "light", delete shown)
        // and then closes this offline screen.
        getMainActivity().addCommonFragment(ModifyTuyaFragment.newInstance(new Builder().setId(deviceBean.getDevId()).setAdd(false).setType("light").setName(deviceBean.getName()).setShowDelete(true)));
        removeSelf();
    }





    @Override
    public void onDpUpdate(String s, String s1) {
        Logger.d(TAG,"onDpUpdate");
        checkOnlineAndOpenSetting();
    }

    @Override
    public void onStatusChanged(String s, boolean b) {
        Logger.d(TAG,"onStatusChanged");
        // An online status opens the setting screen directly, without consulting deviceBean.
        if(b){
            getDelegateActivity().addCommonFragment(TuyaLightNewSettingfragment.newInstance(id,name));
            removeSelf();
            return;
        }
        // Not reached when b is true; otherwise the decision falls to the stored bean's online
        // flag.
        checkOnlineAndOpenSetting();
    }

    @Override
    public void onNetworkStatusChanged(final String s, final boolean b) {

    }

    @Override
    public void onRemoved(String s) {

    }

    @Override
    public void onDevInfoUpdate(final String s) {

    }


    /**
     * Opens the setting screen and removes this one only when deviceBean reports online; otherwise
     * it only logs.
     */
    private void checkOnlineAndOpenSetting(){
        logDeviceStatus();
        if(!deviceBean.getIsOnline()){
            Logger.d(TAG, "IsOffline");
        }else {
            Logger.d(TAG, "IsOnline");
            getDelegateActivity().addCommonFragment(TuyaLightNewSettingfragment.newInstance(id,name));
            removeSelf();
        }
    }

    private void logDeviceStatus(){
        boolean isOnline = deviceBean.getIsOnline();
        // Logs dp "1" as the on/off flag and dp "2" as the mode; the cast requires dp "1" to be
        // present as a Boolean.
        boolean isOpen = (boolean)TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("1");
        Object mode = TuyaUser.getDeviceInstance().getDps(deviceBean.getDevId()).get("2");
        Logger.d(TAG," 在线状态："+isOnline+" 开关状态："+isOpen+" 模式："+ mode );
    }


}
