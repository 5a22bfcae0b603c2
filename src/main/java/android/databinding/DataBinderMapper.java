package android.databinding;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * What the data-binding compiler would generate here (there is none in this build): DataBindingUtil
 * asks it for the binding class of a layout. The binding classes are written by hand in
 * com.syvazo.dinnet.databinding, each with a (DataBindingComponent, View) constructor; the table
 * below names the binding of each layout the code binds. A layout not named here has none.
 */
class DataBinderMapper {

    static final int TARGET_MIN_SDK = 21;

    private static final String PACKAGE = "com.syvazo.dinnet.databinding.";

    private static final Map<String, String> NAMED = new HashMap<String, String>();

    static {
        NAMED.put("fragment_hue_light_control", "FragmentHueLightControlBinding");
        NAMED.put("tuya_color_mode_setting_layout", "TuyaColorModeSettingLayoutBinding");
        NAMED.put("fragment_hue_light_list", "HueLightListBinding");
        NAMED.put("fragment_hue_scan", "HueScanBinding");
        NAMED.put("fragment_modify_hue", "HueSettingBinding");
        NAMED.put("dialog_hue_auth", "HueAuthBinding");
        NAMED.put("smart_plugin_grid_item", "HueLightItemBinding");
        NAMED.put("item_device_setting_devicer", "DevicerItemBinding");
        NAMED.put("item_device_setting_member_manage", "MemberManageItemBinding");
        NAMED.put("item_device_setting_plug", "ItemDeviceSettingPlugBinding");
        NAMED.put("item_device_setting_title", "ItemDeviceSettingTitleBinding");
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        String layout = view.getResources().getResourceEntryName(layoutId);
        String name = NAMED.get(layout);
        if (name == null) {
            return null;
        }
        try {
            return (ViewDataBinding) Class.forName(PACKAGE + name)
                    .getConstructor(DataBindingComponent.class, View.class).newInstance(component, view);
        } catch (Exception e) {
            throw new RuntimeException("Cannot bind layout " + layout, e);
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    public int getLayoutId(String tag) {
        return 0;
    }

    public String convertBrIdToString(int id) {
        return null;
    }
}
