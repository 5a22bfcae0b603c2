/*
 * Registers native pieces with a React Native host: one native module built from the activity and
 * two item lists given to the constructor, plus a switch view manager. createNativeModules passes
 * the stored references to RNEventModule each time it is called, so the constructor's arguments
 * decide what every module receives.
 */
package com.syvazo.plugin;

import android.app.Activity;

import com.syvazo.model.TuyaItem;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmartDevicePackage implements ReactPackage {

       private Activity activity = null;
       private List<TuyaItem> mSmartLightList = null;
       private List<TuyaItem> mSmartPluginList = null;

        /**
         * The lists are kept by reference, not copied, so later changes made through them are seen
         * by every module this package creates.
         */
        public SmartDevicePackage(Activity activity, List<TuyaItem> mSmartLightList,List<TuyaItem> mSmartPluginList ){
            super();
            this.activity = activity;
            this.mSmartLightList = mSmartLightList;
            this.mSmartPluginList = mSmartPluginList;
        }

       @Override
       public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RNEventModule(reactContext,activity,mSmartLightList,mSmartPluginList));
        return modules;
        }

       @Override
       public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(
        new ReactSwitchManager()
        );  
     
  }
     
}
