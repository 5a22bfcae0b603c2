/*
 * Builds the device-management screen: rows for members, sharing, cameras, plugs, Tuya plugs and
 * lights, security accessories and setup pages, most with a count badge, where each tap pushes the
 * matching list or settings fragment. Counts come from the MultiDataEntry cached in AppDataManager
 * and from the Tuya SDK's device list, and a cached permission of 30 decides whether the accessory
 * and arming rows appear at all. EventBus events then drive partial refreshes: a data reload, add
 * or delete results, permission or language changes and Tuya list changes, with add and delete
 * results adjusting the cached counts in place. Adding an accessory goes through an action sheet
 * to a QR scanner, a gallery image decoded into a ScanQREvent, or a separate device page. Scanned
 * codes are either resolved by the server or parsed locally, then routed to an edit fragment.
 * Views are bound and EventBus registered in onCreateView, and both are released in onDestroyView.
 */
package com.syvazo.module.settting.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.config.ApiConfig;
import com.syvazo.config.StoragePaths;
import com.syvazo.coap.ApiClient;
import com.syvazo.model.AddAccessoryEvent;
import com.syvazo.model.AppMessageEntry;
import com.syvazo.model.DeleteMember;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.GetAllDataEvent;
import com.syvazo.model.LanguageUpdataEvent;
import com.syvazo.model.MemberListEntry;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.model.PluginUpdata;
import com.syvazo.model.ScanQREvent;
import com.syvazo.model.SetSOSEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.TuyaListChange;
import com.syvazo.model.TuyaItem;
import com.syvazo.model.TuyaUpdata;
import com.syvazo.model.UpdatePluginNumber;
import com.syvazo.model.UserPermissonUpdata;
import com.syvazo.model.UserUidChangeEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.plugin.PluginActivity;
import com.syvazo.tuya.TuyaAddFragment;
import com.syvazo.ui.ActionSheet;
import com.syvazo.ui.CircularView;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.TextAvatarDrawable;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.AvatarHelper;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.FileUtils;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.PlugsNavigator;
import com.syvazo.util.QRDecoder;
import com.syvazo.util.StringUtils;
import com.google.zxing.Result;
import com.rinfon.secret.NativeHelper;
import com.rinfonchan.rinfon_annotations.annotations.Safer;
import com.rinfonchan.rinfon_annotations.runtime.SaferAspect;
import com.semacalm.R;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ActionSheetListener only for the add-accessory sheet; the two share sheets in
 * toShareDevice carry their own anonymous listeners, so the indexes reaching onOtherButtonClick
 * here always refer to the add sheet's three buttons.
 */
public class DeviceSettingFragment1 extends BaseFragment implements ActionSheet.ActionSheetListener {
    /**
     * Holds the add-accessory sheet last built by toAddAccessory.
     */
    private ActionSheet actionSheet;
    /**
     * Compared with an incoming DeviceResultEvent's message id; only a SET_SOSTEXT result carrying
     * this same id is taken as the answer that closes the loading dialog.
     */
    private String messageId;
    /**
     * ButterKnife fills these view fields from the inflated layout in onCreateView and clears them
     * when onDestroyView calls unbind, so any access outside that window finds null.
     */
    @BindView(R.id.device_management_label)
    LocalTextView deviceManagementLabel;
    @BindView(R.id.device_management_set_up)
    LocalTextView deviceManagementSetUp;
    @BindView(R.id.device_management_label_layout)
    RelativeLayout deviceManagementLabelLayout;
    /**
     * Returned by ButterKnife.bind for the current view; onDestroyView calls unbind on it once per
     * created view.
     */
    private Unbinder unbinder;
    @BindView(R.id.device_management_member_setting)
    LocalTextView deviceManagementMemberSetting;
    @BindView(R.id.device_management_contacts)
    LocalTextView deviceManagementContacts;
    @BindView(R.id.device_management_contacts_nor)
    ImageView deviceManagementContactsNor;
    @BindView(R.id.device_management_layout)
    RelativeLayout deviceManagementLayout;
    @BindView(R.id.device_management_accessories_label)
    LocalTextView deviceManagementAccessoriesLabel;
    @BindView(R.id.device_management_accessories_label_layout)
    RelativeLayout deviceManagementAccessoriesLabelLayout;
    @BindView(R.id.device_management_accessories_layout)
    RelativeLayout deviceManagementAccessoriesLayout;
    @BindView(R.id.device_management_ip_camera)
    LocalTextView deviceManagementIpCamera;
    @BindView(R.id.device_management_camera_nor)
    ImageView deviceManagementCameraNor;
    /**
     * Count badges follow one rule throughout: the number is set and the badge shown when the
     * count is above zero, and otherwise the badge is set GONE.
     */
    @BindView(R.id.device_management_camera_number)
    TextView deviceManagementCameraNumber;
    @BindView(R.id.device_management_security_accessories)
    LocalTextView deviceManagementSecurityAccessories;

    @BindView(R.id.device_management_smart_plug)
    LocalTextView deviceManagementSmartPlug;
    @BindView(R.id.device_management_security_nor)
    ImageView deviceManagementSecurityNor;
    @BindView(R.id.device_management_security_line)
    View deviceManagementSecurityLine;
    @BindView(R.id.device_management_door_sensor)
    LocalTextView deviceManagementDoorSensor;
    @BindView(R.id.device_management_door_sensor_nor)
    ImageView deviceManagementDoorSensorNor;
    @BindView(R.id.device_management_door_sensor_line)
    View deviceManagementDoorSensorLine;
    @BindView(R.id.device_management_wireless)
    LocalTextView deviceManagementWireless;
    @BindView(R.id.device_management_wireless_nor)
    ImageView deviceManagementWirelessNor;
    @BindView(R.id.device_management_wireless_line)
    View deviceManagementWirelessLine;
    @BindView(R.id.device_management_keypad)
    LocalTextView deviceManagementKeypad;

    @BindView(R.id.device_management_keypad_nor)
    ImageView deviceManagementKeypadNor;
    @BindView(R.id.device_management_doorbell)
    LocalTextView deviceManagementDoorbell;
    @BindView(R.id.device_management_doorbell_nor)
    ImageView deviceManagementDoorbellNor;
    @BindView(R.id.device_management_smart_nor)
    ImageView deviceManagementSmartNor;
    @BindView(R.id.device_management_other_plugin)
    LocalTextView deviceManagementOtherPlugin;
    @BindView(R.id.device_management_other_plugin_nor)
    ImageView deviceManagementOtherPluginNor;
    @BindView(R.id.device_management_keypad_line)
    View deviceManagementKeypadLine;
    @BindView(R.id.device_management_doorbell_line)
    View deviceManagementDoorbellLine;
    @BindView(R.id.device_management_plug_line)
    View deviceManagementPlugLine;
    @BindView(R.id.device_management_other_plugin_line)
    View deviceManagementOtherPluginLine;
    @BindView(R.id.device_management_safe_label)
    LocalTextView deviceManagementSafeLabel;
    @BindView(R.id.device_management_home_arm_label)
    LocalTextView deviceManagementHomeArmLabel;
    @BindView(R.id.device_management_home_arm_label_layout)
    RelativeLayout deviceManagementHomeArmLabelLayout;
    @BindView(R.id.device_management_home_arm_text)
    LocalTextView deviceManagementHomeArmText;
    @BindView(R.id.device_management_home_arm_nor)
    ImageView deviceManagementHomeArmNor;

    @BindView(R.id.device_management_home_arm_line)
    View deviceManagementHomeArmLine;
    @BindView(R.id.device_management_home_arm_layout)
    RelativeLayout deviceManagementHomeArmLayout;
    @BindView(R.id.device_management_set_up_nor)
    ImageView deviceManagementSetUpNor;
    @BindView(R.id.device_management_advanced_label)
    LocalTextView deviceManagementAdvancedLabel;
    @BindView(R.id.device_management_advanced_label_layout)
    RelativeLayout deviceManagementAdvancedLabelLayout;
    @BindView(R.id.device_management_advanced_layout)
    RelativeLayout deviceManagementAdvancedLayout;
    @BindView(R.id.device_management_increase_label)
    LocalTextView deviceManagementIncreaseLabel;
    @BindView(R.id.device_management_increase_label_layout)
    RelativeLayout deviceManagementIncreaseLabelLayout;
    @BindView(R.id.device_management_increaes_layout)
    RelativeLayout deviceManagementIncreaesLayout;
    @BindView(R.id.device_management_add_text)
    LocalTextView deviceManagementAddText;
    @BindView(R.id.device_management_plugin_text)
    LocalTextView deviceManagementPluginText;
    @BindView(R.id.device_management_share_device)
    LocalTextView deviceManagementShareDevice;
    @BindView(R.id.device_management_share_nor)
    ImageView deviceManagementShareNor;
    @BindView(R.id.device_management_plugin_nor)
    ImageView deviceManagementPluginNor;
    @BindView(R.id.device_management_add_layout)
    RelativeLayout deviceManagementAddLayout;
    @BindView(R.id.device_management_add_downline)
    ImageView deviceManagementAddDownline;
    /**
     * Shows the bind-account hint, followed by a clickable link that updateSetupHint appends.
     */
    @BindView(R.id.device_settting_hint)
    LocalTextView deviceSetttingHint;
    @BindView(R.id.device_management_doorbell_number)
    TextView deviceManagementDoorbellNumber;
    @BindView(R.id.device_management_security_number)
    TextView deviceManagementSecurityNumber;
    @BindView(R.id.device_management_wireless_number)
    TextView deviceManagementWirelessNumber;
    @BindView(R.id.device_management_smart_number)
    TextView deviceManagementSmartNumber;
    @BindView(R.id.device_management_keypad_number)
    TextView deviceManagementKeypadNumber;
    @BindView(R.id.device_management_door_sensor_number)
    TextView deviceManagementDoorSensorNumber;
    @BindView(R.id.device_management_other_plugin_number)
    TextView deviceManagementOtherPluginNumber;
    @BindView(R.id.device_management_ip_line)
    View deviceManagementIpLine;
    /**
     * Hidden with INVISIBLE rather than GONE when there are no members, so the badge keeps its
     * place in the row.
     */
    @BindView(R.id.device_management_member_number)
    TextView deviceManagementMemberNumber;
    @BindView(R.id.device_management_member_nor)
    ImageView deviceManagementMemberNor;
    /**
     * Avatars of the first three entries in the member list, filled in order by
     * updateCountsAndAvatars and hidden when fewer members exist.
     */
    @BindView(R.id.device_management_member_avatar_1)
    CircularView deviceManagementMemberAvatar1;
    @BindView(R.id.device_management_member_avatar_2)
    CircularView deviceManagementMemberAvatar2;
    @BindView(R.id.device_management_member_avatar_3)
    CircularView deviceManagementMemberAvatar3;
    @BindView(R.id.device_management_ready_to_arm_nor)
    ImageView deviceManagementReadyToArmNor;
    @BindView(R.id.device_management_safe_line)
    View deviceManagementSafeLine;
    @BindView(R.id.device_management_safe_nor)
    ImageView deviceManagementSafeNor;

    @BindView(R.id.device_management_doorbell_cap_text)
    LocalTextView deviceManagementDoorbellCapText;
    @BindView(R.id.device_management_doorbell_cap_nor)
    ImageView deviceManagementDoorbellCapNor;
    @BindView(R.id.device_management_heart)
    LocalTextView deviceManagementHeart;
    @BindView(R.id.device_management_heart_number)
    TextView deviceManagementHeartNumber;
    @BindView(R.id.device_management_heart_nor)
    ImageView deviceManagementHeartNor;
    @BindView(R.id.device_management_heart_line)
    View deviceManagementHeartLine;
    @BindView(R.id.device_management_doorbell_cap_line)
    View deviceManagementDoorbellCapLine;
    @BindView(R.id.device_management_tuya_smart_nor)
    ImageView deviceManagementTuyaSmartNor;
    @BindView(R.id.device_management_tuya_smart_plug)
    LocalTextView deviceManagementTuyaSmartPlug;
    @BindView(R.id.device_management_tuya_smart_plugin_number)
    TextView deviceManagementTuyaSmartPluginNumber;
    @BindView(R.id.device_management_tuya_smart_plugin_line)
    View deviceManagementTuyaSmartPluginLine;
    @BindView(R.id.device_management_tuya_light_number)
    TextView deviceManagementTuyaLightNumber;
    @BindView(R.id.device_management_tuya_light)
    LocalTextView deviceManagementTuyaLight;
    @BindView(R.id.device_management_tuya_light_nor)
    ImageView deviceManagementTuyaLightNor;
    @BindView(R.id.device_management_tuya_lighgt_line)
    View deviceManagementTuyaLighgtLine;

    public DeviceSettingFragment1() {
    }

    /**
     * Takes no arguments; the screen reads all its data from AppDataManager and the Tuya SDK
     * rather than from fragment arguments.
     */
    public static DeviceSettingFragment1 newInstance() {
        DeviceSettingFragment1 fragment = new DeviceSettingFragment1();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is not attached to the container here; the fragment manager attaches it.
        View view = inflater.inflate(R.layout.device_setting_layout1, container, false);
        // Binding must come before initData, which sets text and visibility on the bound views.
        unbinder = ButterKnife.bind(this, view);

        // Sets the host activity's theme to the action-sheet style before any ActionSheet on this
        // screen is built.
        getDelegateActivity().setTheme(R.style.ActionSheetStyleiOS7);
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its views exist.
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    /**
     * Goes through canProceed like the camera, smart plug and member rows.
     */
    @OnClick(R.id.device_management_advanced_layout)
    public void toAdvanced() {
        if (canProceed()) {
            getDelegateActivity().addCommonFragment(AdvancedSettingFragment.newInstance());
        }
    }

    @OnClick({R.id.device_management_camera_nor, R.id.device_management_ip_camera})
    public void toIPCList() {
        // Because && binds tighter than ||, the Marshmallow check guards only the write-storage
        // test; a missing read-storage or record-audio grant sends the request on any Android
        // version.
        if (DeviceUtils.isMarshmallow() && ContextCompat.checkSelfPermission(getDelegateActivity(), Manifest.permission
                .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getDelegateActivity(), Manifest.permission
                .READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getDelegateActivity(), Manifest.permission
                .RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            // Asks for all three permissions at once and stops; the camera list opens on a later
            // tap, once the grants are in place.
            requestAudioPermission();
            return;
        }
        if (canProceed()) {

            getDelegateActivity().addCommonFragment(IPCListCombinationFragment.newInstance());
        }


    }

    /**
     * Requests write storage, read storage and audio recording through the main activity with
     * request code 1, so the grant result is delivered to that activity and not to this fragment;
     * below Android M nothing is requested.
     */
    public void requestAudioPermission() {
        // Set before leaving for the permission dialog, as in every flow here that opens another
        // screen or activity (QR scanner, gallery picker, plugin activity, result handling).
        getMainActivity().setNotNeedToLogin(true);
        String[] permisson_array = new String[]{Manifest.permission
                .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                .permission.RECORD_AUDIO};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getMainActivity().requestPermissions(permisson_array, 1);
        }
    }

    @OnClick({R.id.device_management_wireless, R.id.device_management_wireless_nor})
    public void toWirelessList() {
        // The int passed to SimplePlugsListFragment selects the list kind: 4 here, 1 for keypads
        // and 11 for doorbells, the same numbers handleDeviceResult uses as categories for sirens,
        // keypads and doorbells.
        getDelegateActivity().addCommonFragment(SimplePlugsListFragment.newInstance(4, getResources()
                .getString(R.string.device_managent_wireless)));
    }

    @OnClick({R.id.device_management_heart, R.id.device_management_heart_nor})
    public void toHeartBitList() {
        // updateAccessoryVisibility sets the heart-beat row GONE in both of its branches, so after
        // initData this row cannot be tapped.
        getDelegateActivity().addCommonFragment(HeartBitPlugsListFragment.newInstance());
    }

    @OnClick({R.id.device_management_security_accessories, R.id.device_management_security_nor})
    public void toSecurity() {
        getDelegateActivity().addCommonFragment(SecurityPlugsListFragment.newInstance());
    }


    @OnClick({R.id.device_management_keypad, R.id.device_management_keypad_nor})
    public void toRCKeyList() {
        getDelegateActivity().addCommonFragment(SimplePlugsListFragment.newInstance(1, getResources().getString(R
                .string.device_managent_keypad)));
    }

    @OnClick({R.id.device_management_doorbell, R.id.device_management_doorbell_nor})
    public void toDoorBell() {
        getDelegateActivity().addCommonFragment(SimplePlugsListFragment.newInstance(11, getResources().getString(R
                .string.device_managent_doorbell)));
    }

    @OnClick({R.id.device_management_other_plugin, R.id.device_management_other_plugin_nor})
    public void toOtherPlugin() {
        // The list title is passed in as a string resource read here, so the list shows it in the
        // app's current language.
        getDelegateActivity().addCommonFragment(OtherPluginListFragment.newInstance(getResources().getString(R
                .string.device_managent_other_plugin)));

    }

    @OnClick({R.id.device_management_doorbell_cap_text, R.id.device_management_doorbell_cap_nor})
    public void toDoorBellCap() {
        getDelegateActivity().addCommonFragment(DoorBellCapListFragment.newInstance());
    }

    @OnClick({R.id.device_management_tuya_smart_plug, R.id.device_management_tuya_smart_nor})
    public void toTuyaSmartPluginList() {
        getDelegateActivity().addCommonFragment(TuyaSmartPlugsListFragment.newInstance());

    }

    @OnClick({R.id.device_management_tuya_light, R.id.device_management_tuya_light_nor})
    public void toTuyaLightList() {
        getDelegateActivity().addCommonFragment(TuyaLightListagment.newInstance());

    }

    /**
     * Opens the native PluginActivity only after checkPerms has confirmed storage, audio and
     * overlay permissions; otherwise checkPerms has already sent the user to grant them and
     * nothing opens on this tap.
     */
    @OnClick({R.id.device_management_plugin_text, R.id.device_management_plugin_nor})
    public void toDevicePlugin() {
        if (checkPerms()) {
            getMainActivity().setNotNeedToLogin(true);
            // Reads the Tuya SDK's device list once, so lights and plugs are split from the same
            // snapshot.
            List<DeviceBean> devices = TuyaUser.getDeviceInstance().getDevList();
            // Lights go in with base type 4 and plugs with 11, and tuyaItems shifts each device's
            // number by its on, off or offline state; both lists are ArrayLists of TuyaItem so
            // they can travel as intent extras.
            startActivity(new Intent(getMainActivity(), PluginActivity.class)
                    .putExtra("lights", tuyaItems(AppDataManager.getInstance().getTuyaDataByType(ApiConfig.lightProductIds, devices), 4))
                    .putExtra("plugins", tuyaItems(AppDataManager.getInstance().getTuyaDataByType(ApiConfig.plugProductIds, devices), 11)));
            // The slide animation replaces the default transition of the activity that was just
            // started.
            getMainActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim
                    .fragment_slide_right_exit);
        }
    }

    /**
     * The Tuya devices as the plugin page takes them: a light's type is 4 on, 5 off, 7 offline; a
     * plug's 11 on, 12 off, 14 offline (onType, onType + 1, onType + 3).
     */
    private static ArrayList<TuyaItem> tuyaItems(List<DeviceBean> devices, int onType) {
        ArrayList<TuyaItem> items = new ArrayList<>();
        // The order of items follows the order of the filtered device list.
        for (DeviceBean device : devices) {
            // Only a Boolean true in data point "1" counts as on; a false, a missing key or a
            // non-Boolean value all count as off.
            boolean on = Boolean.TRUE.equals(device.getDps().get("1"));
            // Offline wins over the switch state; for example, an online plug whose point "1" is
            // false gets 11 + 1 = 12, and an offline light gets 4 + 3 = 7 whatever its switch
            // says.
            items.add(new TuyaItem(device.getDevId(), device.getName(), !device.getIsOnline() ? onType + 3 : on ? onType : onType + 1));
        }
        return items;
    }

    /**
     * Returns true only when the runtime permissions and, from API 23, the draw-over-apps
     * permission are both held; each failing check starts its own grant flow and returns false at
     * once, so a single tap asks for at most one of the two.
     */
    public boolean checkPerms() {
        // Same grouping as in toIPCList: the Marshmallow check guards only the write-storage test.
        if (DeviceUtils.isMarshmallow() && ContextCompat.checkSelfPermission(getDelegateActivity(), Manifest.permission
                .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getDelegateActivity(), Manifest.permission
                .READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getDelegateActivity(), Manifest.permission
                .RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            requestAudioPermission();
            return false;
        }

        // API level above 22 means Android M or later, where Settings.canDrawOverlays exists.
        if (Build.VERSION.SDK_INT > 22) {
            if (!Settings.canDrawOverlays(getDelegateActivity())) {
                // Opens the system overlay-permission screen for this app's own package.
                Intent mIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri
                        .parse("package:"
                                + getActivity().getPackageName()));
                // Request code 1235 is not handled in onActivityResult, so returning from the
                // settings screen does not resume the plugin launch; the user taps the row again.
                startActivityForResult(mIntent, 1235);
                return false;
            }
        }

        return true;
    }


    /**
     * Fetches the current device's SOS message text and then opens ChangeMessageFragment with it;
     * isAdd is passed through untouched.
     */
    public void toSosMessage(boolean isAdd) {
        // The loading dialog is closed on both the response and the failure path before anything
        // else happens.
        showLoadingFragment(1);
        ApiClient.getApi().getDeviceTextCall(AppDataManager.getInstance().getCurrentDeviceId()).enqueue(new Callback
                <AppMessageEntry>() {
            @Override
            public void onResponse(Call<AppMessageEntry> call, Response<AppMessageEntry> response) {

                closeLoadingFragment();
                AppMessageEntry appMessageEntry = response.body();
                // A response with no body, such as an HTTP error status, is treated like a failure
                // and shows the error toast.
                if (appMessageEntry == null) {
                    showErrorToast();
                    return;
                }
                // Only the result's language part of the message entry is handed to the editing
                // fragment.
                getDelegateActivity().addCommonFragment(ChangeMessageFragment.newInstance(isAdd, appMessageEntry
                        .getResult().getLang()));
            }

            @Override
            public void onFailure(Call<AppMessageEntry> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();

            }
        });

    }

    /**
     * Runs both on a tap of the add row and when an AddAccessoryEvent arrives, so the permission
     * check also guards the event path.
     */
    @OnClick(R.id.device_management_add_layout)
    public void toAddAccessory() {
        // The same precedence rule applies: only the write-storage test is limited to Marshmallow,
        // while read storage, camera and coarse location are checked on any version.
        if (DeviceUtils.isMarshmallow() && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                .READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                .CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Stops after requesting; the sheet appears on the next attempt once all four grants
            // are in place.
            requestCameraPermission();

            return;
        }
        // Button order here fixes the indexes in onOtherButtonClick: 0 scans a QR code with the
        // camera, 1 decodes one from a gallery image and 2 opens the separate device page.
        actionSheet = ActionSheet.createBuilder(getDelegateActivity().getApplicationContext(), getDelegateActivity()
                .getSupportFragmentManager()).setTitle(false).setCancelButtonTitle(StringUtils.s(getResources()
                .getString(R.string.device_management_add_cancel))).setOtherButtonTitles(StringUtils.s(getResources()
                .getString(R.string.device_management_add_scanQR)), StringUtils.s(getResources().getString(R.string
                .device_management_add_scanQR_album)), StringUtils.s(getResources().getString(R.string
                .devie_management_add_tiggle))).setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered before unbinding, so no event handler can run against views that unbind has
        // just cleared.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        // Each pending call is cancelled only if one was created, so its callback cannot run
        // against a destroyed view.
        if (stringCall != null) {
            stringCall.cancel();
        }
        if (memberListCall != null) {
            memberListCall.cancel();
        }
    }

    private Call<StringResponseEntry> stringCall;

    private Call<MemberListEntry> memberListCall;

    /**
     * Refreshes badges and member avatars from dataEntry; every caller passes AppDataManager's
     * cached entry, so the cached reads below see the same data.
     */
    private void updateCountsAndAvatars(MultiDataEntry dataEntry) {
        // Camera and smart-plug badges update for every permission level; the other accessory
        // badges below only for permission 30.
        if (dataEntry.getResult().getIpc_camera() > 0) {
            deviceManagementCameraNumber.setText(dataEntry.getResult().getIpc_camera() + "");
            deviceManagementCameraNumber.setVisibility(View.VISIBLE);
        } else {
            deviceManagementCameraNumber.setVisibility(View.GONE);
        }
        if (dataEntry.getResult().getSmart_plug() > 0) {
            deviceManagementSmartNumber.setText(dataEntry.getResult().getSmart_plug() + "");
            deviceManagementSmartNumber.setVisibility(View.VISIBLE);
        } else {
            deviceManagementSmartNumber.setVisibility(View.GONE);
        }
        // The gate reads the cached entry, not dataEntry, and a null cached entry also takes the
        // else branch that hides the accessory badges.
        if (AppDataManager.getInstance().getMultiDataEntry() != null && AppDataManager.getInstance()
                .getMultiDataEntry().getResult().getPermission() == 30) {
            if (dataEntry.getResult().getSecurity_accessories() > 0) {
                deviceManagementSecurityNumber.setText(dataEntry.getResult().getSecurity_accessories() + "");
                deviceManagementSecurityNumber.setVisibility(View.VISIBLE);
            } else {
                deviceManagementSecurityNumber.setVisibility(View.GONE);
            }
            if (dataEntry.getResult().getDoorwin() > 0) {
                deviceManagementDoorSensorNumber.setText(dataEntry.getResult().getDoorwin() + "");
                deviceManagementDoorSensorNumber.setVisibility(View.VISIBLE);
            } else {
                deviceManagementDoorSensorNumber.setVisibility(View.GONE);
            }
            // Unlike its neighbours, the doorbell count is read from the cached entry; a count
            // above zero shows the whole doorbell row and the doorbell-cap row with it, and zero
            // hides both.
            if (AppDataManager.getInstance().getMultiDataEntry().getResult().getDoorbell() > 0) {
                deviceManagementDoorbellNumber.setText(AppDataManager.getInstance().getMultiDataEntry().getResult()
                        .getDoorbell() + "");
                deviceManagementDoorbellNumber.setVisibility(View.VISIBLE);
                deviceManagementDoorbell.setVisibility(View.VISIBLE);
                deviceManagementDoorbellLine.setVisibility(View.VISIBLE);

                deviceManagementDoorbellNor.setVisibility(View.VISIBLE);

                // The cap row's text is set again each time it is shown, so it follows the current
                // language.
                deviceManagementDoorbellCapText.setLocalText(getResources().getString(R.string.device_managent_doorbell_cap));
                deviceManagementDoorbellCapLine.setVisibility(View.VISIBLE);
                deviceManagementDoorbellCapText.setVisibility(View.VISIBLE);
                deviceManagementDoorbellCapNor.setVisibility(View.VISIBLE);
            } else {
                deviceManagementDoorbellNumber.setVisibility(View.GONE);
                deviceManagementDoorbell.setVisibility(View.GONE);
                deviceManagementDoorbellLine.setVisibility(View.GONE);
                deviceManagementDoorbellNor.setVisibility(View.GONE);
                deviceManagementDoorbellCapLine.setVisibility(View.GONE);
                deviceManagementDoorbellCapText.setVisibility(View.GONE);
                deviceManagementDoorbellCapNor.setVisibility(View.GONE);
            }

            if (dataEntry.getResult().getWireless_siren() > 0) {
                deviceManagementWirelessNumber.setText(dataEntry.getResult().getWireless_siren() + "");
                deviceManagementWirelessNumber.setVisibility(View.VISIBLE);
            } else {
                deviceManagementWirelessNumber.setVisibility(View.GONE);
            }
            if (dataEntry.getResult().getRc_keypad() > 0) {
                deviceManagementKeypadNumber.setText(dataEntry.getResult().getRc_keypad() + "");
                deviceManagementKeypadNumber.setVisibility(View.VISIBLE);
            } else {
                deviceManagementKeypadNumber.setVisibility(View.GONE);
            }
            // the other-plugin count stays hidden either way
            if (dataEntry.getResult().getThird_party_accessory() > 0) {
                deviceManagementOtherPluginNumber.setVisibility(View.GONE);
            } else {
                deviceManagementOtherPluginNumber.setVisibility(View.GONE);
            }
        } else {
            // For users without permission 30 every accessory badge is hidden; the doorbell rows
            // are left as updateAccessoryVisibility set them.
            deviceManagementKeypadNumber.setVisibility(View.GONE);
            deviceManagementWirelessNumber.setVisibility(View.GONE);
            deviceManagementSecurityNumber.setVisibility(View.GONE);
            deviceManagementOtherPluginNumber.setVisibility(View.GONE);
            deviceManagementDoorSensorNumber.setVisibility(View.GONE);
        }
        // The badge shows the server's member total, which can differ from the number of member
        // entries used for the avatars below.
        if (dataEntry.getResult().getMember_setting().getMember_total() > 0) {
            deviceManagementMemberNumber.setText(dataEntry.getResult().getMember_setting().getMember_total() + "");
            deviceManagementMemberNumber.setVisibility(View.VISIBLE);
        } else {
            deviceManagementMemberNumber.setVisibility(View.INVISIBLE);
        }
        // Number of member entries actually sent; it decides how many of the three avatars are
        // filled.
        int charport = dataEntry.getResult().getMember_setting().getMember_info().size();

        // With no entries all three avatars hide; for example, with 2 entries avatars 1 and 2 are
        // filled and shown while the charport >= 3 test hides avatar 3.
        if (charport <= 0) {
            deviceManagementMemberAvatar1.setVisibility(View.GONE);
            deviceManagementMemberAvatar2.setVisibility(View.GONE);
            deviceManagementMemberAvatar3.setVisibility(View.GONE);

        }
        if (charport >= 1) {
            // A member with no photo gets a drawn text avatar sized to the view's layout height;
            // the last argument passes whether the current user's uid equals this member's name.
            if (TextUtils.isEmpty(dataEntry.getResult().getMember_setting().getMember_info().get(0).getPhoto())) {
                TextAvatarDrawable baseTextDrawable = AvatarHelper.getBaseTextDrawable(getDelegateActivity(),
                        dataEntry.getResult().getMember_setting().getMember_info().get(0).getName(),
                        AppDataManager.getInstance().getUser().getResult().getUid().equals(dataEntry.getResult()
                                .getMember_setting().getMember_info().get(0).getName()));
                int height = deviceManagementMemberAvatar1.getLayoutParams().height;
                deviceManagementMemberAvatar1.setBaseTextDrawable(baseTextDrawable, height, height);

            } else {
                // A member with a photo has it loaded asynchronously by Universal Image Loader
                // from the media host plus the photo path.
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("http://media.example/" +
                        dataEntry.getResult().getMember_setting().getMember_info().get(0).getPhoto(),
                        deviceManagementMemberAvatar1);
            }
            deviceManagementMemberAvatar1.setVisibility(View.VISIBLE);
        } else {
            deviceManagementMemberAvatar2.setVisibility(View.GONE);
            deviceManagementMemberAvatar3.setVisibility(View.GONE);
        }
        if (charport >= 2) {
            if (TextUtils.isEmpty(dataEntry.getResult().getMember_setting().getMember_info().get(1).getPhoto())) {
                TextAvatarDrawable baseTextDrawable = AvatarHelper.getBaseTextDrawable(getDelegateActivity(),
                        dataEntry.getResult().getMember_setting().getMember_info().get(1).getName(),
                        AppDataManager.getInstance().getUser().getResult().getUid().equals(dataEntry.getResult()
                                .getMember_setting().getMember_info().get(1).getName()));
                int height = deviceManagementMemberAvatar2.getLayoutParams().height;
                deviceManagementMemberAvatar2.setBaseTextDrawable(baseTextDrawable, height, height);


            } else {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("http://media.example/"
                        + dataEntry.getResult().getMember_setting().getMember_info().get(1).getPhoto(),
                        deviceManagementMemberAvatar2);
            }
            deviceManagementMemberAvatar2.setVisibility(View.VISIBLE);
        } else {
            deviceManagementMemberAvatar2.setVisibility(View.GONE);
            deviceManagementMemberAvatar3.setVisibility(View.GONE);
        }
        if (charport >= 3) {

            if (TextUtils.isEmpty(dataEntry.getResult().getMember_setting().getMember_info().get(2).getPhoto())) {
                TextAvatarDrawable baseTextDrawable = AvatarHelper.getBaseTextDrawable(getDelegateActivity(),
                        dataEntry.getResult().getMember_setting().getMember_info().get(2).getName(),
                        AppDataManager.getInstance().getUser().getResult().getUid().equals(dataEntry.getResult()
                                .getMember_setting().getMember_info().get(2).getName()));
                int height = deviceManagementMemberAvatar3.getLayoutParams().height;
                deviceManagementMemberAvatar3.setBaseTextDrawable(baseTextDrawable, height, height);

            } else {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("http://media.example/"
                        + dataEntry.getResult().getMember_setting().getMember_info().get(2).getPhoto(),
                        deviceManagementMemberAvatar3);
            }
            deviceManagementMemberAvatar3.setVisibility(View.VISIBLE);
        } else {
            deviceManagementMemberAvatar3.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {

        updataUI();
        // Avatars stay hidden until updateCountsAndAvatars runs from setUserVisibleHint or a data
        // event.
        deviceManagementMemberAvatar1.setVisibility(View.GONE);
        deviceManagementMemberAvatar2.setVisibility(View.GONE);
        deviceManagementMemberAvatar3.setVisibility(View.GONE);
        deviceManagementMemberNumber.setVisibility(View.INVISIBLE);
        updateAccessoryVisibility();
        updateTuyaCounts();
        updateSetupHint();
        // The set-up text and its arrow share one listener that opens the full settings list.
        View.OnClickListener toMore = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDelegateActivity().addCommonFragment(DeviceSettingFragment.newInstance());
            }
        };
        deviceManagementSetUp.setOnClickListener(toMore);
        deviceManagementSetUpNor.setOnClickListener(toMore);
        // Goes through toMemberList, so the contacts row passes the same canProceed gate as the
        // member-setting row.
        View.OnClickListener toContacts = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMemberList();
            }
        };
        deviceManagementContacts.setOnClickListener(toContacts);
        deviceManagementContactsNor.setOnClickListener(toContacts);
        // Dims the add row to 70% while it is pressed and restores full opacity on release or
        // cancel.
        deviceManagementAddLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        deviceManagementAddLayout.setAlpha(0.7f);
                        break;
                    case MotionEvent.ACTION_UP:
                        deviceManagementAddLayout.setAlpha(1f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        deviceManagementAddLayout.setAlpha(1f);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the touch unconsumed, so the click still reaches
                // toAddAccessory through @OnClick.
                return false;
            }
        });


    }

    /**
     * Shows the bind-account hint with a clickable link unless a user is loaded and already bound;
     * it runs again on data reloads, uid changes and language changes.
     */
    private void updateSetupHint() {
        // checkHasUser is tested first, so getUser is only read when a user exists.
        if (AppDataManager.getInstance().checkHasUser() && AppDataManager.getInstance().getUser().getResult()
                .isIsbind()) {
            deviceSetttingHint.setVisibility(View.GONE);
        } else {
            String hint = StringUtils.s(getResources().getString(R.string.device_settting_hint));
            String hintLink = StringUtils.s(getResources().getString(R.string.device_settting_hint_set));
            // setText replaces everything, including any link appended by an earlier call, so
            // repeated calls never stack links.
            deviceSetttingHint.setText(hint);
            SpannableString ss = new SpannableString(hintLink);
            // The span covers the whole link text and draws it blue and underlined; a tap opens
            // BindAccountFragment.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.text_blue_1));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    getDelegateActivity().addCommonFragment(BindAccountFragment.newInstance());
                }
            }, 0, hintLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Blue is also used as the highlight while the link is pressed.
            deviceSetttingHint.setHighlightColor(Color.BLUE);
            deviceSetttingHint.append(ss);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            deviceSetttingHint.setMovementMethod(LinkMovementMethod.getInstance());
            deviceSetttingHint.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows or hides the accessory, arming, advanced and add rows by permission: no cached entry,
     * no result, or permission 30 shows them all; any other permission hides them with their
     * badges.
     */
    private void updateAccessoryVisibility() {
        if (AppDataManager.getInstance().getMultiDataEntry() == null || AppDataManager.getInstance()
                .getMultiDataEntry().getResult() == null || AppDataManager.getInstance().getMultiDataEntry()
                .getResult().getPermission() == 30) {
            deviceManagementSecurityAccessories.setVisibility(View.VISIBLE);
            deviceManagementSecurityLine.setVisibility(View.VISIBLE);
            deviceManagementSecurityNor.setVisibility(View.VISIBLE);
            deviceManagementDoorSensor.setVisibility(View.VISIBLE);
            deviceManagementDoorSensorLine.setVisibility(View.VISIBLE);
            deviceManagementDoorSensorNor.setVisibility(View.VISIBLE);
            deviceManagementWireless.setVisibility(View.VISIBLE);
            deviceManagementWirelessLine.setVisibility(View.VISIBLE);
            deviceManagementWirelessNor.setVisibility(View.VISIBLE);
            deviceManagementKeypad.setVisibility(View.VISIBLE);
            deviceManagementKeypadNor.setVisibility(View.VISIBLE);
            deviceManagementPlugLine.setVisibility(View.VISIBLE);
            deviceManagementDoorbell.setVisibility(View.VISIBLE);
            deviceManagementDoorbellNor.setVisibility(View.VISIBLE);
            deviceManagementDoorbellLine.setVisibility(View.VISIBLE);
            // The keypad divider stays GONE even while the keypad row shows.
            deviceManagementKeypadLine.setVisibility(View.GONE);
            deviceManagementOtherPlugin.setVisibility(View.VISIBLE);
            deviceManagementOtherPluginLine.setVisibility(View.VISIBLE);
            deviceManagementOtherPluginNor.setVisibility(View.VISIBLE);

            // The heart-beat row is hidden in this branch as well as in the other one.
            deviceManagementHeart.setVisibility(View.GONE);
            deviceManagementHeartLine.setVisibility(View.GONE);
            deviceManagementHeartNor.setVisibility(View.GONE);
            deviceManagementHeartNumber.setVisibility(View.GONE);
            deviceManagementHomeArmLabelLayout.setVisibility(View.VISIBLE);
            deviceManagementHomeArmLayout.setVisibility(View.VISIBLE);
            deviceManagementAdvancedLabelLayout.setVisibility(View.VISIBLE);
            deviceManagementAdvancedLayout.setVisibility(View.VISIBLE);
            deviceManagementAddLayout.setVisibility(View.VISIBLE);
            deviceManagementAddDownline.setVisibility(View.VISIBLE);

            // With no cached entry the rows are shown but the badges keep their previous state.
            // Counts are filled only once an entry with a result exists.
            if (AppDataManager.getInstance().getMultiDataEntry() != null
                    && AppDataManager.getInstance().getMultiDataEntry().getResult() != null) {
                if (AppDataManager.getInstance().getMultiDataEntry().getResult().getRc_keypad() > 0) {
                    deviceManagementKeypadNumber.setText(AppDataManager.getInstance().getMultiDataEntry()
                            .getResult().getRc_keypad() + "");

                    deviceManagementKeypadNumber.setVisibility(View.VISIBLE);
                } else {
                    deviceManagementKeypadNumber.setVisibility(View.GONE);
                }
                // As in updateCountsAndAvatars, a doorbell count of zero hides the doorbell row
                // and the doorbell-cap row together.
                if (AppDataManager.getInstance().getMultiDataEntry().getResult().getDoorbell() > 0) {
                    deviceManagementDoorbellNumber.setText(AppDataManager.getInstance().getMultiDataEntry()
                            .getResult().getDoorbell() + "");
                    deviceManagementDoorbellNumber.setVisibility(View.VISIBLE);
                    deviceManagementDoorbell.setVisibility(View.VISIBLE);
                    deviceManagementDoorbellLine.setVisibility(View.VISIBLE);
                    deviceManagementDoorbellNor.setVisibility(View.VISIBLE);
                    deviceManagementDoorbellCapText.setLocalText(getResources().getString(R.string
                            .device_managent_doorbell_cap));
                    deviceManagementDoorbellCapLine.setVisibility(View.VISIBLE);
                    deviceManagementDoorbellCapText.setVisibility(View.VISIBLE);
                    deviceManagementDoorbellCapNor.setVisibility(View.VISIBLE);

                } else {
                    deviceManagementDoorbellNumber.setVisibility(View.GONE);
                    deviceManagementDoorbell.setVisibility(View.GONE);
                    deviceManagementDoorbellLine.setVisibility(View.GONE);
                    deviceManagementDoorbellNor.setVisibility(View.GONE);
                    deviceManagementDoorbellCapLine.setVisibility(View.GONE);
                    deviceManagementDoorbellCapText.setVisibility(View.GONE);
                    deviceManagementDoorbellCapNor.setVisibility(View.GONE);
                }
                if (AppDataManager.getInstance().getMultiDataEntry().getResult().getSecurity_accessories() > 0) {
                    deviceManagementSecurityNumber.setText(AppDataManager.getInstance().getMultiDataEntry()
                            .getResult().getSecurity_accessories() + "");

                    deviceManagementSecurityNumber.setVisibility(View.VISIBLE);
                } else {
                    deviceManagementSecurityNumber.setVisibility(View.GONE);
                }
                if (AppDataManager.getInstance().getMultiDataEntry().getResult().getWireless_siren() > 0) {
                    deviceManagementWirelessNumber.setText(AppDataManager.getInstance().getMultiDataEntry()
                            .getResult().getWireless_siren() + "");

                    deviceManagementWirelessNumber.setVisibility(View.VISIBLE);
                } else {
                    deviceManagementWirelessNumber.setVisibility(View.GONE);
                }
                if (AppDataManager.getInstance().getMultiDataEntry().getResult().getSmart_plug() > 0) {
                    deviceManagementSmartNumber.setText(AppDataManager.getInstance().getMultiDataEntry()
                            .getResult().getSmart_plug() + "");

                    deviceManagementSmartNumber.setVisibility(View.VISIBLE);
                } else {
                    deviceManagementSmartNumber.setVisibility(View.GONE);
                }
                // the other-plugin count stays hidden either way
                if (AppDataManager.getInstance().getMultiDataEntry().getResult().getThird_party_accessory() > 0) {
                    deviceManagementOtherPluginNumber.setVisibility(View.GONE);
                } else {
                    deviceManagementOtherPluginNumber.setVisibility(View.GONE);
                }
                if (AppDataManager.getInstance().getMultiDataEntry().getResult().getDoorwin() > 0) {
                    deviceManagementDoorSensorNumber.setText(AppDataManager.getInstance().getMultiDataEntry()
                            .getResult().getDoorwin() + "");

                    deviceManagementDoorSensorNumber.setVisibility(View.VISIBLE);
                } else {
                    deviceManagementDoorSensorNumber.setVisibility(View.GONE);
                }
            }

        } else {
            // Every row in this group, with its badge, divider and arrow, is hidden, as are the
            // arming, advanced and add sections.
            deviceManagementSecurityAccessories.setVisibility(View.GONE);
            deviceManagementSecurityNumber.setVisibility(View.GONE);
            deviceManagementSecurityLine.setVisibility(View.GONE);
            deviceManagementSecurityNor.setVisibility(View.GONE);
            deviceManagementDoorSensor.setVisibility(View.GONE);
            deviceManagementDoorSensorNumber.setVisibility(View.GONE);

            deviceManagementDoorSensorLine.setVisibility(View.GONE);
            deviceManagementDoorSensorNor.setVisibility(View.GONE);
            deviceManagementWireless.setVisibility(View.GONE);
            deviceManagementWirelessLine.setVisibility(View.GONE);
            deviceManagementWirelessNor.setVisibility(View.GONE);
            deviceManagementWirelessNumber.setVisibility(View.GONE);
            deviceManagementKeypad.setVisibility(View.GONE);
            deviceManagementKeypadNor.setVisibility(View.GONE);
            deviceManagementKeypadNumber.setVisibility(View.GONE);

            deviceManagementDoorbell.setVisibility(View.GONE);
            deviceManagementDoorbellNor.setVisibility(View.GONE);
            deviceManagementDoorbellNumber.setVisibility(View.GONE);

            deviceManagementDoorbellLine.setVisibility(View.GONE);
            deviceManagementOtherPlugin.setVisibility(View.GONE);
            deviceManagementOtherPluginNor.setVisibility(View.GONE);
            deviceManagementOtherPluginNumber.setVisibility(View.GONE);
            deviceManagementOtherPluginLine.setVisibility(View.GONE);
            deviceManagementHomeArmLabelLayout.setVisibility(View.GONE);
            deviceManagementHomeArmLayout.setVisibility(View.GONE);
            deviceManagementAdvancedLabelLayout.setVisibility(View.GONE);
            deviceManagementAdvancedLayout.setVisibility(View.GONE);
            deviceManagementAddLayout.setVisibility(View.GONE);
            deviceManagementAddDownline.setVisibility(View.GONE);
            deviceManagementHeart.setVisibility(View.GONE);
            deviceManagementHeartLine.setVisibility(View.GONE);
            deviceManagementHeartNor.setVisibility(View.GONE);
            deviceManagementHeartNumber.setVisibility(View.GONE);
        }
    }


    /**
     * Label refresh goes through SaferAspect instead of calling updateLabels directly: a JoinPoint
     * for this execution, built from the static part below, is wrapped with this fragment in a
     * SettingAroundClosure that the aspect runs.
     */
    @Safer
    private void updataUI() {
        JoinPoint joinPoint = Factory.makeJP(updataUIJoinPoint, this, this);
        SaferAspect.aspectOf().weaveJoinPoint(new SettingAroundClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Describes this class and its source file for the JoinPoint static parts built below.
     */
    private static final Factory FACTORY = new Factory("DeviceSettingFragment1.java", DeviceSettingFragment1.class);

    /**
     * Static description of updataUI's execution (name, declaring class, no parameters, void
     * return), made once and reused by every updataUI call.
     */
    private static final JoinPoint.StaticPart updataUIJoinPoint = FACTORY.makeSJP("method-execution",
            FACTORY.makeMethodSig("2", "updataUI", DeviceSettingFragment1.class.getName(), "", "", "", "void"), 937);

    /**
     * The body of updataUI, which SaferAspect runs (through SettingAroundClosure).
     */
    static final void updateLabels(DeviceSettingFragment1 fragment, JoinPoint joinPoint) {
        fragment.updateLabels();
    }

    /**
     * Sets every row label from string resources through setLocalText, so it also serves as the
     * language refresh, then updates the camera row and decides whether the plugin row shows.
     */
    private void updateLabels() {
        deviceManagementLabel.setLocalText(getResources().getString(R.string.device_management_label));
        deviceManagementShareDevice.setLocalText(getResources().getString(R.string.device_managent_share_device));
        deviceManagementMemberSetting.setLocalText(getResources().getString(R.string.device_managent_member_setting));
        deviceManagementAccessoriesLabel.setLocalText(getResources().getString(R.string
                .device_management_accessories_label));
        deviceManagementIpCamera.setLocalText(getResources().getString(R.string.device_managent_ip_camera));
        deviceManagementSmartPlug.setLocalText(getResources().getString(R.string.device_managent_smart_plug));
        deviceManagementTuyaSmartPlug.setLocalText(getResources().getString(R.string.tuya_smart_plugin));
        deviceManagementTuyaLight.setLocalText(getResources().getString(R.string.tuya_color_light));
        deviceManagementSecurityAccessories.setLocalText(getResources().getString(R.string
                .device_managent_security_accessories));
        deviceManagementHeart.setLocalText(getResources().getString(R.string.device_managent_heart_bit));
        deviceManagementWireless.setLocalText(getResources().getString(R.string.device_managent_wireless));
        deviceManagementKeypad.setLocalText(getResources().getString(R.string.device_managent_keypad));
        deviceManagementDoorbell.setLocalText(getResources().getString(R.string.device_managent_doorbell));
        deviceManagementOtherPlugin.setLocalText(getResources().getString(R.string.device_managent_other_plugin));
        deviceManagementSafeLabel.setLocalText(getResources().getString(R.string.device_management_safe_label));
        deviceManagementHomeArmLabel.setLocalText(getResources().getString(R.string.device_management_home_label));
        deviceManagementAdvancedLabel.setLocalText(getResources().getString(R.string.device_management_advanced_label));
        deviceManagementSetUp.setLocalText(getResources().getString(R.string.more));
        deviceManagementIncreaseLabel.setLocalText(getResources().getString(R.string.device_management_increase_label));
        deviceManagementContacts.setLocalText(getResources().getString(R.string.device_managent_contacts));
        deviceManagementAddText.setLocalText(getResources().getString(R.string.device_management_add));
        deviceManagementHomeArmText.setLocalText(getResources().getString(R.string.device_managent_home_arm));
        deviceManagementDoorSensor.setLocalText(getResources().getString(R.string.device_management_door_sensor));
        deviceManagementReadyToArm.setLocalText(getResources().getString(R.string.ready_to_arm));
        // The camera row is refreshed together with the labels.
        UpdataIpcSell();
        // The plugin row needs three things: the main.jsbundle file in the plugin directory, a
        // cached entry, and checkShowPlugin's approval of the hardware version; failing any one
        // hides it.
        if (FileUtils.isFileExists(StoragePaths.pluginDir + "main.jsbundle")) {

            if (AppDataManager.getInstance().getMultiDataEntry() != null) {
                String currenthardwareVersion = AppDataManager.getInstance().getMultiDataEntry().getResult()
                        .getAdvanced_setting().getCurrenthardwareversion();
                // Only the part before the first "/" is checked; for example "A/B" checks "A", and
                // a version with no "/" is checked whole.
                String[] split = currenthardwareVersion.split("/");
                if (split.length >= 0) {
                    if (AppDataManager.getInstance().checkShowPlugin(split[0])) {

                        deviceManagementPluginText.setLocalText(getResources().getString(R.string.device_managent_plugin));
                        deviceManagementPluginText.setVisibility(View.VISIBLE);
                        deviceManagementPluginNor.setVisibility(View.VISIBLE);
                        // The home-arm divider is shown and hidden together with the plugin row.
                        deviceManagementHomeArmLine.setVisibility(View.VISIBLE);
                    } else {
                        deviceManagementPluginText.setVisibility(View.GONE);
                        deviceManagementPluginNor.setVisibility(View.GONE);
                        deviceManagementHomeArmLine.setVisibility(View.GONE);
                    }
                } else {
                    deviceManagementPluginText.setVisibility(View.GONE);
                    deviceManagementPluginNor.setVisibility(View.GONE);
                    deviceManagementHomeArmLine.setVisibility(View.GONE);
                }
            } else {
                deviceManagementPluginText.setVisibility(View.GONE);
                deviceManagementPluginNor.setVisibility(View.GONE);
                deviceManagementHomeArmLine.setVisibility(View.GONE);
            }
        } else {
            deviceManagementPluginText.setVisibility(View.GONE);
            deviceManagementPluginNor.setVisibility(View.GONE);
            deviceManagementHomeArmLine.setVisibility(View.GONE);
        }

    }


    /**
     * Shows the camera row, divider and arrow once a cached entry exists, with the badge only for
     * a count above zero; with no cached entry it changes nothing.
     */
    public void UpdataIpcSell() {
        if (AppDataManager.getInstance().getMultiDataEntry() != null) {
            deviceManagementIpCamera.setVisibility(View.VISIBLE);
            if (AppDataManager.getInstance().getMultiDataEntry().getResult().getIpc_camera() > 0) {
                deviceManagementCameraNumber.setVisibility(View.VISIBLE);
            } else {
                deviceManagementCameraNumber.setVisibility(View.GONE);
            }
            deviceManagementIpLine.setVisibility(View.VISIBLE);
            deviceManagementCameraNor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both Tuya events trigger the same recount on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TuyaUpdata tuyaUpdata) {
        updateTuyaCounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TuyaListChange tuyaListChange) {
        updateTuyaCounts();
    }

    /**
     * Counts come from the Tuya SDK's current device list, split into two groups by
     * AppDataManager. Devices matching ApiConfig.plugProductIds feed the smart plug badge, and those
     * matching ApiConfig.lightProductIds feed the light badge. An empty group hides its badge.
     */
    private void updateTuyaCounts() {
        // The SDK list is read afresh on every call, so the badges match the SDK at the time of
        // the event.
        List<DeviceBean> me = TuyaUser.getDeviceInstance().getDevList();
        List tuyaDataByType = AppDataManager.getInstance().getTuyaDataByType(ApiConfig.plugProductIds, me);
        List tuyaDataByType2 = AppDataManager.getInstance().getTuyaDataByType(ApiConfig.lightProductIds, me);

        if (tuyaDataByType.size() > 0) {
            deviceManagementTuyaSmartPluginNumber.setVisibility(View.VISIBLE);
            deviceManagementTuyaSmartPluginNumber.setText(tuyaDataByType.size() + "");

        } else {
            deviceManagementTuyaSmartPluginNumber.setVisibility(View.GONE);
        }

        if (tuyaDataByType2.size() > 0) {
            deviceManagementTuyaLightNumber.setVisibility(View.VISIBLE);
            deviceManagementTuyaLightNumber.setText(tuyaDataByType2.size() + "");

        } else {
            deviceManagementTuyaLightNumber.setVisibility(View.GONE);
        }


    }

    /**
     * The sheet needs no cleanup when it closes or is cancelled.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    /**
     * Maps the add sheet's buttons by index: 0 opens the QR scanner, 1 the gallery picker, and any
     * other index the separate device page.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        if (index == 0) {
            openQRScanner();
        } else if (index == 1) {
            toDecodeQRfromMedia();
        } else {
            openTiggleDevice();
        }

    }


    private void openTiggleDevice() {
        getDelegateActivity().addCommonFragment(TiggleDeviceFragment.newInstance());
    }

    @OnClick({R.id.device_management_smart_plug, R.id.device_management_smart_nor})
    public void toSmartPlugsList() {
        if (canProceed()) {
            getDelegateActivity().addCommonFragment(SmartPlugsListFragment.newInstance());
        }
    }

    @OnClick({R.id.device_management_member_setting, R.id.device_management_member_nor})
    public void toMemberList() {
        if (canProceed()) {
            getDelegateActivity().addCommonFragment(ContactsListFragment.newInstance());
        }
    }


    /**
     * Opens the camera scanner with request code 502, which onActivityResult does not handle.
     */
    private void openQRScanner() {
        getMainActivity().setNotNeedToLogin(true);
        Intent i = new Intent(getDelegateActivity(), ScannerActivity.class);
        // is_add_device is false, matching the ScanQREvent handler here, which ignores events
        // flagged as add-device.
        i.putExtra("is_add_device", false);
        startActivityForResult(i, 502);
    }


    /**
     * Lets the user pick an image from external storage with request code 501, which
     * onActivityResult decodes.
     */
    public void toDecodeQRfromMedia() {
        getMainActivity().setNotNeedToLogin(true);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 501);
    }

    /**
     * Only request code 501 is handled; resultCode is not checked, and a null intent, as when the
     * picker is cancelled, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getMainActivity().setNotNeedToLogin(true);
        if (requestCode == 501) {

            if (data != null) {
                Uri uri = data.getData();
                QRDecoder qrDecoder = new QRDecoder(getDelegateActivity());
                // QRDecoder reads the chosen image by its URI; a null result means no code was
                // found and shows the error toast.
                Result result = qrDecoder.scanningImageByUri(uri);
                if (result != null) {
                    // Re-posting as a ScanQREvent with the add-device flag false sends the decoded
                    // text through this fragment's own scan handler, the same path as other scan
                    // results.
                    EventBus.getDefault().post(new ScanQREvent(false, result.getText()));
                } else {
                    showErrorToast();
                }
            }
        }
    }

    /**
     * The share sheet offers roles up to the user's own. Permission 30 can share as admin (30),
     * user (20) or guest (10), and permission 20 as user or guest. Any other permission opens
     * nothing, and so does a tap before a cached entry exists.
     */
    @OnClick({R.id.device_management_share_nor, R.id.device_management_share_device})
    public void toShareDevice() {
        // Returns quietly when no data has been loaded yet.
        if (AppDataManager.getInstance().getMultiDataEntry() == null
                || AppDataManager.getInstance().getMultiDataEntry().getResult() == null) {
            return;
        }
        if (AppDataManager.getInstance().getMultiDataEntry().getResult().getPermission() == 30) {
            ActionSheet.createBuilder(getDelegateActivity().getApplicationContext(), getDelegateActivity()
                    .getSupportFragmentManager()).setTitle(false).setCancelButtonTitle(StringUtils.s(getResources()
                    .getString(R.string.device_management_add_cancel))).setOtherButtonTitles(
                    StringUtils.s(getResources().getString(R.string.change_permission_admin)),
                    StringUtils.s(getResources().getString(R.string.change_permission_user)),
                    StringUtils.s(getResources().getString(R.string.change_permission_guest))).setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                }

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                    // Index 0 shares as admin (30), 1 as user (20) and anything else as guest
                    // (10).
                    int type = 0;
                    if (index == 0) {
                        type = 30;
                    } else if (index == 1) {
                        type = 20;
                    } else {
                        type = 10;
                    }
                    getDelegateActivity().addCommonFragment(ShareQR.newInstance(type));
                }
            }).show();

        } else if (AppDataManager.getInstance().getMultiDataEntry().getResult().getPermission() == 20) {
            ActionSheet.createBuilder(getDelegateActivity().getApplicationContext(), getDelegateActivity()
                    .getSupportFragmentManager()).setTitle(false).setCancelButtonTitle(StringUtils.s(getResources()
                    .getString(R.string.device_management_add_cancel))).setOtherButtonTitles(
                    StringUtils.s(getResources().getString(R.string.change_permission_user)),
                    StringUtils.s(getResources().getString(R.string.change_permission_guest))).setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                }

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                    // This sheet lacks the admin button, so index 0 is user (20) and anything else
                    // guest (10).
                    int type = 0;
                    if (index == 0) {
                        type = 20;
                    } else {
                        type = 10;

                    }
                    getDelegateActivity().addCommonFragment(ShareQR.newInstance(type));
                }
            }).show();

        }


    }

    @OnClick(R.id.device_management_home_arm_layout)
    public void toHomeArmStatus() {
        // The false argument is passed through to DefineHomeArmFragment.
        getDelegateActivity().addCommonFragment(DefineHomeArmFragment.newInstance(false));
    }

    @OnClick({R.id.device_management_safe_nor, R.id.device_management_safe_label})
    public void toSafeSetting() {
        getDelegateActivity().addCommonFragment(SafeSettingFragment.newInstance());
    }

    /**
     * Refreshes badges and avatars when the fragment becomes visible in its pager.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // This can be called before onCreateView has bound the views, so the null test on one
            // bound view keeps updateCountsAndAvatars from touching unbound fields.
            if (AppDataManager.getInstance().checkHasUser() && AppDataManager.getInstance().getMultiDataEntry() !=
                    null && deviceManagementKeypadNumber != null) {
                updateCountsAndAvatars(AppDataManager.getInstance().getMultiDataEntry());
            }
        }
    }

    /**
     * Default thread mode: runs on the posting thread, and does nothing when the data load failed.
     */
    @Subscribe
    public void onEvent(GetAllDataEvent getAllDataEvent) {
        if (!getAllDataEvent.isSuccess()) {
            return;
        }
        // Badges and avatars, then row visibility, then the hint, all from the freshly cached
        // entry; the main-thread GetAllDataEvent handler below also runs for the same event and
        // refreshes the labels.
        updateCountsAndAvatars(AppDataManager.getInstance().getMultiDataEntry());
        updateAccessoryVisibility();
        updateSetupHint();


    }

    /**
     * EventBus goes by the annotation and not the method name, so this runs in the default posting
     * mode even though its name says main thread.
     */
    @Subscribe
    public void onEventMainThread(UserUidChangeEvent userUidChangeEvent) {
        updateSetupHint();
    }


    @Subscribe
    public void onEvent(DeleteMember deleteMember) {
        // A removed member changes the member total and avatar list, so both are redrawn from the
        // cached entry.
        updateCountsAndAvatars(AppDataManager.getInstance().getMultiDataEntry());
    }

    @Subscribe
    public void onEvent(UpdatePluginNumber updatePluginNumber) {
        // Recomputes which accessory rows show after the plugin counts change.
        updateAccessoryVisibility();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddAccessoryEvent operationEvent) {
        // Another screen can open the add-accessory flow through this event, including its
        // permission check.
        toAddAccessory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetSOSEvent deleteMember) {
        // Opens the SOS message editor in edit mode rather than add mode.
        toSosMessage(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent deviceResultEvent) {
        // A SET_SOSTEXT result with another id falls through to handleDeviceResult, which ignores
        // any command that is not an add or a delete.
        if (deviceResultEvent.getCmdType().equals("SET_SOSTEXT") && deviceResultEvent.getMessageId().equals
                (messageId)) {
            closeLoadingFragment();
        } else {
            handleDeviceResult(deviceResultEvent);
        }
    }

    /**
     * Routes a scanned or decoded QR text: empty text and add-device scans are ignored, texts
     * starting with "!" are resolved by the server, and all others are treated as local plug JSON.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScanQREvent scanQREvent) {
        i(scanQREvent.getResult());
        if (TextUtils.isEmpty(scanQREvent.getResult()) || scanQREvent.isAddDevice()) {
            return;
        }
        // For "!" codes the server returns the device details for the current device id.
        if (scanQREvent.getResult().startsWith("!")) {
            // A loading dialog with a timeout is shown until one of the callbacks closes it.
            showTimeOutLoadinFramgmentWithErrorAlert();
            ApiClient.getApi().getNewQRCodeScan(scanQREvent.getResult(), AppDataManager.getInstance()
                    .getCurrentDeviceId()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                    // A response with no body shows the error toast and opens nothing.
                    if (response.body() == null) {
                        showErrorToast();
                        return;
                    }
                    try {
                        String s = response.body().string();

                        // The character after "!" selects the handler: "D" opens the doorbell
                        // editor with the server's reply, "I" opens the plug editor unless the
                        // reply's "ap" flag is true, and anything else opens the plug editor or
                        // the Tuya add page.
                        if ("D".equals(String.valueOf(scanQREvent.getResult().charAt(1)))) {
                            ModifyDoorBellFragment doorBellFragment = ModifyDoorBellFragment.newInstance(0, "",
                                    scanQREvent.getResult(), true, s);
                            getMainActivity().addCommonFragment(doorBellFragment);
                        } else if ("I".equals(String.valueOf(scanQREvent.getResult().charAt(1)))) {
                            // The server reply is converted by NativeHelper before parsing; when
                            // that returns null the raw reply is parsed instead.
                            String askPlugMsg = NativeHelper.getASKPlugMsg(s);
                            s = askPlugMsg != null ? askPlugMsg : s;
                            i(scanQREvent.getResult());
                            i(scanQREvent.getResult().charAt(1) + "");
                            JSONObject jsonObject = new JSONObject(s);
                            // A reply whose "ap" flag is true opens nothing on this path.
                            if (!com.syvazo.util.JsonUtils.getBoolean(jsonObject, "ap")) {
                                Builder build = new Builder();
                                build.setId(scanQREvent.getResult()).setAdd(true).setOffical
                                        (true).setShowDelete(false).setShowwave(false).setData(jsonObject);
                                getDelegateActivity().addCommonFragment(ModifyASKPlugsFragment.newInstance(build));
                            }
                        } else {
                            JSONObject jsonObject = new JSONObject(s);
                            // A "dtype" of 12 opens the Tuya add page with the raw reply and skips
                            // the plug editor.
                            if (JsonUtils.getInt(jsonObject, "dtype") == 12) {
                                getMainActivity().addCommonFragment(TuyaAddFragment.newInstance(s));
                                return;
                            }

                            // The builder marks the plug as a new, official addition, with no
                            // delete button and no wave option, and carries the parsed reply as
                            // its data.
                            Builder build = new Builder();
                            build.setId(scanQREvent.getResult()).setAdd(true).setOffical
                                    (true).setShowDelete(false).setShowwave(false).setData(jsonObject);
                            getDelegateActivity().addCommonFragment(ModifyASKPlugsFragment.newInstance(build));
                        }


                    } catch (IOException e) {
                        // Unreadable or unparsable replies are only logged; the user sees no
                        // message once the loading dialog has closed.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                    // The failure message is compared as a whole string: exactly "message:
                    // code:403" shows the already-added toast, and any other failure the
                    // invalid-ID toast.
                    if ("message: code:403".equals(t.getMessage())) {
                        showToast(getResources().getString(R.string.tiggle_has_plug));
                    } else {
                        showToast(getResources().getString(R.string.illegal_ID));
                    }
                }
            });
        } else {
            // Codes without the "!" prefix are parsed on the device, with no server call.
            handleScannedPlug(scanQREvent.getResult());
        }
    }

    /**
     * Opens the plug-naming page for a scanned JSON code; the one case that opens nothing is valid
     * JSON with an "id", an empty or missing "t", and "wave" equal to 1.
     */
    private void handleScannedPlug(String result) {
        i("isSirenAdd:" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing "id" throws, so the catch below handles such codes.
            String id = jsonObject.getString("id");
            // A non-empty "t" opens the naming page straight away without looking at "wave".
            if (!TextUtils.isEmpty(com.syvazo.util.JsonUtils.getString(jsonObject, "t"))) {

                PlugsNavigator.getInstance().toModifyPlugsNameFragment("", result, true, true);

            } else {
                int wave = jsonObject.getInt("wave");
                // Without "t", any "wave" value other than 1 opens the page.
                if (wave != 1) {
                    PlugsNavigator.getInstance().toModifyPlugsNameFragment("", result, true, true);
                }
            }

        } catch (Exception e) {
            // Any parse failure, such as text that is not JSON or a missing "id" or "wave", still
            // opens the naming page with the raw text.
            PlugsNavigator.getInstance().toModifyPlugsNameFragment("", result, true, true);

        }
    }

    /**
     * Keeps the cached counts and the badges in step with plugin add and delete results: the
     * command type decides whether to add or subtract one, and a category taken from the result
     * decides which count changes.
     */
    private void handleDeviceResult(DeviceResultEvent deviceResultEvent) {
        boolean isAdd = false;
        // The ASK variants of add and delete count the same way as the plain ones; any other
        // command returns without changes.
        if ("ADD_PLUGIN".equals(deviceResultEvent.getCmdType()) || "ADD_NEWASKPLUGIN".equals
                (deviceResultEvent.getCmdType())) {
            isAdd = true;
        } else if ("DELETE_PLUGIN".equals(deviceResultEvent.getCmdType()) || "DELETE_NEWASKPLUGIN".equals
                (deviceResultEvent.getCmdType())) {
            isAdd = false;
        } else {
            return;
        }
        // Only a status of 1 changes a count; any other status leaves everything as it is.
        if (deviceResultEvent.getStatus() == 1) {
            try {
                JSONObject obj = new JSONObject(deviceResultEvent.getReslut());
                // category 111 groups door/window and vibration sensors
                int category = 0;
                // Results of ASK plugins carry no category, so it comes from "stype": "21" or "22"
                // count as sirens (4) and the four door and vibration types as 111; any other
                // stype stays 0 and counts as a security accessory.
                if ("DELETE_NEWASKPLUGIN".equals(deviceResultEvent.getCmdType()) || "ADD_NEWASKPLUGIN".equals
                        (deviceResultEvent.getCmdType())) {
                    if ("21".equals(com.syvazo.util.JsonUtils.getString(obj, "stype")) || "22".equals(com
                            .syvazo.util.JsonUtils.getString(obj, "stype"))) {
                        category = 4;

                    } else if ("11".equals(com.syvazo.util.JsonUtils.getString(obj, "stype")) || "16".equals(com
                            .syvazo.util.JsonUtils.getString(obj, "stype")) || "19".equals(com.syvazo.util
                            .JsonUtils.getString(obj, "stype")) || "1C".equals(com.syvazo.util.JsonUtils.getString(obj,
                            "stype"))) {
                        category = 111;
                    }
                } else {
                    // Plain plugin results carry a category, which is overridden to 111 when the
                    // stored type of this plugin id is one of the two sensor names below.
                    category = obj.getInt("category");

                    String s = AppDataManager.getInstance().getSTypeByID(obj.getString("pluginid"));
                    if ("Vibration Sensor".equals(s) || "Door Window Sensor".equals(s)) {
                        category = 111;
                    }
                }

                // Each branch writes the new count into the cached entry first and then redraws
                // the badge, so later refreshes from the cache agree with the badge.
                if (category == 0) {
                    int security_accessories = AppDataManager.getInstance().getMultiDataEntry().getResult()
                            .getSecurity_accessories();
                    if (isAdd) {
                        AppDataManager.getInstance().getMultiDataEntry().getResult().setSecurity_accessories
                                (security_accessories + 1);
                        deviceManagementSecurityNumber.setText((security_accessories + 1) + "");
                        deviceManagementSecurityNumber.setVisibility(View.VISIBLE);


                    } else {
                        AppDataManager.getInstance().getMultiDataEntry().getResult().setSecurity_accessories
                                (security_accessories - 1);
                        // The badge is hidden once the new count reaches zero or below; for
                        // example, deleting the last of 1 stores 0 and hides it, while deleting
                        // one of 3 shows 2.
                        if (security_accessories - 1 <= 0) {
                            deviceManagementSecurityNumber.setVisibility(View.GONE);
                        } else {
                            deviceManagementSecurityNumber.setText((security_accessories - 1) + "");
                            deviceManagementSecurityNumber.setVisibility(View.VISIBLE);
                        }

                    }
                } else if (category == 2) {
                    int ipc_camera = AppDataManager.getInstance().getMultiDataEntry().getResult().getIpc_camera();
                    if (isAdd) {
                        AppDataManager.getInstance().getMultiDataEntry().getResult().setIpc_camera(ipc_camera
                                + 1);
                        deviceManagementCameraNumber.setText((ipc_camera + 1) + "");
                        deviceManagementCameraNumber.setVisibility(View.VISIBLE);

                    } else {
                        AppDataManager.getInstance().getMultiDataEntry().getResult().setIpc_camera(ipc_camera
                                - 1);
                        if (ipc_camera - 1 <= 0) {
                            deviceManagementCameraNumber.setVisibility(View.GONE);
                        } else {
                            deviceManagementCameraNumber.setText((ipc_camera - 1) + "");
                            deviceManagementCameraNumber.setVisibility(View.VISIBLE);
                        }

                    }
                } else if (category == 1) {
                    int rc_keypad = AppDataManager.getInstance().getMultiDataEntry().getResult().getRc_keypad();
                    if (isAdd) {
                        AppDataManager.getInstance().getMultiDataEntry().getResult().setRc_keypad(rc_keypad
                                + 1);
                        deviceManagementKeypadNumber.setText((rc_keypad + 1) + "");
                        deviceManagementKeypadNumber.setVisibility(View.VISIBLE);

                    } else {
                        AppDataManager.getInstance().getMultiDataEntry().getResult().setRc_keypad(rc_keypad
                                - 1);
                        if (rc_keypad - 1 <= 0) {
                            deviceManagementKeypadNumber.setVisibility(View.GONE);
                        } else {
                            deviceManagementKeypadNumber.setText((rc_keypad - 1) + "");
                            deviceManagementKeypadNumber.setVisibility(View.VISIBLE);
                        }

                    }
                } else if (category == 3) {
                    int smart_plug = AppDataManager.getInstance().getMultiDataEntry().getResult().getSmart_plug();
                    if (isAdd) {
                        AppDataManager.getInstance().getMultiDataEntry().getResult().setSmart_plug(smart_plug
                                + 1);
                        deviceManagementSmartNumber.setText((smart_plug + 1) + "");
                        deviceManagementSmartNumber.setVisibility(View.VISIBLE);

                    } else {
                        AppDataManager.getInstance().getMultiDataEntry().getResult().setSmart_plug(smart_plug
                                - 1);
                        if (smart_plug - 1 <= 0) {
                            deviceManagementSmartNumber.setVisibility(View.GONE);
                        } else {
                            deviceManagementSmartNumber.setText((smart_plug - 1) + "");
                            deviceManagementSmartNumber.setVisibility(View.VISIBLE);
                        }

                    }
                } else if (category == 4) {
                    int wireless_siren = AppDataManager.getInstance().getMultiDataEntry().getResult()
                            .getWireless_siren();
                    if (isAdd) {
                        AppDataManager.getInstance().getMultiDataEntry().getResult().setWireless_siren
                                (wireless_siren + 1);
                        deviceManagementWirelessNumber.setText((wireless_siren + 1) + "");
                        deviceManagementWirelessNumber.setVisibility(View.VISIBLE);

                    } else {
                        AppDataManager.getInstance().getMultiDataEntry().getResult().setWireless_siren
                                (wireless_siren - 1);
                        if (wireless_siren - 1 <= 0) {
                            deviceManagementWirelessNumber.setVisibility(View.GONE);
                        } else {
                            deviceManagementWirelessNumber.setText((wireless_siren - 1) + "");
                            deviceManagementWirelessNumber.setVisibility(View.VISIBLE);
                        }

                    }
                } else if (category == 11) {
                    // Doorbells also show or hide the doorbell-cap row, so its label, divider and
                    // arrow follow the doorbell count.
                    int doorbell = AppDataManager.getInstance().getMultiDataEntry().getResult().getDoorbell();
                    if (isAdd) {
                        AppDataManager.getInstance().getMultiDataEntry().getResult().setDoorbell(doorbell + 1);
                        deviceManagementDoorbellNumber.setText((doorbell + 1) + "");
                        deviceManagementDoorbellNumber.setVisibility(View.VISIBLE);
                        deviceManagementDoorbell.setVisibility(View.VISIBLE);
                        deviceManagementDoorbellLine.setVisibility(View.VISIBLE);
                        deviceManagementDoorbellNor.setVisibility(View.VISIBLE);

                        deviceManagementDoorbellCapText.setLocalText(getResources().getString(R.string.device_managent_doorbell_cap));
                        deviceManagementDoorbellCapLine.setVisibility(View.VISIBLE);
                        deviceManagementDoorbellCapText.setVisibility(View.VISIBLE);
                        deviceManagementDoorbellCapNor.setVisibility(View.VISIBLE);

                    } else {
                        AppDataManager.getInstance().getMultiDataEntry().getResult().setDoorbell(doorbell - 1);
                        // When the last doorbell goes, both doorbell rows hide with the badge.
                        if (doorbell - 1 <= 0) {
                            deviceManagementDoorbellNumber.setVisibility(View.GONE);

                            deviceManagementDoorbellNumber.setVisibility(View.GONE);
                            deviceManagementDoorbell.setVisibility(View.GONE);
                            deviceManagementDoorbellLine.setVisibility(View.GONE);
                            deviceManagementDoorbellNor.setVisibility(View.GONE);
                            deviceManagementDoorbellCapLine.setVisibility(View.GONE);
                            deviceManagementDoorbellCapText.setVisibility(View.GONE);
                            deviceManagementDoorbellCapNor.setVisibility(View.GONE);
                        } else {
                            deviceManagementDoorbellNumber.setText((doorbell - 1) + "");
                            deviceManagementDoorbellNumber.setVisibility(View.VISIBLE);
                            deviceManagementDoorbell.setVisibility(View.VISIBLE);
                            deviceManagementDoorbellLine.setVisibility(View.VISIBLE);
                            deviceManagementDoorbellNor.setVisibility(View.VISIBLE);

                            deviceManagementDoorbellCapText.setLocalText(getResources().getString(R.string.device_managent_doorbell_cap));
                            deviceManagementDoorbellCapLine.setVisibility(View.VISIBLE);
                            deviceManagementDoorbellCapText.setVisibility(View.VISIBLE);
                            deviceManagementDoorbellCapNor.setVisibility(View.VISIBLE);
                        }

                    }

                } else if (category == 111) {
                    // Door and window sensor changes update the door-sensor badge.
                    int doorwin = AppDataManager.getInstance().getMultiDataEntry().getResult().getDoorwin();
                    if (isAdd) {
                        AppDataManager.getInstance().getMultiDataEntry().getResult().setDoorwin(doorwin + 1);
                        deviceManagementDoorSensorNumber.setText((doorwin + 1) + "");
                        deviceManagementDoorSensorNumber.setVisibility(View.VISIBLE);

                    } else {
                        AppDataManager.getInstance().getMultiDataEntry().getResult().setDoorwin(doorwin - 1);
                        if (doorwin - 1 <= 0) {
                            deviceManagementDoorSensorNumber.setVisibility(View.GONE);
                        } else {
                            deviceManagementDoorSensorNumber.setText((doorwin - 1) + "");
                            deviceManagementDoorSensorNumber.setVisibility(View.VISIBLE);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LanguageUpdataEvent languageUpdataEvent) {
        // Relabels every row and rebuilds the hint so both follow the new language.
        updataUI();
        updateSetupHint();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PluginUpdata pluginUpdata) {
        // A plugin update can change whether main.jsbundle exists, so the label pass re-decides
        // the plugin row.
        updataUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetAllDataEvent pluginUpdata) {
        // Runs on the main thread for every GetAllDataEvent, failed or not, alongside the
        // posting-thread handler above, because the plugin row depends on the cached hardware
        // version.
        updataUI();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserPermissonUpdata userPermissonUpdata) {
        // Re-applies the permission-based row visibility after the user's permission changes.
        updateAccessoryVisibility();
    }

    @OnClick({R.id.device_management_door_sensor, R.id.device_management_door_sensor_nor})
    public void toDoorSensor() {
        getDelegateActivity().addCommonFragment(DoorSensorListFragment.newInstance());
    }


    /**
     * Bound with the other views in onCreateView, and labelled in updateLabels.
     */
    @BindView(R.id.device_management_ready_to_arm)
    LocalTextView deviceManagementReadyToArm;

    @OnClick({R.id.device_management_ready_to_arm, R.id.device_management_ready_to_arm_nor})
    public void toReadyToArm() {
        getDelegateActivity().addCommonFragment(ReadyToArmSettingFragment.newInstance());
    }

    /**
     * Always returns true, so the four navigations that check it always go ahead.
     */
    private boolean canProceed() {
        return true;
    }

}
