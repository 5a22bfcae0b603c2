/*
 * Hosts a React Native screen for smart-device plugins. onCreate asks for permissions, reads the
 * light and plugin lists from the intent extras, builds a ReactInstanceManager whose bundle source
 * checkUpdateAndDownloadFile picks, and starts the "NExT_Plugin" component with language, host,
 * app id, version and plug type name as initial properties. The activity registers on EventBus and
 * finishes when a PluginEvent of type 1 arrives, the event RNEventModule.exitRN posts. onDestroy
 * shuts down the React instance before leaving, then unregisters from EventBus.
 */
package com.syvazo.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.syvazo.config.ApiConfig;
import com.syvazo.config.StoragePaths;
import com.syvazo.model.TuyaItem;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.LanguageManager;
import com.syvazo.util.Logger;
import com.syvazo.util.StringUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.semacalm.R;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PluginActivity extends Activity implements DefaultHardwareBackBtnHandler {
    private ReactRootView mReactRootView;
    private ReactInstanceManagerBuilder reactBuilder;
    private ReactInstanceManager mReactInstanceManager;
    Bundle launchArgs;
    String[] permissions;
    /**
     * Makes checkPerms act only once per activity; the later calls from onActivityResult and
     * onRequestPermissionsResult return at once.
     */
    private boolean permsRequested;

    public PluginActivity() {
        launchArgs = new Bundle();
        permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPerms();
        Bundle bundle = getIntent().getExtras();
        // The extras must contain both lists; they are handed to SmartDevicePackage below.
        List<TuyaItem> mSmartLightList = (List<TuyaItem>) bundle.getSerializable("lights");
        List<TuyaItem> mSmartPluginList = (List<TuyaItem>) bundle.getSerializable("plugins");

        mReactRootView = new ReactRootView(this);

        reactBuilder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSMainModuleName("index.android")
                .addPackage(new MainReactPackage())
                .addPackage(new SmartDevicePackage(this, mSmartLightList, mSmartPluginList))
                .setUseDeveloperSupport(false)
                .addPackage(new WheelPickerPackage())
                .setInitialLifecycleState(LifecycleState.RESUMED);

        // Must run after the builder exists and before build(), because it sets the bundle source
        // on reactBuilder.
        checkUpdateAndDownloadFile();

        mReactInstanceManager = reactBuilder.build();
        String langue = LanguageManager.getCurrentLangKey();
        // A stored key of "default" is replaced by the key LanguageManager matched, so JavaScript
        // always gets a concrete language.
        if ("default".equals(langue))
            langue = LanguageManager.matchedLangKey;

        Bundle initialProperties = new Bundle();

        initialProperties.putString("language", langue);
        initialProperties.putString("host", ApiConfig.host);
        initialProperties.putString("appid", "YOUR_APP_ID");
        initialProperties.putString("version", getUpVersion());
        initialProperties.putString("plugTypeName", StringUtils.s(AppDataManager.getInstance().getASKNameByBSType("15")));

        mReactRootView.startReactApplication(mReactInstanceManager, "NExT_Plugin", initialProperties);
        setContentView(mReactRootView);
        EventBus.getDefault().register(this);
    }

    public String getUpVersion() {
        String upversion = AppDataManager.getInstance().getMultiDataEntry().getResult().getAdvanced_setting().getCurrenthardwareversion();
        // Only the part before the first slash is kept, with a leading 3 turned into 2; for
        // example "3.2.1/abc" becomes "3.2.1" and then "2.2.1", while a value without a slash is
        // used whole.
        String[] versionSet = upversion.split("/");
        if (versionSet[0].startsWith("3")) {
            versionSet[0] = versionSet[0].replaceFirst("3", "2");
        }
        return versionSet[0];
    }

    public void checkPerms() {
        if (permsRequested)
            return;
        permsRequested = true;
        // Runtime checks apply only above API 22; the overlay screen uses request code 1235 and
        // the storage request 1234.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new
                        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1235);
            }
            for (String per : permissions) {
                if (checkSelfPermission(per) == PackageManager.PERMISSION_DENIED) {
                    // As soon as one permission is denied, both are requested together and the
                    // loop stops.
                    requestPermissions(permissions, 1234);
                    return;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1235)
            checkPerms();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1234)
            checkPerms();
    }

    @Override
    public void onBackPressed() {
        // the hardware back button is intentionally ignored here
    }

    /**
     * React calls this when JavaScript does not handle back, so the default back behaviour happens
     * only through this path.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PluginEvent event) {
        // Type 1 finishes the screen with a slide animation, applied right after finish.
        if (event.getEventType() == 1) {
            Logger.i("finish", "finish");
            finish();
            this.overridePendingTransition(R.anim.fragment_slide_left_enter,
                    R.anim.fragment_slide_right_exit);
        }
    }

    @Override
    protected void onDestroy() {
        if (mReactInstanceManager != null) {
            // The host is told it is destroyed before the manager itself is destroyed.
            mReactInstanceManager.onHostDestroy(this);
            mReactInstanceManager.destroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void checkUpdateAndDownloadFile() {
        File pluginDir = new File(StoragePaths.pluginDir);
        // mkdir creates only the last folder, so the parent path must already exist.
        if (!pluginDir.exists()) {
            pluginDir.mkdir();
        }

        // The bundle path is built by concatenation, so StoragePaths.pluginDir has to end with a
        // separator.
        boolean isFile = new File(StoragePaths.pluginDir + "main.jsbundle").exists();

        // prefer a downloaded bundle, fall back to the one shipped in assets
        if (isFile)
            reactBuilder.setJSBundleFile(StoragePaths.pluginDir + "main.jsbundle");
        else
            reactBuilder.setBundleAssetName(
                    "index" +
                            ".android" +
                            ".bundle");
    }

}
