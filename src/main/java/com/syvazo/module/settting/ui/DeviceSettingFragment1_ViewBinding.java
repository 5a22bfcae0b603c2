/*
 * Connects a device-settings fragment to its inflated layout. The constructor looks up each
 * required view by resource id under the given root, casts it where a specific type is needed, and
 * writes it into a field of the fragment. Views that act as buttons are also kept in private
 * fields and given debounced click listeners, which call a no-argument navigation method on the
 * fragment. In most rows both the label and its ImageView call the same method. unbind() undoes
 * this once: it nulls the fragment's bound fields, then removes each listener and drops the kept
 * views, and a second unbind() call throws IllegalStateException.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.CircularView;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

/**
 * One instance covers one inflated view of the fragment: construct it after the layout exists, and
 * call unbind() once when that view is torn down. Nothing here rebinds, so a new layout needs a
 * new instance.
 */
public class DeviceSettingFragment1_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is non-null from construction until unbind() clears it, and that
   * null is how a repeated unbind() is detected.
   */
  private DeviceSettingFragment1 target;

  /**
   * Each private View field like this one keeps a view that got a click listener. It is held as
   * plain View so unbind() can call setOnClickListener(null) without caring about the concrete
   * type. The fragment's own typed field for the same view is nulled separately.
   */
  private View shareDeviceView;

  /**
   * Paired with shareDeviceView: the row's ImageView is bound to the same action, so a tap on
   * either the text or the icon runs toShareDevice.
   */
  private View shareNorView;

  private View memberSettingView;

  private View memberNorView;

  private View ipCameraView;

  private View cameraNorView;

  private View smartPlugView;

  private View smartNorView;

  private View securityAccessoriesView;

  private View securityNorView;

  private View wirelessView;

  private View wirelessNorView;

  private View keypadView;

  private View keypadNorView;

  private View otherPluginView;

  private View otherPluginNorView;

  private View pluginTextView;

  private View pluginNorView;

  /**
   * Holds the whole home-arm RelativeLayout, not a label. In that row the container is the click
   * target, while its text and ImageView are bound without listeners.
   */
  private View homeArmLayoutView;

  private View safeLabelView;

  private View safeNorView;

  /**
   * Like homeArmLayoutView, this keeps a container layout that is the single click target of its
   * row.
   */
  private View advancedLayoutView;

  /**
   * Container for the add row, kept so its toAddAccessory listener can be removed in unbind().
   */
  private View addLayoutView;

  private View heartView;

  private View heartNorView;

  private View doorbellView;

  private View doorbellNorView;

  private View doorbellCapTextView;

  private View doorbellCapNorView;

  private View tuyaSmartPlugView;

  private View tuyaSmartNorView;

  private View tuyaLightView;

  private View tuyaLightNorView;

  private View readyToArmView;

  private View readyToArmNorView;

  private View doorSensorView;

  private View doorSensorNorView;

  /**
   * Binding runs in the order below and stops at the first failure. If an id is missing from
   * source or a view has the wrong class, the library call throws and no binding is returned.
   * Fields and listeners set before that point stay on the fragment and its views. The fragment
   * must expose non-private fields and no-argument methods with exactly the names used below, or
   * this class does not compile.
   */
  public DeviceSettingFragment1_ViewBinding(final DeviceSettingFragment1 target, View source) {
    this.target = target;

    // Reused scratch variable. Each clickable view is fetched into it untyped first, so the same
    // reference can be stored, cast into the fragment field and given a listener.
    View view;
    // findRequiredViewAsType combines lookup and cast. The quoted description only feeds the
    // library's exception message when the id is absent or the view is of another class.
    target.deviceSetttingHint = Utils.findRequiredViewAsType(source, R.id.device_settting_hint, "field 'deviceSetttingHint'", LocalTextView.class);
    target.deviceManagementLabel = Utils.findRequiredViewAsType(source, R.id.device_management_label, "field 'deviceManagementLabel'", LocalTextView.class);
    // Section headers and containers are fetched as RelativeLayout. If the layout file changes
    // such a view to another ViewGroup, this cast fails when binding runs, not at compile time.
    target.deviceManagementLabelLayout = Utils.findRequiredViewAsType(source, R.id.device_management_label_layout, "field 'deviceManagementLabelLayout'", RelativeLayout.class);
    // Two-step path for clickable views: findRequiredView returns a plain View and throws if the
    // id is missing. Its description names both the field and the click method, so the error says
    // which binding failed.
    view = Utils.findRequiredView(source, R.id.device_management_share_device, "field 'deviceManagementShareDevice' and method 'toShareDevice'");
    // castView applies the field's type to the view already found, while the raw view stays in the
    // variable for the listener below.
    target.deviceManagementShareDevice = Utils.castView(view, R.id.device_management_share_device, "field 'deviceManagementShareDevice'", LocalTextView.class);
    // Kept only so unbind() can detach the listener attached next.
    shareDeviceView = view;
    // DebouncingOnClickListener ignores a click that arrives before the library re-enables
    // clicking after the previous accepted one. A quick double tap on this or any other debounced
    // view therefore runs at most one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the constructor's final parameter, not this.target. The listener keeps
        // working, and keeps the fragment reachable, until unbind() removes it from the view.
        target.toShareDevice();
      }
    });
    // Second view for the same action, with its own listener, stored separately in shareNorView.
    view = Utils.findRequiredView(source, R.id.device_management_share_nor, "field 'deviceManagementShareNor' and method 'toShareDevice'");
    target.deviceManagementShareNor = Utils.castView(view, R.id.device_management_share_nor, "field 'deviceManagementShareNor'", ImageView.class);
    shareNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShareDevice();
      }
    });
    // Member row: the label and the ImageView both go to toMemberList. The avatar and count views
    // between them are bound for display only.
    view = Utils.findRequiredView(source, R.id.device_management_member_setting, "field 'deviceManagementMemberSetting' and method 'toMemberList'");
    target.deviceManagementMemberSetting = Utils.castView(view, R.id.device_management_member_setting, "field 'deviceManagementMemberSetting'", LocalTextView.class);
    memberSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMemberList();
      }
    });
    // Three fixed avatar slots, each required to be a CircularView. The layout must contain all
    // three ids regardless of how many the fragment fills.
    target.deviceManagementMemberAvatar1 = Utils.findRequiredViewAsType(source, R.id.device_management_member_avatar_1, "field 'deviceManagementMemberAvatar1'", CircularView.class);
    target.deviceManagementMemberAvatar2 = Utils.findRequiredViewAsType(source, R.id.device_management_member_avatar_2, "field 'deviceManagementMemberAvatar2'", CircularView.class);
    target.deviceManagementMemberAvatar3 = Utils.findRequiredViewAsType(source, R.id.device_management_member_avatar_3, "field 'deviceManagementMemberAvatar3'", CircularView.class);
    // The count is a plain TextView, unlike the LocalTextView labels, and this class gives it no
    // listener.
    target.deviceManagementMemberNumber = Utils.findRequiredViewAsType(source, R.id.device_management_member_number, "field 'deviceManagementMemberNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_management_member_nor, "field 'deviceManagementMemberNor' and method 'toMemberList'");
    target.deviceManagementMemberNor = Utils.castView(view, R.id.device_management_member_nor, "field 'deviceManagementMemberNor'", ImageView.class);
    memberNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMemberList();
      }
    });
    // Container of the management section, bound only for the fragment's own use, with no
    // listener.
    target.deviceManagementLayout = Utils.findRequiredViewAsType(source, R.id.device_management_layout, "field 'deviceManagementLayout'", RelativeLayout.class);
    target.deviceManagementAccessoriesLabel = Utils.findRequiredViewAsType(source, R.id.device_management_accessories_label, "field 'deviceManagementAccessoriesLabel'", LocalTextView.class);
    target.deviceManagementAccessoriesLabelLayout = Utils.findRequiredViewAsType(source, R.id.device_management_accessories_label_layout, "field 'deviceManagementAccessoriesLabelLayout'", RelativeLayout.class);
    // Camera row: the label and the ImageView both route to toIPCList.
    view = Utils.findRequiredView(source, R.id.device_management_ip_camera, "field 'deviceManagementIpCamera' and method 'toIPCList'");
    target.deviceManagementIpCamera = Utils.castView(view, R.id.device_management_ip_camera, "field 'deviceManagementIpCamera'", LocalTextView.class);
    ipCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toIPCList();
      }
    });
    // Count for the camera row, display only, with no listener.
    target.deviceManagementCameraNumber = Utils.findRequiredViewAsType(source, R.id.device_management_camera_number, "field 'deviceManagementCameraNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_management_camera_nor, "field 'deviceManagementCameraNor' and method 'toIPCList'");
    target.deviceManagementCameraNor = Utils.castView(view, R.id.device_management_camera_nor, "field 'deviceManagementCameraNor'", ImageView.class);
    cameraNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toIPCList();
      }
    });
    // Separator views are bound untyped, with findRequiredView and no cast, so any View subclass
    // in the layout satisfies them.
    target.deviceManagementIpLine = Utils.findRequiredView(source, R.id.device_management_ip_line, "field 'deviceManagementIpLine'");
    // The smart-plug row follows the same pattern of label, count, ImageView and separator, with
    // clicks going to toSmartPlugsList.
    view = Utils.findRequiredView(source, R.id.device_management_smart_plug, "field 'deviceManagementSmartPlug' and method 'toSmartPlugsList'");
    target.deviceManagementSmartPlug = Utils.castView(view, R.id.device_management_smart_plug, "field 'deviceManagementSmartPlug'", LocalTextView.class);
    smartPlugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSmartPlugsList();
      }
    });
    target.deviceManagementSmartNumber = Utils.findRequiredViewAsType(source, R.id.device_management_smart_number, "field 'deviceManagementSmartNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_management_smart_nor, "field 'deviceManagementSmartNor' and method 'toSmartPlugsList'");
    target.deviceManagementSmartNor = Utils.castView(view, R.id.device_management_smart_nor, "field 'deviceManagementSmartNor'", ImageView.class);
    smartNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSmartPlugsList();
      }
    });
    target.deviceManagementPlugLine = Utils.findRequiredView(source, R.id.device_management_plug_line, "field 'deviceManagementPlugLine'");
    // Security accessories row: the label and the ImageView call toSecurity, and the count and
    // line are display only.
    view = Utils.findRequiredView(source, R.id.device_management_security_accessories, "field 'deviceManagementSecurityAccessories' and method 'toSecurity'");
    target.deviceManagementSecurityAccessories = Utils.castView(view, R.id.device_management_security_accessories, "field 'deviceManagementSecurityAccessories'", LocalTextView.class);
    securityAccessoriesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSecurity();
      }
    });
    target.deviceManagementSecurityNumber = Utils.findRequiredViewAsType(source, R.id.device_management_security_number, "field 'deviceManagementSecurityNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_management_security_nor, "field 'deviceManagementSecurityNor' and method 'toSecurity'");
    target.deviceManagementSecurityNor = Utils.castView(view, R.id.device_management_security_nor, "field 'deviceManagementSecurityNor'", ImageView.class);
    securityNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSecurity();
      }
    });
    target.deviceManagementSecurityLine = Utils.findRequiredView(source, R.id.device_management_security_line, "field 'deviceManagementSecurityLine'");
    // Wireless row: both clickable views route to toWirelessList.
    view = Utils.findRequiredView(source, R.id.device_management_wireless, "field 'deviceManagementWireless' and method 'toWirelessList'");
    target.deviceManagementWireless = Utils.castView(view, R.id.device_management_wireless, "field 'deviceManagementWireless'", LocalTextView.class);
    wirelessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toWirelessList();
      }
    });
    target.deviceManagementWirelessNumber = Utils.findRequiredViewAsType(source, R.id.device_management_wireless_number, "field 'deviceManagementWirelessNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_management_wireless_nor, "field 'deviceManagementWirelessNor' and method 'toWirelessList'");
    target.deviceManagementWirelessNor = Utils.castView(view, R.id.device_management_wireless_nor, "field 'deviceManagementWirelessNor'", ImageView.class);
    wirelessNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toWirelessList();
      }
    });
    target.deviceManagementWirelessLine = Utils.findRequiredView(source, R.id.device_management_wireless_line, "field 'deviceManagementWirelessLine'");
    // Keypad row: the target method is toRCKeyList, whose name differs from the field names, so
    // search by method name when tracing this row.
    view = Utils.findRequiredView(source, R.id.device_management_keypad, "field 'deviceManagementKeypad' and method 'toRCKeyList'");
    target.deviceManagementKeypad = Utils.castView(view, R.id.device_management_keypad, "field 'deviceManagementKeypad'", LocalTextView.class);
    keypadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRCKeyList();
      }
    });
    target.deviceManagementKeypadNumber = Utils.findRequiredViewAsType(source, R.id.device_management_keypad_number, "field 'deviceManagementKeypadNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_management_keypad_nor, "field 'deviceManagementKeypadNor' and method 'toRCKeyList'");
    target.deviceManagementKeypadNor = Utils.castView(view, R.id.device_management_keypad_nor, "field 'deviceManagementKeypadNor'", ImageView.class);
    keypadNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRCKeyList();
      }
    });
    target.deviceManagementKeypadLine = Utils.findRequiredView(source, R.id.device_management_keypad_line, "field 'deviceManagementKeypadLine'");
    // Other-plugin row: both clickable views call toOtherPlugin.
    view = Utils.findRequiredView(source, R.id.device_management_other_plugin, "field 'deviceManagementOtherPlugin' and method 'toOtherPlugin'");
    target.deviceManagementOtherPlugin = Utils.castView(view, R.id.device_management_other_plugin, "field 'deviceManagementOtherPlugin'", LocalTextView.class);
    otherPluginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toOtherPlugin();
      }
    });
    target.deviceManagementOtherPluginNumber = Utils.findRequiredViewAsType(source, R.id.device_management_other_plugin_number, "field 'deviceManagementOtherPluginNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_management_other_plugin_nor, "field 'deviceManagementOtherPluginNor' and method 'toOtherPlugin'");
    target.deviceManagementOtherPluginNor = Utils.castView(view, R.id.device_management_other_plugin_nor, "field 'deviceManagementOtherPluginNor'", ImageView.class);
    otherPluginNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toOtherPlugin();
      }
    });
    target.deviceManagementOtherPluginLine = Utils.findRequiredView(source, R.id.device_management_other_plugin_line, "field 'deviceManagementOtherPluginLine'");
    // Accessories container, bound after all of its rows, with no listener.
    target.deviceManagementAccessoriesLayout = Utils.findRequiredViewAsType(source, R.id.device_management_accessories_layout, "field 'deviceManagementAccessoriesLayout'", RelativeLayout.class);
    // The home-arm section header and row parts are display only here. The clickable element of
    // that row is its RelativeLayout, bound further down.
    target.deviceManagementHomeArmLabel = Utils.findRequiredViewAsType(source, R.id.device_management_home_arm_label, "field 'deviceManagementHomeArmLabel'", LocalTextView.class);
    target.deviceManagementHomeArmLabelLayout = Utils.findRequiredViewAsType(source, R.id.device_management_home_arm_label_layout, "field 'deviceManagementHomeArmLabelLayout'", RelativeLayout.class);
    // The text and ImageView of the home-arm row get no listeners of their own from this class.
    target.deviceManagementHomeArmText = Utils.findRequiredViewAsType(source, R.id.device_management_home_arm_text, "field 'deviceManagementHomeArmText'", LocalTextView.class);
    target.deviceManagementHomeArmNor = Utils.findRequiredViewAsType(source, R.id.device_management_home_arm_nor, "field 'deviceManagementHomeArmNor'", ImageView.class);
    target.deviceManagementHomeArmLine = Utils.findRequiredView(source, R.id.device_management_home_arm_line, "field 'deviceManagementHomeArmLine'");
    // Plugin row: the text and the ImageView both call toDevicePlugin.
    view = Utils.findRequiredView(source, R.id.device_management_plugin_text, "field 'deviceManagementPluginText' and method 'toDevicePlugin'");
    target.deviceManagementPluginText = Utils.castView(view, R.id.device_management_plugin_text, "field 'deviceManagementPluginText'", LocalTextView.class);
    pluginTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDevicePlugin();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_management_plugin_nor, "field 'deviceManagementPluginNor' and method 'toDevicePlugin'");
    target.deviceManagementPluginNor = Utils.castView(view, R.id.device_management_plugin_nor, "field 'deviceManagementPluginNor'", ImageView.class);
    pluginNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDevicePlugin();
      }
    });
    // The whole home-arm RelativeLayout is the click target and calls toHomeArmStatus. The cast to
    // RelativeLayout fails when binding runs if the layout type changes.
    view = Utils.findRequiredView(source, R.id.device_management_home_arm_layout, "field 'deviceManagementHomeArmLayout' and method 'toHomeArmStatus'");
    target.deviceManagementHomeArmLayout = Utils.castView(view, R.id.device_management_home_arm_layout, "field 'deviceManagementHomeArmLayout'", RelativeLayout.class);
    homeArmLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toHomeArmStatus();
      }
    });
    // The increase section's header, layout and contacts entries are bound without listeners, so
    // this class attaches no click handling to them.
    target.deviceManagementIncreaseLabel = Utils.findRequiredViewAsType(source, R.id.device_management_increase_label, "field 'deviceManagementIncreaseLabel'", LocalTextView.class);
    target.deviceManagementIncreaseLabelLayout = Utils.findRequiredViewAsType(source, R.id.device_management_increase_label_layout, "field 'deviceManagementIncreaseLabelLayout'", RelativeLayout.class);
    target.deviceManagementContacts = Utils.findRequiredViewAsType(source, R.id.device_management_contacts, "field 'deviceManagementContacts'", LocalTextView.class);
    target.deviceManagementContactsNor = Utils.findRequiredViewAsType(source, R.id.device_management_contacts_nor, "field 'deviceManagementContactsNor'", ImageView.class);
    // The field and the id both spell the layout as Increaes. Both must keep matching the fragment
    // field and the resource id exactly.
    target.deviceManagementIncreaesLayout = Utils.findRequiredViewAsType(source, R.id.device_management_increaes_layout, "field 'deviceManagementIncreaesLayout'", RelativeLayout.class);
    target.deviceManagementAdvancedLabel = Utils.findRequiredViewAsType(source, R.id.device_management_advanced_label, "field 'deviceManagementAdvancedLabel'", LocalTextView.class);
    target.deviceManagementAdvancedLabelLayout = Utils.findRequiredViewAsType(source, R.id.device_management_advanced_label_layout, "field 'deviceManagementAdvancedLabelLayout'", RelativeLayout.class);
    // Safe-setting row: the label and the ImageView call toSafeSetting.
    view = Utils.findRequiredView(source, R.id.device_management_safe_label, "field 'deviceManagementSafeLabel' and method 'toSafeSetting'");
    target.deviceManagementSafeLabel = Utils.castView(view, R.id.device_management_safe_label, "field 'deviceManagementSafeLabel'", LocalTextView.class);
    safeLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSafeSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_management_safe_nor, "field 'deviceManagementSafeNor' and method 'toSafeSetting'");
    target.deviceManagementSafeNor = Utils.castView(view, R.id.device_management_safe_nor, "field 'deviceManagementSafeNor'", ImageView.class);
    safeNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSafeSetting();
      }
    });
    // Separator under the safe-setting row, untyped like the others.
    target.deviceManagementSafeLine = Utils.findRequiredView(source, R.id.device_management_safe_line, "field 'deviceManagementSafeLine'");
    // The set-up label and its ImageView get no listener here. The advanced RelativeLayout bound
    // next is what calls toAdvanced.
    target.deviceManagementSetUp = Utils.findRequiredViewAsType(source, R.id.device_management_set_up, "field 'deviceManagementSetUp'", LocalTextView.class);
    target.deviceManagementSetUpNor = Utils.findRequiredViewAsType(source, R.id.device_management_set_up_nor, "field 'deviceManagementSetUpNor'", ImageView.class);
    // The advanced RelativeLayout is a single click target, with no paired ImageView bound to the
    // same method.
    view = Utils.findRequiredView(source, R.id.device_management_advanced_layout, "field 'deviceManagementAdvancedLayout' and method 'toAdvanced'");
    target.deviceManagementAdvancedLayout = Utils.castView(view, R.id.device_management_advanced_layout, "field 'deviceManagementAdvancedLayout'", RelativeLayout.class);
    advancedLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAdvanced();
      }
    });
    // The add text is display only. The add layout bound next carries the toAddAccessory listener.
    target.deviceManagementAddText = Utils.findRequiredViewAsType(source, R.id.device_management_add_text, "field 'deviceManagementAddText'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.device_management_add_layout, "field 'deviceManagementAddLayout' and method 'toAddAccessory'");
    target.deviceManagementAddLayout = Utils.castView(view, R.id.device_management_add_layout, "field 'deviceManagementAddLayout'", RelativeLayout.class);
    addLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAddAccessory();
      }
    });
    // AddDownline is typed as ImageView and has no listener.
    target.deviceManagementAddDownline = Utils.findRequiredViewAsType(source, R.id.device_management_add_downline, "field 'deviceManagementAddDownline'", ImageView.class);
    // This separator is bound before its row's label, unlike earlier rows where the line comes
    // after. The order only affects which missing id is reported first.
    target.deviceManagementHeartLine = Utils.findRequiredView(source, R.id.device_management_heart_line, "field 'deviceManagementHeartLine'");
    // Heart row: the label and the ImageView both call toHeartBitList, and the count is display
    // only.
    view = Utils.findRequiredView(source, R.id.device_management_heart, "field 'deviceManagementHeart' and method 'toHeartBitList'");
    target.deviceManagementHeart = Utils.castView(view, R.id.device_management_heart, "field 'deviceManagementHeart'", LocalTextView.class);
    heartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toHeartBitList();
      }
    });
    target.deviceManagementHeartNumber = Utils.findRequiredViewAsType(source, R.id.device_management_heart_number, "field 'deviceManagementHeartNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_management_heart_nor, "field 'deviceManagementHeartNor' and method 'toHeartBitList'");
    target.deviceManagementHeartNor = Utils.castView(view, R.id.device_management_heart_nor, "field 'deviceManagementHeartNor'", ImageView.class);
    heartNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toHeartBitList();
      }
    });
    target.deviceManagementDoorbellLine = Utils.findRequiredView(source, R.id.device_management_doorbell_line, "field 'deviceManagementDoorbellLine'");
    view = Utils.findRequiredView(source, R.id.device_management_doorbell, "field 'deviceManagementDoorbell' and method 'toDoorBell'");
    target.deviceManagementDoorbell = Utils.castView(view, R.id.device_management_doorbell, "field 'deviceManagementDoorbell'", LocalTextView.class);
    doorbellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDoorBell();
      }
    });
    target.deviceManagementDoorbellNumber = Utils.findRequiredViewAsType(source, R.id.device_management_doorbell_number, "field 'deviceManagementDoorbellNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_management_doorbell_nor, "field 'deviceManagementDoorbellNor' and method 'toDoorBell'");
    target.deviceManagementDoorbellNor = Utils.castView(view, R.id.device_management_doorbell_nor, "field 'deviceManagementDoorbellNor'", ImageView.class);
    doorbellNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDoorBell();
      }
    });
    target.deviceManagementDoorbellCapLine = Utils.findRequiredView(source, R.id.device_management_doorbell_cap_line, "field 'deviceManagementDoorbellCapLine'");
    view = Utils.findRequiredView(source, R.id.device_management_doorbell_cap_text, "field 'deviceManagementDoorbellCapText' and method 'toDoorBellCap'");
    target.deviceManagementDoorbellCapText = Utils.castView(view, R.id.device_management_doorbell_cap_text, "field 'deviceManagementDoorbellCapText'", LocalTextView.class);
    doorbellCapTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDoorBellCap();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_management_doorbell_cap_nor, "field 'deviceManagementDoorbellCapNor' and method 'toDoorBellCap'");
    target.deviceManagementDoorbellCapNor = Utils.castView(view, R.id.device_management_doorbell_cap_nor, "field 'deviceManagementDoorbellCapNor'", ImageView.class);
    doorbellCapNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDoorBellCap();
      }
    });
    // No count is bound between this row's label and its ImageView, and both call
    // toTuyaSmartPluginList.
    view = Utils.findRequiredView(source, R.id.device_management_tuya_smart_plug, "field 'deviceManagementTuyaSmartPlug' and method 'toTuyaSmartPluginList'");
    target.deviceManagementTuyaSmartPlug = Utils.castView(view, R.id.device_management_tuya_smart_plug, "field 'deviceManagementTuyaSmartPlug'", LocalTextView.class);
    tuyaSmartPlugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toTuyaSmartPluginList();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_management_tuya_smart_nor, "field 'deviceManagementTuyaSmartNor' and method 'toTuyaSmartPluginList'");
    target.deviceManagementTuyaSmartNor = Utils.castView(view, R.id.device_management_tuya_smart_nor, "field 'deviceManagementTuyaSmartNor'", ImageView.class);
    tuyaSmartNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toTuyaSmartPluginList();
      }
    });
    // Separator for the preceding row, untyped.
    target.deviceManagementTuyaSmartPluginLine = Utils.findRequiredView(source, R.id.device_management_tuya_smart_plugin_line, "field 'deviceManagementTuyaSmartPluginLine'");
    // Light row: the label and the ImageView both call toTuyaLightList.
    view = Utils.findRequiredView(source, R.id.device_management_tuya_light, "field 'deviceManagementTuyaLight' and method 'toTuyaLightList'");
    target.deviceManagementTuyaLight = Utils.castView(view, R.id.device_management_tuya_light, "field 'deviceManagementTuyaLight'", LocalTextView.class);
    tuyaLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toTuyaLightList();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_management_tuya_light_nor, "field 'deviceManagementTuyaLightNor' and method 'toTuyaLightList'");
    target.deviceManagementTuyaLightNor = Utils.castView(view, R.id.device_management_tuya_light_nor, "field 'deviceManagementTuyaLightNor'", ImageView.class);
    tuyaLightNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toTuyaLightList();
      }
    });
    // The name and the id spell Lighgt. Keep both in step with the fragment field and the resource
    // id.
    target.deviceManagementTuyaLighgtLine = Utils.findRequiredView(source, R.id.device_management_tuya_lighgt_line, "field 'deviceManagementTuyaLighgtLine'");
    // The counts for the two preceding rows are bound after both rows rather than inside them, and
    // are display only.
    target.deviceManagementTuyaSmartPluginNumber = Utils.findRequiredViewAsType(source, R.id.device_management_tuya_smart_plugin_number, "field 'deviceManagementTuyaSmartPluginNumber'", TextView.class);
    target.deviceManagementTuyaLightNumber = Utils.findRequiredViewAsType(source, R.id.device_management_tuya_light_number, "field 'deviceManagementTuyaLightNumber'", TextView.class);
    // Ready-to-arm row: the label and the ImageView both call toReadyToArm, with no count or
    // separator bound for it.
    view = Utils.findRequiredView(source, R.id.device_management_ready_to_arm, "field 'deviceManagementReadyToArm' and method 'toReadyToArm'");
    target.deviceManagementReadyToArm = Utils.castView(view, R.id.device_management_ready_to_arm, "field 'deviceManagementReadyToArm'", LocalTextView.class);
    readyToArmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toReadyToArm();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_management_ready_to_arm_nor, "field 'deviceManagementReadyToArmNor' and method 'toReadyToArm'");
    target.deviceManagementReadyToArmNor = Utils.castView(view, R.id.device_management_ready_to_arm_nor, "field 'deviceManagementReadyToArmNor'", ImageView.class);
    readyToArmNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toReadyToArm();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_management_door_sensor, "field 'deviceManagementDoorSensor' and method 'toDoorSensor'");
    target.deviceManagementDoorSensor = Utils.castView(view, R.id.device_management_door_sensor, "field 'deviceManagementDoorSensor'", LocalTextView.class);
    doorSensorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDoorSensor();
      }
    });
    target.deviceManagementDoorSensorNumber = Utils.findRequiredViewAsType(source, R.id.device_management_door_sensor_number, "field 'deviceManagementDoorSensorNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_management_door_sensor_nor, "field 'deviceManagementDoorSensorNor' and method 'toDoorSensor'");
    target.deviceManagementDoorSensorNor = Utils.castView(view, R.id.device_management_door_sensor_nor, "field 'deviceManagementDoorSensorNor'", ImageView.class);
    doorSensorNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDoorSensor();
      }
    });
    // Last lookup. Reaching the end means every required id was found with a compatible type.
    target.deviceManagementDoorSensorLine = Utils.findRequiredView(source, R.id.device_management_door_sensor_line, "field 'deviceManagementDoorSensorLine'");
  }

  /**
   * Releases the fragment's view references and detaches every listener attached above. Call it
   * once, after the fragment's view is no longer used.
   */
  @Override
  public void unbind() {
    // The local copy lets the method keep writing fragment fields after this.target is cleared.
    DeviceSettingFragment1 target = this.target;
    // Guard for a repeated call: the first call leaves this.target null, so a second call throws
    // instead of touching fields and views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a later call hits the guard even if a step below throws.
    this.target = null;

    // Each field the constructor assigned is nulled, including display-only ones, so the fragment
    // holds no bound view after this. Fragment code that reads these fields later sees null.
    target.deviceSetttingHint = null;
    target.deviceManagementLabel = null;
    target.deviceManagementLabelLayout = null;
    target.deviceManagementShareDevice = null;
    target.deviceManagementShareNor = null;
    target.deviceManagementMemberSetting = null;
    target.deviceManagementMemberAvatar1 = null;
    target.deviceManagementMemberAvatar2 = null;
    target.deviceManagementMemberAvatar3 = null;
    target.deviceManagementMemberNumber = null;
    target.deviceManagementMemberNor = null;
    target.deviceManagementLayout = null;
    target.deviceManagementAccessoriesLabel = null;
    target.deviceManagementAccessoriesLabelLayout = null;
    target.deviceManagementIpCamera = null;
    target.deviceManagementCameraNumber = null;
    target.deviceManagementCameraNor = null;
    target.deviceManagementIpLine = null;
    target.deviceManagementSmartPlug = null;
    target.deviceManagementSmartNumber = null;
    target.deviceManagementSmartNor = null;
    target.deviceManagementPlugLine = null;
    target.deviceManagementSecurityAccessories = null;
    target.deviceManagementSecurityNumber = null;
    target.deviceManagementSecurityNor = null;
    target.deviceManagementSecurityLine = null;
    target.deviceManagementWireless = null;
    target.deviceManagementWirelessNumber = null;
    target.deviceManagementWirelessNor = null;
    target.deviceManagementWirelessLine = null;
    target.deviceManagementKeypad = null;
    target.deviceManagementKeypadNumber = null;
    target.deviceManagementKeypadNor = null;
    target.deviceManagementKeypadLine = null;
    target.deviceManagementOtherPlugin = null;
    target.deviceManagementOtherPluginNumber = null;
    target.deviceManagementOtherPluginNor = null;
    target.deviceManagementOtherPluginLine = null;
    target.deviceManagementAccessoriesLayout = null;
    target.deviceManagementHomeArmLabel = null;
    target.deviceManagementHomeArmLabelLayout = null;
    target.deviceManagementHomeArmText = null;
    target.deviceManagementHomeArmNor = null;
    target.deviceManagementHomeArmLine = null;
    target.deviceManagementPluginText = null;
    target.deviceManagementPluginNor = null;
    target.deviceManagementHomeArmLayout = null;
    target.deviceManagementIncreaseLabel = null;
    target.deviceManagementIncreaseLabelLayout = null;
    target.deviceManagementContacts = null;
    target.deviceManagementContactsNor = null;
    target.deviceManagementIncreaesLayout = null;
    target.deviceManagementAdvancedLabel = null;
    target.deviceManagementAdvancedLabelLayout = null;
    target.deviceManagementSafeLabel = null;
    target.deviceManagementSafeNor = null;
    target.deviceManagementSafeLine = null;
    target.deviceManagementSetUp = null;
    target.deviceManagementSetUpNor = null;
    target.deviceManagementAdvancedLayout = null;
    target.deviceManagementAddText = null;
    target.deviceManagementAddLayout = null;
    target.deviceManagementAddDownline = null;
    target.deviceManagementHeartLine = null;
    target.deviceManagementHeart = null;
    target.deviceManagementHeartNumber = null;
    target.deviceManagementHeartNor = null;
    target.deviceManagementDoorbellLine = null;
    target.deviceManagementDoorbell = null;
    target.deviceManagementDoorbellNumber = null;
    target.deviceManagementDoorbellNor = null;
    target.deviceManagementDoorbellCapLine = null;
    target.deviceManagementDoorbellCapText = null;
    target.deviceManagementDoorbellCapNor = null;
    target.deviceManagementTuyaSmartPlug = null;
    target.deviceManagementTuyaSmartNor = null;
    target.deviceManagementTuyaSmartPluginLine = null;
    target.deviceManagementTuyaLight = null;
    target.deviceManagementTuyaLightNor = null;
    target.deviceManagementTuyaLighgtLine = null;
    target.deviceManagementTuyaSmartPluginNumber = null;
    target.deviceManagementTuyaLightNumber = null;
    target.deviceManagementReadyToArm = null;
    target.deviceManagementReadyToArmNor = null;
    target.deviceManagementDoorSensor = null;
    target.deviceManagementDoorSensorNumber = null;
    target.deviceManagementDoorSensorNor = null;
    target.deviceManagementDoorSensorLine = null;

    // Detaching matters because each listener captured the fragment; otherwise a view that
    // outlives the binding would still call into the fragment and keep it reachable. These fields
    // are non-null here, because the constructor either set all of them or threw.
    shareDeviceView.setOnClickListener(null);
    // The kept view is dropped after detaching, and the same detach-then-null pair repeats for
    // each stored view.
    shareDeviceView = null;
    shareNorView.setOnClickListener(null);
    shareNorView = null;
    memberSettingView.setOnClickListener(null);
    memberSettingView = null;
    memberNorView.setOnClickListener(null);
    memberNorView = null;
    ipCameraView.setOnClickListener(null);
    ipCameraView = null;
    cameraNorView.setOnClickListener(null);
    cameraNorView = null;
    smartPlugView.setOnClickListener(null);
    smartPlugView = null;
    smartNorView.setOnClickListener(null);
    smartNorView = null;
    securityAccessoriesView.setOnClickListener(null);
    securityAccessoriesView = null;
    securityNorView.setOnClickListener(null);
    securityNorView = null;
    wirelessView.setOnClickListener(null);
    wirelessView = null;
    wirelessNorView.setOnClickListener(null);
    wirelessNorView = null;
    keypadView.setOnClickListener(null);
    keypadView = null;
    keypadNorView.setOnClickListener(null);
    keypadNorView = null;
    otherPluginView.setOnClickListener(null);
    otherPluginView = null;
    otherPluginNorView.setOnClickListener(null);
    otherPluginNorView = null;
    pluginTextView.setOnClickListener(null);
    pluginTextView = null;
    pluginNorView.setOnClickListener(null);
    pluginNorView = null;
    homeArmLayoutView.setOnClickListener(null);
    homeArmLayoutView = null;
    safeLabelView.setOnClickListener(null);
    safeLabelView = null;
    safeNorView.setOnClickListener(null);
    safeNorView = null;
    advancedLayoutView.setOnClickListener(null);
    advancedLayoutView = null;
    addLayoutView.setOnClickListener(null);
    addLayoutView = null;
    heartView.setOnClickListener(null);
    heartView = null;
    heartNorView.setOnClickListener(null);
    heartNorView = null;
    doorbellView.setOnClickListener(null);
    doorbellView = null;
    doorbellNorView.setOnClickListener(null);
    doorbellNorView = null;
    doorbellCapTextView.setOnClickListener(null);
    doorbellCapTextView = null;
    doorbellCapNorView.setOnClickListener(null);
    doorbellCapNorView = null;
    tuyaSmartPlugView.setOnClickListener(null);
    tuyaSmartPlugView = null;
    tuyaSmartNorView.setOnClickListener(null);
    tuyaSmartNorView = null;
    tuyaLightView.setOnClickListener(null);
    tuyaLightView = null;
    tuyaLightNorView.setOnClickListener(null);
    tuyaLightNorView = null;
    readyToArmView.setOnClickListener(null);
    readyToArmView = null;
    readyToArmNorView.setOnClickListener(null);
    readyToArmNorView = null;
    doorSensorView.setOnClickListener(null);
    doorSensorView = null;
    doorSensorNorView.setOnClickListener(null);
    // Final pair: after this the binding holds no views and no fragment.
    doorSensorNorView = null;
  }
}
