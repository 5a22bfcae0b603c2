/*
 * Builds the rows of the device management screen as recycler items. getPlugs assembles the
 * accessories section from the device counts cached in AppDataManager's multi-data result and from
 * the Tuya device list. getMoreSupport builds a fixed section with Philips Hue and third-party
 * services. Each row is a PlugItem whose onDo opens the matching list fragment through the host's
 * delegate activity, and rows are separated by PaddedMarginItem dividers. Non-admin users get only
 * the first part of the accessories section.
 */
package com.syvazo.module.settting.ui.devicesetting;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.syvazo.config.ApiConfig;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.ui.DoorSensorListFragment;
import com.syvazo.module.settting.ui.IPCListCombinationFragment;
import com.syvazo.module.settting.ui.SecurityPlugsListFragment;
import com.syvazo.module.settting.ui.SimplePlugsListFragment;
import com.syvazo.module.settting.ui.SmartPlugsListFragment;
import com.syvazo.module.settting.ui.ThirdPartServiceFragment;
import com.syvazo.module.settting.ui.TuyaLightListagment;
import com.syvazo.module.settting.ui.TuyaSmartPlugsListFragment;
import com.syvazo.ui.recycler.BaseRecyclerItem;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.DeviceUtils;
import com.semacalm.R;
import com.tuya.smart.sdk.TuyaUser;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingPlugs {
    public static List<BaseRecyclerItem> getPlugs(final BaseFragment host) {

        MultiDataEntry.ResultBean multiData = AppDataManager.getInstance().getMultiDataEntryResultBean();
        // Returns an empty list when no multi-data has been cached, so the whole section
        // disappears instead of showing rows with missing counts.
        if(multiData == null)
            return new ArrayList<>();

        List<BaseRecyclerItem> plugs = new ArrayList<>();

        // The title is framed by two full-width dividers, and every later row is preceded by an
        // indented one.
        plugs.add(new PaddedMarginItem(host,false));

        plugs.add(new TitleItem(host.getContext(),host.getResources().getString(R.string.device_management_accessories_label)));


        plugs.add(new PaddedMarginItem(host,false));

        // The camera row reads its own count in its constructor and checks runtime permissions
        // before opening its list.
        plugs.add(new IpcCameraItem(host));


        plugs.add(new PaddedMarginItem(host,true));
        plugs.add(new PlugItem(host, host.getResources().getString(R.string.device_managent_smart_plug), R.drawable.icon_device_setting_switch,multiData.getSmart_plug()) {

            @Override
            public void onDo(View v) {

                // isFeatureEnabled returns a constant true, so this tap always opens the smart
                // plug list.
                if (isFeatureEnabled())
                host.getDelegateActivity().addCommonFragment(SmartPlugsListFragment.newInstance());
            }
        });

        // Each Tuya row is built inside its own try block, so an exception from the Tuya SDK only
        // prints a stack trace and the rows after it are still added.
        try {
            plugs.add(new PaddedMarginItem(host,true));
            // The Tuya plug count is the Tuya SDK's device list filtered by the plug product IDs
            // in ApiConfig; a null result counts as 0, which hides the number.
            List tuyaSwitchList = AppDataManager.getInstance().getTuyaDataByType(ApiConfig.plugProductIds,TuyaUser.getDeviceInstance().getDevList());
            plugs.add(new PlugItem(host, host.getResources().getString(R.string.tuya_smart_plugin), R.drawable.icon_device_setting_switch_tuya,tuyaSwitchList == null ? 0 :tuyaSwitchList.size()) {
                @Override
                public void onDo(View v) {
                    host.getDelegateActivity().addCommonFragment(TuyaSmartPlugsListFragment.newInstance());
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            plugs.add(new PaddedMarginItem(host,true));
            // Same lookup as the plug row, but filtered by the light product IDs.
            List tuyaLightList = AppDataManager.getInstance().getTuyaDataByType(ApiConfig.lightProductIds,TuyaUser.getDeviceInstance().getDevList());
            plugs.add(new PlugItem(host, host.getResources().getString(R.string.tuya_color_light), R.drawable.icon_device_setting_bulb_tuya,tuyaLightList != null ? tuyaLightList.size() : 0) {
                @Override
                public void onDo(View v) {
                    host.getDelegateActivity().addCommonFragment(TuyaLightListagment.newInstance());
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }


        plugs.add(new PaddedMarginItem(host,true));
        plugs.add(new PlugItem(host, host.getResources().getString(R.string.relay_name), R.drawable.icon_device_setting_relay,multiData.getRelay()) {

            @Override
            public void onDo(View v) {
                // Relay, wireless siren, keypad and doorbell all open SimplePlugsListFragment,
                // told apart by the integer passed alongside the row title.
                host.getDelegateActivity().addCommonFragment(SimplePlugsListFragment.newInstance(12,host.getResources().getString(R.string.relay_name)));
            }
        });

        // Non-admin users stop after the relay row; the security, door sensor, siren, keypad and
        // doorbell rows are built only for admins.
        if(!AppDataManager.getInstance().isAdmin())
            return plugs;

        plugs.add(new PaddedMarginItem(host,true));
        plugs.add(new PlugItem(host, host.getResources().getString(R.string.device_managent_security_accessories), R.drawable.icon_device_setting_security,multiData.getSecurity_accessories()) {
            @Override
            public void onDo(View v) {
                host.getDelegateActivity().addCommonFragment(SecurityPlugsListFragment.newInstance());
            }
        });

        plugs.add(new PaddedMarginItem(host,true));
        plugs.add(new PlugItem(host, host.getResources().getString(R.string.device_management_door_sensor), R.drawable.icon_device_setting_door_sensor,multiData.getDoorwin()) {
            @Override
            public void onDo(View v) {
                host.getDelegateActivity().addCommonFragment(DoorSensorListFragment.newInstance());
            }
        });

        plugs.add(new PaddedMarginItem(host,true));
        plugs.add(new PlugItem(host, host.getResources().getString(R.string.device_managent_wireless), R.drawable.icon_device_setting_siren,multiData.getWireless_siren()) {
            @Override
            public void onDo(View v) {
                host.getDelegateActivity().addCommonFragment(SimplePlugsListFragment.newInstance(4,host.getResources().getString(R.string.device_managent_wireless)));
            }
        });

        plugs.add(new PaddedMarginItem(host,true));
        plugs.add(new PlugItem(host, host.getResources().getString(R.string.device_managent_keypad), R.drawable.icon_device_setting_keypad,multiData.getRc_keypad()) {
            @Override
            public void onDo(View v) {
                host.getDelegateActivity().addCommonFragment(SimplePlugsListFragment.newInstance(1,host.getResources().getString(R.string.device_managent_keypad)));
            }
        });

        // In this list the doorbell row is the only one left out when its count is zero; every
        // other row is still shown, with its number hidden.
        if(multiData.getDoorbell() > 0){
            plugs.add(new PaddedMarginItem(host,true));
            plugs.add(new PlugItem(host, host.getResources().getString(R.string.device_managent_doorbell), R.drawable.icon_device_setting_visual_doorbell,multiData.getDoorbell()) {
                @Override
                public void onDo(View v) {
                    host.getDelegateActivity().addCommonFragment(SimplePlugsListFragment.newInstance(11,host.getResources().getString(R.string.device_managent_doorbell)));
                }
            });
        }

        return plugs;
    }

    private static boolean isFeatureEnabled(){
        return true;
    }

    /**
     * Camera row whose count comes from the IPC camera field of the cached multi-data result, and
     * whose tap first checks storage and audio permissions.
     */
    public static class IpcCameraItem  extends PlugItem{

        public IpcCameraItem(BaseFragment host) {
            super(host, host.getResources().getString(R.string.device_managent_ip_camera), R.drawable.icon_device_setting_ipc,AppDataManager.getInstance().getMultiDataEntry().getResult().getIpc_camera());
        }

        @Override
        public void onDo(View v) {
            // When a required permission is missing it requests the permissions and returns
            // without opening the list, so the user must tap again after granting them.
            super.onDo(v);
            if(DeviceUtils.isMarshmallow() && ContextCompat.checkSelfPermission(host.getDelegateActivity()
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(host.getDelegateActivity()
                    , Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(host.getDelegateActivity()
                    , Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            {
                requestAudioPermission();
                return;
            }
            if (isFeatureEnabled())
                host.getDelegateActivity().addCommonFragment(IPCListCombinationFragment.newInstance());
        }

        /**
         * Sets the main activity's not-need-to-login flag, then asks for both storage permissions
         * and audio with request code 1; the SDK check keeps Activity.requestPermissions, added in
         * API 23, off older versions.
         */
        public void requestAudioPermission(){

            host.getMainActivity().setNotNeedToLogin(true);
            String[] PERMISSIONS_AUDIO = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
            };
            if(Build.VERSION.SDK_INT>=23){
                host.getMainActivity().requestPermissions( PERMISSIONS_AUDIO,1);
            }
        }
    }


    /**
     * Unlike getPlugs, this does not read the cached multi-data, so it never returns an empty
     * list. The service row passes a count of 0 and the Hue row passes -1, so neither shows a
     * number.
     */
    public static List<BaseRecyclerItem> getMoreSupport(final BaseFragment host){
        List<BaseRecyclerItem> plugs = new ArrayList<>();

        plugs.add(new PaddedMarginItem(host,false));

        plugs.add(new TitleItem(host.getContext(),host.getResources().getString(R.string.device_managent_more_support)));


        plugs.add(new PaddedMarginItem(host,false));

        plugs.add(new PaddedMarginItem(host,true));
        plugs.add(new PhilipsHueItem(host));

        plugs.add(new PaddedMarginItem(host,true));
        plugs.add(new PlugItem(host, host.getResources().getString(R.string.device_managent_third_part_service), R.drawable.icon_device_setting_more_service,0) {

            @Override
            public void onDo(View v) {
                host.getDelegateActivity().addCommonFragment(ThirdPartServiceFragment.newInstance());
            }
        });

        return plugs;
    }
}
