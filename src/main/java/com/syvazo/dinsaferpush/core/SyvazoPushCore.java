/*
 * Holds the push SDK's process-wide static state and chooses the active push channel. init stores
 * the context, sets up the cache and ApiManager, and checks the manifest app id and secret key. If
 * third-party use is on, it then scans manifest meta-data for channel classes, loads them by
 * reflection, orders them by priority and keeps the first one whose init succeeds; if none
 * succeeds, it falls back to DINSAFERPUSH with no interface object. The alias methods depend on
 * that state: they recheck it, call the chosen interface, and then send the same alias with the
 * interface's token to ApiManager.
 */
package com.syvazo.dinsaferpush.core;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvazo.dinsaferpush.Const;
import com.syvazo.dinsaferpush.PushChannel;
import com.syvazo.dinsaferpush.decode.IDecipher;
import com.syvazo.dinsaferpush.interf.IThirdPartyPushInterface;
import com.syvazo.dinsaferpush.network.ApiManager;
import com.syvazo.dinsaferpush.utils.SyvazoPushCache;
import com.syvazo.dinsaferpush.utils.MenifestUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class SyvazoPushCore {
    private static final String TAG = "SyvazoPushCore";
    /**
     * Set first in init, before validation, so it is kept even when the manifest check fails.
     */
    private static Context appContext;
    /**
     * Maps each PushChannel to its loaded interface. initThirdParty rebuilds it, and when it holds
     * more than one entry it is replaced by a LinkedHashMap in priority order.
     */
    private static Map interfaceMap;
    /**
     * Both this and the interface stay null until init picks a channel; after the DINSAFERPUSH
     * fallback the channel is set but the interface is null.
     */
    private static PushChannel currentChannel;
    private static IThirdPartyPushInterface thirdPartyInterface;

    private static IDecipher decipher;
    /**
     * Defaults to true, so third-party channels are tried unless this is turned off before init
     * runs.
     */
    private static boolean thirdPartyEnabled = true;
    /**
     * Defaults to true; in this class it is only stored by setApiService and returned by
     * isApiService.
     */
    private static boolean apiService = true;

    private SyvazoPushCore() {
    }

    /**
     * 获取当前Push通道
     *
     * @return
     */
    public static PushChannel getCurrentChannel() {
        return currentChannel;
    }


    @SuppressWarnings("unchecked")
    private static HashMap sortInterfaces(Map map) {
        Set keySet = map.keySet();
        Set set = new TreeSet(new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                PushChannel channel1 = (PushChannel) o1;
                PushChannel channel2 = (PushChannel) o2;
                return compareChannelPriority(channel1, channel2);
            }

            private int compareChannelPriority(PushChannel channel1, PushChannel channel2) {
                return channel2.getPriority() -  channel1.getPriority();
            }
        });
        set.addAll(keySet);
        // Declared as HashMap but built as a LinkedHashMap, because insertion order here is the
        // order in which init tries the channels.
        HashMap hashMap = new LinkedHashMap();
        for (Object item : set) {
            DLog.d(Const.TAG, "sortInterface: " + ((PushChannel) item).name());
            hashMap.put(item, map.get(item));
        }
        return hashMap;
    }

    /**
     * 初始化推送通道
     *
     * @param context
     */
    public static void init(Context context) {
        // Stored before anything else so getAppId and getSecretKey can read meta-data through it.
        appContext = context;
        SyvazoPushCache.init(context);
        // The cast needs an Application; any other Context throws ClassCastException here, after
        // the cache has already been set up.
        ApiManager.init((Application) context);
        // A missing app id or secret key ends init with no channel chosen, so currentChannel stays
        // null and every alias call is skipped.
        if (!validateManifest()) {
            return;
        }

        // If third-party use is off, or no third-party channel initialises, control falls through
        // to initSyvazoPush.
        if (isThirdPartyEnabled()) {
            boolean thirdPartyInit = initThirdParty();
            if (!thirdPartyInit) {
                DLog.e(Const.TAG, "SyvazoPushCore --> inti: thirdparty push channel initial error, start initial syvazo push channel.");
            } else {
                return;
            }
        }
        initSyvazoPush();
    }

    public static void setDecipher(IDecipher decipher) {
        SyvazoPushCore.decipher = decipher;
    }

    /**
     * 设置alias
     *
     * @param alias
     * @param aliasCallback
     */
    public static void setAlias(String alias, AliasCallback aliasCallback) {
        // isInitialized rechecks the manifest and needs a non-null interface, so this also returns
        // early after the DINSAFERPUSH fallback.
        if (!isInitialized()) {
            DLog.e(Const.TAG, "Syvazo Push not init, skip setAlias.");
            return;
        }
        // TextUtils.isEmpty treats null and "" alike; none of the early returns invokes
        // aliasCallback.
        if (TextUtils.isEmpty(alias)) {
            DLog.e(Const.TAG, "setAlias: alias is null");
            return;
        }
        // The local interface is told first. The server call then gets the app id, the interface's
        // channel and cached token, the alias and the secret key, with the callback handed on to
        // ApiManager.
        thirdPartyInterface.setAlias(appContext, alias);
        ApiManager.setAlias(getAppId(), thirdPartyInterface.getChannel(), thirdPartyInterface.getToken(), alias,
                getSecretKey(),
                aliasCallback);
    }

    public static void setServiceUrl(String environment, String url) {
        ApiManager.setServiceUrl(environment, url);
    }


    /**
     * 设置alias 带上nova_token给服务器
     *
     * @param alias
     * @param aliasCallback
     */
    public static void setAliasWithNovaToken(String alias, String novaToken, AliasCallback aliasCallback) {
        if (!isInitialized()) {
            DLog.e(Const.TAG, "Syvazo Push not init, skip setAlias.");
            return;
        }
        if (TextUtils.isEmpty(alias)) {
            DLog.e(Const.TAG, "setAlias: alias is null");
            return;
        }
        thirdPartyInterface.setAlias(appContext, alias);
        // Same steps as setAlias, plus novaToken passed to ApiManager; novaToken itself is not
        // checked for empty.
        ApiManager.setAliasWithNovaToken(getAppId(), thirdPartyInterface.getChannel(), thirdPartyInterface.getToken(), alias, getSecretKey(), novaToken, aliasCallback);
    }

    /**
     * 设置是否启用第三方推送
     *
     * @param thirdPartyEnabled
     */
    public static void setThirdPartyEnabled(boolean thirdPartyEnabled) {
        SyvazoPushCore.thirdPartyEnabled = thirdPartyEnabled;
    }

    /**
     * Returns null before init and after the DINSAFERPUSH fallback; SyvazoPushMessageHandler
     * checks for null before caching a token.
     */
    public static IThirdPartyPushInterface getThirdPartyInterface() {
        return thirdPartyInterface;
    }

    /**
     * unSetAlias
     *
     * @param alias
     * @param aliasCallback
     */
    public static void unsetAlias(String alias, AliasCallback aliasCallback) {
        if (!isInitialized()) {
            DLog.e(Const.TAG, "unSetAlias: Syvazo Push not init, skip unsetAlias.");
            return;
        }
        if (TextUtils.isEmpty(alias)) {
            DLog.e(Const.TAG, "unsetAlias: alias is null");
            return;
        }
        thirdPartyInterface.unsetAlias(appContext, alias);
        // Unlike setAlias, no channel is sent to ApiManager: only the app id, token, alias and
        // secret key.
        ApiManager.unsetAlias(getAppId(), thirdPartyInterface.getToken(), alias, getSecretKey(), aliasCallback);

    }

    /**
     * 设置debug开关
     *
     * @param debug
     */
    public static void setDebug(boolean debug) {
        // Sets DLog's static isDebug field; it touches no core state, so it can be called before
        // init.
        DLog.isDebug = debug;
    }

    public static void setApiService(boolean useApiService) {
        apiService = useApiService;
    }

    public static boolean isApiService() {
        return apiService;
    }

    /**
     * 验证配置
     *
     * @return
     */
    private static boolean validateManifest() {
        return checkManifest();
    }

    /**
     * 检查是否配置了推送平台需要的信息
     *
     * @return
     */
    private static boolean checkManifest() {
        // Both values are read fresh and logged on every call, and both must be non-empty; the
        // secret key is read only after the app id passes.
        String appId = getAppId();
        DLog.d(Const.TAG, TAG + " --> checkMenifest key:" + "SyvazoPush_APPID" + " value:" + appId);

        if (TextUtils.isEmpty(appId)) {
            DLog.e(Const.TAG, "SyvazoPush_APPID is null");
            return false;
        }

        String secretKey = getSecretKey();
        DLog.d(Const.TAG, TAG + " --> checkMenifest key:" + "SyvazoPush_SECRETKEY" + " value:" + secretKey);

        if (TextUtils.isEmpty(secretKey)) {
            DLog.e(Const.TAG, "SyvazoPush_SECRETKEY is null");
            return false;
        }

        return true;
    }

    /**
     * 获取自推的appid
     *
     * @return
     */
    private static String getAppId() {
        // Read from manifest meta-data on each call and never cached in this class.
        return MenifestUtil.getApplicationMetaData(appContext, "SyvazoPush_APPID");

    }

    /**
     * 获取自推的 secretkey
     *
     * @return
     */
    private static String getSecretKey() {
        return MenifestUtil.getApplicationMetaData(appContext, "SyvazoPush_SECRETKEY");

    }

    /**
     * 是否启用第三方推送平台
     *
     * @return
     */
    private static boolean isThirdPartyEnabled() {
        return thirdPartyEnabled;
    }

    /**
     * 初始化第三方推送通道
     *
     * @return true : 初始化成功，false 初始化失败
     */
    private static boolean initThirdParty() {
        HashMap pushClasses = new HashMap();
        // Replaced rather than cleared, so a second init discards the interfaces loaded by the
        // first.
        interfaceMap = new HashMap();
        // Only meta-data keys starting with "SyvazoPushChannel" count. Bundle.getString returns
        // null for a non-string value, and that entry is logged at the else branch.
        Bundle applicationMetaData = MenifestUtil.getMetaData(appContext);
        if (applicationMetaData != null && applicationMetaData.size() > 0) {
            Iterator it = applicationMetaData.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                // Only keys with the channel prefix count. Bundle.getString returns null for a
                // non-string value, and the loop below logs such an entry and skips it.
                if (!TextUtils.isEmpty(key)
                        && key.startsWith("SyvazoPushChannel")) {
                    pushClasses.put(key, applicationMetaData.getString(key));
                }
            }
        }

        if (pushClasses.isEmpty()) {
            DLog.e(Const.TAG, "SyvazoPushCore " +
                    "--> initThirdParty: You has not define the support platform in the AndroidMenifest.xml.");
            return false;
        }

        // For each named class, it loads the class and gathers the interfaces declared on it and
        // on each superclass up to Object. It instantiates the class only when
        // IThirdPartyPushInterface is among them; contains matches only interfaces named directly
        // on those classes, not ones inherited through other interfaces.
        for (Object o : pushClasses.keySet()) {
            String canonicalName = (String) pushClasses.get(o);
            if (!TextUtils.isEmpty(canonicalName)) {
                try {
                    List interfaceList = new ArrayList();
                    Class clazz = Class.forName(canonicalName);
                    interfaceList.addAll(Arrays.asList(clazz.getInterfaces()));
                    Class superclass = clazz.getSuperclass();
                    while (!superclass.equals(Object.class)) {
                        interfaceList.addAll(Arrays.asList(superclass.getInterfaces()));
                        superclass = superclass.getSuperclass();
                    }

                    if (!interfaceList.contains(IThirdPartyPushInterface.class)) {
                        DLog.d(Const.TAG, "SyvazoPushCore --> initThirdParty: " + canonicalName + " does not implementation interface IThirdPartyPushInterface");
                    } else {
                        // newInstance needs an accessible no-argument constructor. A failure here
                        // or in Class.forName is caught below and logged, and that entry is
                        // skipped.
                        IThirdPartyPushInterface iThirdPartyPushInterface = (IThirdPartyPushInterface) clazz.newInstance();
                        if (interfaceMap != null) {
                            // When two entries give the same channel, the one met first in
                            // pushClasses' hash order is kept.
                            if (!interfaceMap.containsKey(iThirdPartyPushInterface.getChannel())) {
                                interfaceMap.put(iThirdPartyPushInterface.getChannel(), iThirdPartyPushInterface);
                                DLog.e(Const.TAG, iThirdPartyPushInterface.getChannel().name());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DLog.d(Const.TAG, "SyvazoPushCore --> initThirdParty: " + e.getMessage());
                }
            } else {
                DLog.e(Const.TAG, "SyvazoPushCore --> initThirdParty: Meta error key:" + o + " value:" + canonicalName);
            }
        }

        // A single entry needs no sorting. With no entries the loop below does nothing and the
        // method returns false.
        if (interfaceMap != null && interfaceMap.keySet().size() > 1) {
            interfaceMap = sortInterfaces(interfaceMap);
        }


        for (Object channel : interfaceMap.keySet()) {
            IThirdPartyPushInterface iThirdPartyPushInterface = (IThirdPartyPushInterface) interfaceMap.get(channel);
            // The first interface whose init returns true becomes current, and later ones are not
            // tried; each failure is only logged.
            if (iThirdPartyPushInterface.init(appContext)) {
                thirdPartyInterface = iThirdPartyPushInterface;
                currentChannel = thirdPartyInterface.getChannel();
                DLog.e(Const.TAG, "SyvazoPushCore --> initThirdParty: Channel " + currentChannel.name() + " init success. Cached Token: " + thirdPartyInterface.getToken());
                return true;
            }
            DLog.e(Const.TAG, "SyvazoPushCore --> initThirdParty: Channel " + iThirdPartyPushInterface.getChannel().name() + " init fail.");
        }

        return false;
    }

    /**
     * 初始化自推通信通道
     */
    private static void initSyvazoPush() {
        DLog.e(Const.TAG, "SyvazoPushCore --> initSyvazoPush: ThirdParty Push Channel not initial, start initial syvazo push channel");
        // DINSAFERPUSH becomes current with no interface object, so isInitialized stays false
        // after this.
        currentChannel = PushChannel.DINSAFERPUSH;
        thirdPartyInterface = null;
    }

    private static boolean isInitialized() {
        // True only when the manifest keys are present, a channel is set and the interface is
        // non-null; all three hold only after a successful initThirdParty.
        return checkManifest()
                && currentChannel != null
                && thirdPartyInterface != null;
    }

    private static IDecipher getDecipher() {
        return decipher;
    }
}
