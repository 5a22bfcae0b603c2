// Stand-in for React Native's ReactInstanceManager (com.facebook.react): the engine that runs a plugin's
// JavaScript can't run here, so this host runs no JavaScript. It does the host's part: it builds the packages it
// was given, creates their native modules and view managers, keeps the bundle and the application it started,
// and lets a caller invoke a module's @ReactMethod by name with its arguments, as the JavaScript side would: on
// the engine's own native-modules thread, as the engine calls them.
package com.facebook.react;

import android.app.Application;
import android.os.Bundle;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReactInstanceManager {

    private final ReactApplicationContext context;
    private final String jsMainModuleName;
    private final String jsBundleFile;
    private final String bundleAssetName;
    private final LifecycleState lifecycleState;
    private final Map<String, NativeModule> modules = new LinkedHashMap<String, NativeModule>();
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<String, ViewManager>();
    private final ExecutorService nativeModulesThread = Executors.newSingleThreadExecutor();
    private String appKey;
    private Bundle initialProperties;

    ReactInstanceManager(Application application, String jsMainModuleName, String jsBundleFile, String bundleAssetName,
                         LifecycleState lifecycleState, List<ReactPackage> packages) {
        this.context = new ReactApplicationContext(application);
        this.jsMainModuleName = jsMainModuleName;
        this.jsBundleFile = jsBundleFile;
        this.bundleAssetName = bundleAssetName;
        this.lifecycleState = lifecycleState;
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.put(module.getName(), module);
            }
            for (ViewManager manager : reactPackage.createViewManagers(context)) {
                viewManagers.put(manager.getName(), manager);
            }
        }
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    void startApplication(String appKey, Bundle initialProperties) {
        this.appKey = appKey;
        this.initialProperties = initialProperties;
    }

    /** The host activity is gone; this host keeps no activity, so there is nothing to let go of. */
    public void onHostDestroy(android.app.Activity activity) {
    }

    /** Ends the instance: its native-modules thread stops. */
    public void destroy() {
        nativeModulesThread.shutdown();
    }

    public ReactApplicationContext getCurrentReactContext() {
        return context;
    }

    public String getJSMainModuleName() {
        return jsMainModuleName;
    }

    /** The bundle file the application runs, or null when it runs the bundle asset. */
    public String getJSBundleFile() {
        return jsBundleFile;
    }

    public String getBundleAssetName() {
        return bundleAssetName;
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    public String getAppKey() {
        return appKey;
    }

    public Bundle getInitialProperties() {
        return initialProperties;
    }

    public NativeModule getNativeModule(String name) {
        return modules.get(name);
    }

    public ViewManager getViewManager(String name) {
        return viewManagers.get(name);
    }

    /** A view of the named manager, as the JavaScript side creates one, in a themed context of the given activity. */
    public android.view.View createView(String managerName, android.content.Context activity) {
        return viewManagers.get(managerName).createView(new ThemedReactContext(context, activity));
    }

    /**
     * Calls the @ReactMethod of the named module as the JavaScript side does: by name, with its arguments
     * (callbacks as com.facebook.react.bridge.Callback), on the native-modules thread; returns when it has run.
     */
    public void invoke(String moduleName, String methodName, final Object... args) {
        final NativeModule module = modules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        for (final Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                    && method.getParameterTypes().length == args.length) {
                try {
                    nativeModulesThread.submit(new java.util.concurrent.Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            return method.invoke(module, args);
                        }
                    }).get();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e.getCause();
                    throw new IllegalStateException(cause);
                }
                return;
            }
        }
        throw new IllegalArgumentException("No @ReactMethod " + moduleName + "." + methodName + " taking " + args.length);
    }
}
