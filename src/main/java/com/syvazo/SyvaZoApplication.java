/*
 * Application subclass that, on process start, sets up crash reporting, checks the app's signing
 * signature, and then initialises the logging, image-loading, HTTP DNS, HTTP, upload, Bluetooth LE
 * and push libraries in a fixed order. The Tuya SDK is started only in the main process. Static
 * fields hold the instance, its context, the upload manager and the HTTP DNS service, so other
 * classes can reach them through the static getters. uploadLogPoint reads stored log points off
 * the main thread, sends them through ApiClient, and deletes them only after a successful
 * response.
 */
package com.syvazo;

import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.clj.fastble.BleManager;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.syvazo.config.ApiConfig;
import com.syvazo.coap.ApiClient;
import com.syvazo.dinsaferpush.core.SyvazoPushManager;
import com.syvazo.http.HttpClient;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.TuyaListChange;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.AppManager;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.Logger;
import com.facebook.soloader.SoLoader;
import com.hichip.sdk.HiChipSDK;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.rinfonchan.rinfon_annotations.uitls.RLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.sdk.api.ITuyaListChangedListener;
import com.tuya.smart.sdk.bean.TuyaListBean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SyvaZoApplication extends MultiDexApplication {

	private String TAG = getClass().getSimpleName();

	private static UploadManager uploadManager;

	public static UploadManager getUploadManager() {
		return uploadManager;
	}

	private static HttpDnsService httpDnsService;

	/**
	 * Assigned in onCreate, so getAppContext returns null before that.
	 */
	private static Context context;

    private static Application application;

    private Observable<String> logObservable;

    @Override
	public void onCreate() {

		super.onCreate();
        // application and context are set before any init step, because initCrashReport and later
        // steps read the static context.
        application = this;

		context = getApplicationContext();
        initCrashReport();

		// Runs right after crash reporting is set up, so a signature mismatch can be tagged in the
		// crash report data before the process exits.
		checkSignature();

        RLog.init(context);
		AppManager.getInstance().init(this);

		ApngImageLoader imageLoader = ApngImageLoader.getInstance();
		imageLoader.setEnableDebugLog(false);
		imageLoader.setEnableVerboseLog(false);
		imageLoader.init(getApplicationContext());

		initHttpDns();

		AppDataManager.init();

        HttpClient.init();

		SoLoader.init(this, /* native exopackage */ false);

		// IN_SAMPLE_POWER_OF_2 decodes large images downscaled by a power of two, which limits
		// memory use.
		DisplayImageOptions imageLoaderOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
		// The disk cache is 50 * 1024 * 1024 = 52,428,800 bytes. LIFO order loads the newest
		// requests first. Every network URI is rewritten through ApiConfig.local before it is
		// fetched.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(imageLoaderOptions).imageDownloader(new BaseImageDownloader(this) {
			@Override
			protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
				return super.getStreamFromNetwork(ApiConfig.local(imageUri), extra);
			}
		}).build();
		ImageLoader.getInstance().init(config);
		initQiniu();

        initBle();

        initPush();
        // Tuya is started only when the name read from /proc matches the package name. A null name
        // (the read failed) also skips it.
        String processName = getProcessName(Process.myPid());
        if (processName != null && processName.equals(context.getPackageName())) {
            initTuya();
        }
    }

    /**
     * All push settings are applied before SyvazoPushManager.init. Debug output follows
     * Logger.isDebug.
     */
    private void initPush() {
        SyvazoPushManager.enableDebug(Logger.isDebug());
        SyvazoPushManager.setIsThirdPartyEnable(true);
        SyvazoPushManager.setServiceUrl("", ApiConfig.pushUrl);
        SyvazoPushManager.setIsApiService(true);
        SyvazoPushManager.init(this);
    }

    private void initCrashReport() {
        String packageName = context.getPackageName();
        String processName = getProcessName(Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash reports are uploaded from the main process, or from any process whose name could
        // not be read.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", Logger.isDebug(), strategy);
    }

    private void initTuya() {
        Logger.d(TAG, "initTuya: ");
        TuyaSdk.init(this);
        TuyaSdk.setDebugMode(false);
        // Screens that show Tuya devices learn of a device joining or leaving through EventBus.
        TuyaUser.getDeviceInstance().registerTuyaListChangedListener(new ITuyaListChangedListener() {
            @Override
            public void onDeviceChanged(TuyaListBean tuyaListBean) {
                // The event carries no data, so subscribers must reload the device list
                // themselves.
                EventBus.getDefault().post(new TuyaListChange());
            }
        });

        // When the Tuya session needs a login, the app logs in again with the username, password
        // and country code kept in the multi-data entry. Nothing happens if that entry is null.
        TuyaSdk.setOnNeedLoginListener(new INeedLoginListener() {
            @Override
            public void onNeedLogin(Context context) {
                if (AppDataManager.getInstance().getMultiDataEntry() != null){
                    AppDataManager.getInstance().loginTuya(AppDataManager.getInstance().getMultiDataEntry().getResult().getTuya().getUsername(), AppDataManager.getInstance().getMultiDataEntry().getResult().getTuya().getPasswd(), AppDataManager.getInstance().getMultiDataEntry().getResult().getTuya().getCountrycode());
                }
            }
        });
    }

    /**
     * Releases the Tuya device instance; it is called from outside this class.
     */
    public static void unInitTuye() {
        TuyaUser.getDeviceInstance().onDestroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded during start-up.
        MultiDex.install(this);
    }

    /**
     * Reads the process name from /proc/<pid>/cmdline. readLine stops only at a newline, so
     * trailing NUL characters are kept and then removed by trim (for example "com.syvazo\0"
     * becomes "com.syvazo"). Any read error returns null, and the reader is always closed in
     * finally.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        String result;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }

            result = processName;
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }

        }

        return null;
    }

    public static Context getAppContext() {
		return context;
	}

	private void initQiniu() {

		// Uploads use 256 * 1024 = 262,144-byte chunks. Files above 512 * 1024 = 524,288 bytes are
		// sent in chunks, and the connect and response timeouts are 60 seconds.
		Configuration config = new Configuration.Builder()
				.chunkSize(256 * 1024)
				.putThreshhold(512 * 1024)
				.connectTimeout(60)
				.responseTimeout(60)
				.zone(Zone.zone0).build();
		uploadManager = new UploadManager(config);
	}

	public static HttpDnsService getHttpdns() {

		return httpDnsService;

	}

	private void initHttpDns() {
		// Called here, so ApiClient is set up before AppDataManager.init and HttpClient.init run
		// in onCreate.
		ApiClient.init();
		httpDnsService = HttpDns.getService(context, "YOUR_HTTPDNS_ACCOUNT_ID");
		httpDnsService.setHTTPSRequestEnabled(true);
		// The hosts in ApiConfig.host are resolved ahead of time, so the first requests to them
		// need not wait for a lookup.
		ArrayList<String> hosts = new ArrayList<String>(Arrays.asList(ApiConfig.host));
		httpDnsService.setPreResolveHosts(hosts);
		// With expired and cached IPs both turned off, a lookup returns only freshly resolved
		// addresses.
		httpDnsService.setExpiredIPEnabled(false);
		httpDnsService.setCachedIPEnabled(false);
	}

	/**
	 * Called from outside this class. Both callbacks are empty, so whether HiChipSDK.init
	 * succeeded is ignored.
	 */
	public static void initIPCSDK() {
		HiChipSDK.init(new HiChipSDK.HiChipInitCallback() {
			@Override
			public void onFali(int errCode,int errTimes) {
			}
            @Override
            public void onSuccess() {

            }

        });
	}

	public static void unInitIPCSDK() {
		HiChipSDK.uninit();
	}

	private void checkSignature(){
		// Compares the MD5 of the signing signature with a fixed hex constant. On a mismatch it
		// records "CheckSignature" = "false" in the crash data and exits with status 0.
		String ms = DeviceUtils.getSignatureMd5();
		Logger.d("SyvazoApplication","原签名："+ "56996D7FF22F5255CFB29202BDB1E958"+"。 现签名："+ms);
		boolean isPass = ms.equals("56996D7FF22F5255CFB29202BDB1E958");
		if(!isPass){
			CrashReport.putUserData(context, "CheckSignature", "false");
			DeviceUtils.exit(0);
		}
	}

    public SyvaZoApplication() {
        // Builds a cold Observable, so nothing is read until uploadLogPoint subscribes. Each
        // subscription calls getLogPointFile(10) on a computation thread and delivers the result
        // on the main thread.
        logObservable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                    subscriber.onNext(RLog.getLog().getLogPointFile(10));
                    subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Application getInstance() {
        return application;
    }
    public void initBle(){
        BleManager.getInstance().init(this);
        // A reconnect count of 0 turns off automatic reconnects. The connect and operation
        // timeouts are each 20,000 ms (20 s).
        BleManager.getInstance()
                .enableLog(false)
                .setReConnectCount(0)
                .setConnectOverTime(20000)
                .setOperateTimeout(20000);
    }


    public void uploadLogPoint(){
        // Errors and completion are ignored, so a failed read shows no sign.
        logObservable.subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String point) {
                // An empty point string means nothing is uploaded.
                if(!TextUtils.isEmpty(point)){
                    Call<StringResponseEntry> call = ApiClient.getApi().getLogUploadCall(point);
                    call.enqueue(new Callback<StringResponseEntry>() {
                        @Override
                        public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                            if (response.isSuccessful()) {
                                // Deletes with the same argument, 10, that was used for the read,
                                // and only on an HTTP success. A failed upload keeps the points
                                // for the next call.
                                RLog.getLog().detLogPoint(10);
                            }
                        }

                        @Override
                        public void onFailure(Call<StringResponseEntry> call, Throwable t) {

                        }
                    });
                }
            }
        });
    }
}
