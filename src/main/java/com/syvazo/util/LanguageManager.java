/*
 * Loads the app's UI string tables, which come as a language list plus a Snappy-compressed bundle
 * of per-language Key/Value arrays, from the network, from Preferences or from bundled assets.
 * downloadList runs fetchLangList, cacheLangList, downloadLangFile and cacheResponseResult in that
 * order on a new thread. Back on the main thread it saves widget strings and either opens
 * LanguageFragment or posts a LanguageDownloadFinishEvent. initLanguage restores the cached list
 * and bundle, falling back to loadLocalAssets, and both of those paths end in reloadLanguageMap.
 * Most state lives in static fields shared by every caller: GetKeyWithAndroidKey must set
 * matchedLangKey and currentLangKey before a bundle scan, because the scan fills defaultLangMap,
 * matchedLangMap and currentLangMap by comparing each entry's key against them. The instance from
 * Share supplies the activity used for dialogs, asset reads and fragment navigation.
 */
package com.syvazo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.syvazo.SyvaZoApplication;
import com.syvazo.coap.ApiClient;
import com.syvazo.model.LanguageDownloadFinishEvent;
import com.syvazo.model.LanguageUpdataEvent;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.LanguageFragment;
import com.google.gson.Gson;
import com.rinfonchan.rinfon_annotations.annotations.Safer;
import com.rinfonchan.rinfon_annotations.runtime.SaferAspect;
import com.semacalm.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.iq80.snappy.Snappy;

import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LanguageManager {

    //--------property--------

    public static Map<String, Object> langListData;

    /**
     * Parsed bundle whose "Data" list holds one map per language, each with a "Language" key and
     * its own "Data" list of Key/Value items; it stays null until a download, cache read or asset
     * read succeeds.
     */
    public static Map<String, Object> responseResultMap;

    /**
     * Language whose Android_Key matches the system locale, or "default" when none matches; set by
     * GetKeyWithAndroidKey.
     */
    static public String matchedLangKey;
    /**
     * The chosen language key, read back from Preferences under currentLangKeyName; the value
     * "default" means follow the system-matched language.
     */
    public static String currentLangKey;

    /**
     * Bundle path taken from the list's "CDNPath" entry; when it is empty, downloadLangFile makes
     * no request.
     */
    public String cdnPath;

    /**
     * Guard that makes downloadList return at once while a load is in progress.
     */
    public boolean isLoading;

    /**
     * Key-to-text lookup built from the bundle entry named by matchedLangKey.
     */
    static public Map<String, String> matchedLangMap;

    /**
     * Lookup built from the bundle entry named "default"; the last fallback when the chosen or
     * matched table is null or empty.
     */
    public static Map<String, String> defaultLangMap;
    /**
     * Lookup the UI reads from; filled from currentLangKey's entry, or replaced by the matched or
     * default table after each scan.
     */
    public static Map<String, String> currentLangMap;

    public String appCode;

    /**
     * Set by Share only when non-null; it hosts the alert dialog, opens the assets, and is cast to
     * MainActivity when downloadList opens LanguageFragment.
     */
    public Activity activity;

    /**
     * True while the stored choice is absent or "default"; in that mode currentLangMap is taken
     * from matchedLangMap instead of from currentLangKey's own entry.
     */
    public static boolean useDefaultLang;

    /**
     * Joins a fixed base path and appCode with a slash; the same string is the Preferences key for
     * the cached list, so each appCode has its own cached list.
     */
    public String getAPIFullPath() {
        return String.format("%s/%s", "http://local.example/api/languages", appCode);
    }

    //--------method-----
    private Observable<Boolean> langObservable = Observable.create(new Observable.OnSubscribe<Boolean>() {
        @Override
        public void call(Subscriber<? super Boolean> subscriber) {
            // The steps run in order on a new thread and are observed on the main thread;
            // downloadList ignores every onNext value, so a false result (empty body or no
            // cdnPath) does not stop the later steps, while any thrown exception skips them and
            // goes to onError.
            try {
                subscriber.onNext(fetchLangList());
                subscriber.onNext(cacheLangList());
                subscriber.onNext(downloadLangFile());
                subscriber.onNext(cacheResponseResult());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }
    }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

    /**
     * Keeps the last addfragment flag so that the alert's "Load again" button retries with the
     * same one.
     */
    public static boolean addFragmentOnDone;
    /**
     * Last showTimeoutLoading flag passed to downloadList.
     */
    public static boolean showLoading;

    /**
     * Only one download runs at a time. isLoading is cleared once the file body has arrived, or when
     * the load completes or fails.
     */
    public void downloadList(boolean showTimeoutLoading, final boolean addfragment) {
        Logger.i("language", "downloadlist");
        if (isLoading) {
            return;
        }
        addFragmentOnDone = addfragment;
        showLoading = showTimeoutLoading;
        // showTimeoutLoading works on the activity's fragments, so it is posted through
        // runOnUiThread.
        if (showTimeoutLoading) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTimeoutLoading();
                }
            });
        }
        isLoading = true;
        // The Observable is built once as a field, and each subscribe reruns all four steps from
        // the start.
        langObservable.subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                // Saves several localized strings as plain text in Preferences under
                // widget_string_* keys, read from the app resources once the new tables are in
                // place.
                Context context = SyvaZoApplication.getAppContext();
                Preferences.Put("widget_string_fail", StringUtils.clean(context.getResources().getString(R.string.failed_try_again)));
                Preferences.Put("widget_string_offline_device", StringUtils.clean(context.getResources().getString(R.string.offline_hint)));
                Preferences.Put("widget_string_arm", StringUtils.clean(context.getResources().getString(R.string.toolbar_arm_text)));
                Preferences.Put("widget_string_homearm", StringUtils.clean(context.getResources().getString(R.string.toolbar_homearm_text)));
                Preferences.Put("widget_string_disarm", StringUtils.clean(context.getResources().getString(R.string.toolbar_disarm_text)));
                Preferences.Put("widget_string_sos", StringUtils.clean(context.getResources().getString(R.string.main_section_sos)));
                isLoading = false;
                // With addfragment, the loading fragment is closed and LanguageFragment is opened;
                // otherwise listeners are told through EventBus.
                if (addfragment) {
                    hideLoading();
                    ((MainActivity) activity).addCommonFragment(LanguageFragment.newInstance());
                } else {
                    postLanguageDownloadFinishEvent();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure takes the same exit as success, but the widget strings are not saved.
                isLoading = false;
                if (addfragment) {
                    hideLoading();
                    ((MainActivity) activity).addCommonFragment(LanguageFragment.newInstance());
                } else {
                    postLanguageDownloadFinishEvent();
                }
            }

            @Override
            public void onNext(Boolean aBoolean) {
            }
        });
    }

    /**
     * Stores the bundle under "responseResultMap", the key initLanguage reads on a later start; it
     * returns true even when nothing was stored.
     */
    private Boolean cacheResponseResult() {
        if (responseResultMap != null) {
            Preferences.Put("responseResultMap", responseResultMap);
        }
        return true;
    }

    /**
     * Fetches the compressed bundle with a blocking call, Snappy-decompresses it, parses the UTF-8
     * JSON into responseResultMap and rebuilds the lookup maps.
     */
    private Boolean downloadLangFile() throws IOException {
        if (TextUtils.isEmpty(cdnPath)) {
            return false;
        }
        Logger.i("language", "downloadLangs");
        Response<ResponseBody> res = ApiClient.getApi().getLanguageFile(this.cdnPath).execute();
        byte[] bytes = res.body().bytes();
        isLoading = false;
        bytes = Snappy.uncompress(bytes, 0, bytes.length);
        String responseStr = new String(bytes, "UTF-8");
        responseResultMap = new Gson().fromJson(responseStr, Map.class);
        Logger.i("language", "downloadLangs success");
        // Runs on the worker thread, so the static maps are already replaced when the main-thread
        // onCompleted runs.
        resetLanguageMap();
        return true;
    }

    /**
     * Stores langListData under getAPIFullPath() so initLanguage finds it for the same appCode;
     * this runs even when fetchLangList returned false.
     */
    private Boolean cacheLangList() {
        Preferences.Put(getAPIFullPath(), langListData);
        return true;
    }

    /**
     * Blocking request for the language list using the instance's appCode; a non-empty body
     * becomes langListData, the locale match is redone and cdnPath is read from "CDNPath".
     */
    private Boolean fetchLangList() throws Exception {
        Response<ResponseBody> res = ApiClient.getApi().getLanguageList(instance.appCode).execute();
        String responseStr = res.body().string();
        Map map = new Gson().fromJson(responseStr, Map.class);
        if (!TextUtils.isEmpty(responseStr)) {
            langListData = map;
            // Must come before downloadLangFile, so that matchedLangKey and currentLangKey are set
            // when resetLanguageMap compares against them.
            GetKeyWithAndroidKey();
            cdnPath = (String) langListData.get("CDNPath");
            Logger.i("language", "downloadlist success");
            return true;
        }
        return false;
    }

    /**
     * Walks every language entry in the bundle and stores each one in Preferences under its
     * Language key, which reloadCurrent and getLangsMapWithArray(String) read back; it builds the
     * default, matched and current maps from the entries whose key matches.
     */
    public static void resetLanguageMap() {
        ArrayList<Map<String, Object>> data = (ArrayList<Map<String, Object>>) responseResultMap.get("Data");
        for (int i = 0; i < data.size(); i++) {
            Map<String, Object> objectMap = data.get(i);
            String key = (String) objectMap.get("Language");
            Preferences.Put(key, objectMap);
            ArrayList<Map<String, String>> items = (ArrayList<Map<String, String>>) objectMap.get("Data");
            if ("default".equals(key)) {
                defaultLangMap = getLangsMapWithArray(items);
            }
            // A single entry can fill several maps: when nothing matched the system locale and the
            // choice is "default", the "default" entry fills all three.
            if (key.equals(matchedLangKey)) {
                matchedLangMap = getLangsMapWithArray(items);
            }
            if (key.equals(currentLangKey)) {
                currentLangMap = getLangsMapWithArray(items);
            }
        }
        // In default mode the system-matched table wins. In either branch, a null or empty result
        // falls back to defaultLangMap and the stored choice is reset to "default".
        if (useDefaultLang) {
            currentLangMap = matchedLangMap;
            if (currentLangMap == null || currentLangMap.size() == 0) {
                currentLangMap = defaultLangMap;
                setDefaultLang();
            }
        } else {
            if (currentLangMap == null || currentLangMap.size() == 0) {
                currentLangMap = defaultLangMap;
                setDefaultLang();
            }
        }
    }

    /**
     * Rebuilds a lookup from the language entry stored in Preferences under key; any exception
     * while reading or parsing it yields null.
     */
    static public Map<String, String> getLangsMapWithArray(String key) {
        try {
            String str = Preferences.Str(key);
            Map map = new Gson().fromJson(str, Map.class);
            String key1 = (String) map.get("Language");
            return getLangsMapWithArray((ArrayList<Map<String, String>>) map.get("Data"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Turns a list of Key/Value items into a map. A Value of "Empty" or "" is replaced by its Key,
     * so Key "ok_btn" with Value "Empty" maps to "ok_btn". A later duplicate Key overwrites an
     * earlier one.
     */
    static public Map<String, String> getLangsMapWithArray(ArrayList<Map<String, String>> items) {
        Map<String, String> langsMap = new HashMap<String, String>();
        for (int i = 0; i < items.size(); i++) {
            Map<String, String> item = items.get(i);
            String k = item.get("Key");
            String v = item.get("Value");
            if (v.equals("Empty") || v.equals("")) {
                v = k;
            }
            langsMap.put(k, v);
        }
        return langsMap;
    }

    //--------singleton--------
    private static volatile LanguageManager instance = null;

    /**
     * Creates the single instance lazily with double-checked locking on the volatile field, then
     * updates activity only when it is non-null and always overwrites appCode, so the latest
     * caller's code is used for requests and cache keys.
     */
    static public LanguageManager Share(Activity activity, String appcode) {
        if (instance == null) {
            synchronized (LanguageManager.class) {
                if (instance == null) {
                    instance = new LanguageManager();
                }
            }
        }
        if (activity != null) {
            instance.activity = activity;
        }
        instance.appCode = appcode;
        SystemLanguage();
        return instance;
    }

    /**
     * Rereads the stored choice and rebuilds currentLangMap from the entry saved under that key by
     * resetLanguageMap or reloadLanguageMap; unlike those methods, it applies neither the
     * default-mode rule nor the fallback to the default table.
     */
    public static void reloadCurrent() {
        Logger.i("reloadCurrent", "reloadCurrent");
        currentLangKey = Preferences.Str(currentLangKeyName);
        String str = Preferences.Str(currentLangKey);
        Map map = new Gson().fromJson(str, Map.class);
        currentLangMap = getLangsMapWithArray((ArrayList<Map<String, String>>) map.get("Data"));
    }

    /**
     * Builds a lowercase language-country key, so Locale zh_CN gives "zh-cn"; a locale without a
     * country gives a key such as "en-". It is compared with each entry's lowercased Android_Key.
     */
    public static String SystemLanguage() {
        Locale sysLocale = getSystemPreferredLanguage();
        String langkey = String.format("%s-%s", sysLocale.getLanguage(), sysLocale.getCountry()).toLowerCase();
        return langkey;
    }

    /**
     * From API 24 it uses the first entry of the user's LocaleList; on earlier versions it uses
     * the default Locale.
     */
    public static Locale getSystemPreferredLanguage() {
        Locale sysLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLocale = LocaleList.getDefault().get(0);
        } else {
            sysLocale = Locale.getDefault();
        }
        return sysLocale;
    }

    /**
     * Reloads the stored choice and enters default mode when there is none or it is "default". It
     * then returns the Language of the first list entry whose Android_Key equals SystemLanguage(),
     * or "default" when none does. langListData must hold a "Data" map.
     */
    public static String GetKeyWithAndroidKey() {
        String sKey = "";
        String androidLangKey;
        Iterator iterator = ((Map) langListData.get("Data")).entrySet().iterator();
        currentLangKey = Preferences.Str(currentLangKeyName);

        if (currentLangKey == null || currentLangKey == "" || currentLangKey.equals("default")) {
            setDefaultLang();
        } else {
            useDefaultLang = false;
        }
        matchedLangKey = "default";
        String systemLangkey = SystemLanguage();
        while (iterator.hasNext()) {
            // An entry with a missing Android_Key or an unexpected value type throws a
            // RuntimeException here, and that entry is skipped.
            try {
                Map.Entry entry = (Map.Entry) iterator.next();
                sKey = (String) entry.getKey();
                Map value = (Map) entry.getValue();
                androidLangKey = (String) value.get("Android_Key");
                if (androidLangKey.toLowerCase().equals(systemLangkey)) {
                    matchedLangKey = (String) value.get("Language");
                    // In default mode the matched language is saved as the choice, so the next
                    // call reads a non-default key and turns default mode off; currentLangKey in
                    // memory stays "default" for now.
                    if (useDefaultLang) {
                        Preferences.Put(currentLangKeyName, matchedLangKey);
                    }
                    return matchedLangKey;
                }
            } catch (RuntimeException defaultlang) {
            }
        }
        return matchedLangKey;
    }

    public static String getCurrentLangKey() {
        return currentLangKey;
    }

    /**
     * Changes only the in-memory key; nothing is written to Preferences and no map is rebuilt.
     */
    public static void setCurrentLangKey(String currentLangKey) {
        LanguageManager.currentLangKey = currentLangKey;
    }

    /**
     * When true, showTimeoutLoading does nothing.
     */
    public static boolean timeoutShown;

    /**
     * Only a MainActivity can show the loading fragment; other activities get no indicator.
     */
    private void showTimeoutLoading() {
        if (timeoutShown) {
            return;
        }

        if (instance.activity instanceof MainActivity) {
            ((MainActivity) instance.activity).showTimeOutLoadinFramgment();
        }
    }

    /**
     * Also clears isLoading, then closes the loading fragment when the activity is a MainActivity.
     */
    private void hideLoading() {
        isLoading = false;
        if (instance.activity instanceof MainActivity) {
            ((MainActivity) instance.activity).closeLoadingFragment();
        }
    }

    /**
     * Shows a two-button dialog on the manager's activity: "Go on" posts
     * LanguageDownloadFinishEvent, and "Load again" restarts downloadList with the loading overlay
     * and the last addFragmentOnDone.
     */
    static final void showAlertDialog(final LanguageManager language, String _msg, JoinPoint join) {
        new AlertDialog.Builder(language.activity).setMessage(_msg)
                .setPositiveButton(StringUtils.clean("Go on"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postLanguageDownloadFinishEvent();
                    }
                })
                .setNegativeButton(StringUtils.clean("Load again"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        language.downloadList(true, addFragmentOnDone);
                    }
                }).show();
    }

    /**
     * Static description of alertMsg's execution, built once and shared by every alertMsg call.
     */
    private static JoinPoint.StaticPart alertJoinPoint = null;

    static private void initJoinPoints() {
        Factory factory = new Factory("LocalHelper.java", LanguageManager.class);
        alertJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "alertMsg", "com.syvazo.util.LocalHelper", "java.lang.String", "_msg", "", "void"), 538);
    }

    static {
        // Runs when the class loads, so alertJoinPoint is set before the first alertMsg call.
        initJoinPoints();
    }

    /**
     * Packs this manager, the message and a join point into an AlertAroundClosure and passes it to
     * SaferAspect; the dialog appears only when the aspect runs that closure, which calls
     * showAlertDialog.
     */
    @Safer
    public void alertMsg(String _msg) {
        JoinPoint joinPoint = Factory.makeJP(alertJoinPoint, this, this, _msg);
        SaferAspect.aspectOf().weaveJoinPoint(new AlertAroundClosure(
                new Object[]{this, _msg, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Preferences key under which the chosen language key is stored and read.
     */
    static public String currentLangKeyName = "CURRENTLANGSKEY";

    public static int selectedLangIndex = -1;
    public static int langLoadCount = 0;

    /**
     * Posts a LanguageDownloadFinishEvent on EventBus's default bus; downloadList and the "Go on"
     * button use it.
     */
    public static void postLanguageDownloadFinishEvent() {
        EventBus.getDefault().post(new LanguageDownloadFinishEvent());
    }

    /**
     * Posts a LanguageUpdataEvent named loadFinishEventName; reloadLanguageMap sends it once its
     * tables are applied.
     */
    public static void postLoadFinishEvent() {
        LanguageUpdataEvent e = new LanguageUpdataEvent(loadFinishEventName);
        EventBus.getDefault().post(e);
    }

    public void readLocalConfig() {
        initLanguage();
    }

    /**
     * Restores the list and bundle only when a list for this appCode was cached. The two reads run
     * as separate Observables merged together; their onNext flags are ignored, and only whether
     * both fields are non-null at completion decides the path.
     */
    public void initLanguage() {
        if (Preferences.Exists(getAPIFullPath())) {
            Observable<Boolean> first = Observable.just(getAPIFullPath()).map(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    String str = Preferences.Str(s);
                    langListData = new Gson().fromJson(str, Map.class);
                    return langListData != null && langListData.size() > 0;
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
            Observable<Boolean> second = Observable.just("responseResultMap").map(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    String str = Preferences.Str(s);
                    responseResultMap = new Gson().fromJson(str, Map.class);
                    return responseResultMap != null && responseResultMap.size() > 0;
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
            Observable.merge(first, second).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {
                    // If either cached string did not parse to a map (Gson returns null for a null
                    // string), or either read threw, the bundled assets are used instead.
                    if (langListData != null && responseResultMap != null) {
                        reloadLanguageMap();
                    } else {
                        loadLocalAssets();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    loadLocalAssets();
                }

                @Override
                public void onNext(Boolean aBoolean) {
                }
            });
        } else {
            loadLocalAssets();
        }
    }

    /**
     * Switches to following the system-matched language and stores "default" as the choice.
     */
    private static void setDefaultLang() {
        useDefaultLang = true;
        currentLangKey = "default";
        Preferences.Put(currentLangKeyName, currentLangKey);
    }

    /**
     * Reads two bundled assets in parallel: local.json as the language list, handled like
     * fetchLangList, and local.langs as a Snappy-compressed bundle, which is also cached under
     * "responseResultMap".
     */
    private void loadLocalAssets() {
        //read langslist from local json
        Logger.i("language", "readAssets");
        Observable.merge(Observable.just("local.json").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                try {
                    InputStream inputStream = activity.getResources().getAssets().open(s);
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    inputStream.close();
                    String jsonStr = new String(buffer, "UTF-8");
                    Map map = new Gson().fromJson(jsonStr, Map.class);
                    Logger.i("response:", jsonStr);
                    langListData = map;
                    GetKeyWithAndroidKey();
                    cdnPath = (String) langListData.get("CDNPath");
                    return langListData != null && langListData.size() > 0;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return false;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()),
                //read langs from local langs
                Observable.just("local.langs").map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        try {
                            InputStream inputStream = activity.getResources().getAssets().open(s);
                            byte[] buffer = new byte[inputStream.available()];
                            inputStream.read(buffer);
                            inputStream.close();
                            // Each time the bundled tables are read, the stored choice is reset to
                            // "default".
                            Preferences.Put(currentLangKeyName, "default");
                            isLoading = false;
                            buffer = Snappy.uncompress(buffer, 0, buffer.length);
                            String responseStr = new String(buffer, "UTF-8");
                            responseResultMap = new Gson().fromJson(responseStr, Map.class);
                            Preferences.Put("responseResultMap", responseResultMap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Reports whether a non-empty bundle is now held; an IOException is only
                        // printed, so responseResultMap keeps its previous value.
                        return responseResultMap != null && responseResultMap.size() > 0;
                    }
                }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
        ).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                // The tables are rebuilt only when both the list and the bundle are present;
                // otherwise, and on error, nothing is posted, so listeners get no load-finished
                // event.
                if (langListData != null && responseResultMap != null) {
                    reloadLanguageMap();
                } else {
                    return;
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {

            }
        });
    }

    /**
     * Asynchronous counterpart of resetLanguageMap: it redoes the locale match on the calling
     * thread, processes each bundle entry on a computation thread, then applies the fallback,
     * saves the widget strings and posts the load-finished event on the main thread.
     */
    public void reloadLanguageMap() {
        GetKeyWithAndroidKey();
        Observable.from((ArrayList<Map<String, Object>>) responseResultMap.get("Data")).observeOn(Schedulers.computation())
                .map(new Func1<Map<String, Object>, Boolean>() {
                    @Override
                    public Boolean call(Map<String, Object> objectMap) {
                        Logger.i("language", "Thread:" + Thread.currentThread().getName());
                        String key = (String) objectMap.get("Language");
                        Preferences.Put(key, objectMap);
                        ArrayList<Map<String, String>> items = (ArrayList<Map<String, String>>) objectMap.get("Data");
                        if ("default".equals(key)) {
                            defaultLangMap = getLangsMapWithArray(items);
                        }
                        if (key.equals(matchedLangKey)) {
                            matchedLangMap = getLangsMapWithArray(items);
                        }
                        if (key.equals(currentLangKey)) {
                            currentLangMap = getLangsMapWithArray(items);
                        }

                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                // This is the same fallback as in resetLanguageMap, applied only after every entry
                // has been processed, so all three maps are final by then.
                if (useDefaultLang) {
                    currentLangMap = matchedLangMap;
                    if (currentLangMap == null || currentLangMap.size() == 0) {
                        currentLangMap = defaultLangMap;
                        setDefaultLang();
                    }
                } else {
                    if (currentLangMap == null || currentLangMap.size() == 0) {
                        currentLangMap = defaultLangMap;
                        setDefaultLang();
                    }
                }
                Logger.i("language", "Thread2:" + Thread.currentThread().getName());
                Context context = SyvaZoApplication.getAppContext();
                Preferences.Put("widget_string_fail", StringUtils.clean(context.getResources().getString(R.string.failed_try_again)));
                Preferences.Put("widget_string_offline_device", StringUtils.clean(context.getResources().getString(R.string.offline_hint)));
                Preferences.Put("widget_string_arm", StringUtils.clean(context.getResources().getString(R.string.toolbar_arm_text)));
                Preferences.Put("widget_string_homearm", StringUtils.clean(context.getResources().getString(R.string.toolbar_homearm_text)));
                Preferences.Put("widget_string_disarm", StringUtils.clean(context.getResources().getString(R.string.toolbar_disarm_text)));
                Preferences.Put("widget_string_sos", StringUtils.clean(context.getResources().getString(R.string.main_section_sos)));
                postLoadFinishEvent();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {

            }
        });
    }

    /**
     * Name carried by each LanguageUpdataEvent that postLoadFinishEvent sends.
     */
    public static String loadFinishEventName = "EVENT_FINISHED";
}
