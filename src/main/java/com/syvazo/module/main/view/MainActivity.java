package com.syvazo.module.main.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.syvazo.AddDeviceService;
import com.syvazo.WebSocketService;
import com.syvazo.coap.ApiClient;
import com.syvazo.d.result.RequestResult;
import com.syvazo.d.task.Task;
import com.syvazo.http.HttpClient;
import com.syvazo.http.SosTaskRequest;
import com.syvazo.model.DeviceOnlineEvent;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.GetAllDataEvent;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.model.SOSevent;
import com.syvazo.model.UnCloseDoorEntry;
import com.syvazo.model.UserDeviceListChangeEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.main.adapter.MainPagerAdapter;
import com.syvazo.module.main.adapter.ReadyToArmDialogAdapter;
import com.syvazo.model.AddDeviceResultEvent;
import com.syvazo.model.BleCloseTimerEvent;
import com.syvazo.model.BleGetDeviceOnlineEvent;
import com.syvazo.model.OfflineEvent;
import com.syvazo.module.add.ui.WelcomeFragment;
import com.syvazo.module.other.BleOfflineFragment;
import com.syvazo.module.settting.ui.CustomAlertDialog;
import com.syvazo.module.settting.ui.DeviceSettingFragment1;
import com.syvazo.module.settting.ui.TimeZoneFragment;
import com.syvazo.request.LoginAction;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.LanguageManager;
import com.syvazo.util.MessageUtils;
import com.syvazo.util.PlugsNavigator;
import com.syvazo.util.Preferences;
import com.syvazo.util.StringUtils;
import com.google.gson.Gson;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * The app's main screen, and the host of every other screen (see DelegateActivity). With no stored
 * user it shows the login page; once the hub's data is loaded, the hub's websocket connects. Its
 * pages are the event list, the home grid and the device settings, under the hub's arm state, with the arm, home-arm and
 * disarm controls.
 */
public class MainActivity extends DelegateActivity {

    /**
     * The app's code in the cloud's paths.
     */
    private static final String APP_CODE = "YOUR_APP_CODE";

    private boolean notNeedToLogin;

    private boolean arm;

    private MainMiddleFragment mainMiddleFragment;

    private WebSocketService webSocketService;

    private final ServiceConnection webSocketConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            webSocketService = ((WebSocketService.LocalBinder) service).getService();
            webSocketService.connectWebSocket();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            webSocketService = null;
        }
    };

    private AddDeviceService addDeviceService;

    private boolean addDeviceBound;

    /**
     * Whether the hub being set up is new to the user (it then asks for its time zone), and
     * whether the cloud has confirmed it while the user's hubs reload.
     */
    private boolean addingNewDevice;

    private boolean addDeviceConfirmed;

    private final ServiceConnection addDeviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            addDeviceService = ((AddDeviceService.LocalBinder) service).getService();
            addDeviceService.connectWebSocket();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            addDeviceService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainMiddleFragment = MainMiddleFragment.newInstance();
        ArrayList<BaseFragment> pages = new ArrayList<BaseFragment>();
        pages.add(MainFragment.newInstance());
        pages.add(mainMiddleFragment);
        pages.add(DeviceSettingFragment1.newInstance());
        ((ViewPager) findViewById(R.id.main_viewpager)).setAdapter(new MainPagerAdapter(getSupportFragmentManager(), pages));
        findViewById(R.id.main_arm).setOnClickListener(taskButton("TASK_ARM"));
        findViewById(R.id.main_homearm).setOnClickListener(taskButton("TASK_HOMEARM"));
        findViewById(R.id.main_disarm).setOnClickListener(taskButton("TASK_DISARM"));
        PlugsNavigator.init(this);
        LanguageManager.Share(this, APP_CODE).readLocalConfig();
        EventBus.getDefault().register(this);
        bindService(new Intent(this, WebSocketService.class), webSocketConnection, Context.BIND_AUTO_CREATE);
        if (AppDataManager.getInstance().getUser() == null) {
            addCommonFragment(LoginFragment.newInstance());
        }
    }

    /**
     * Logs in again with the stored user id and password, unless setNotNeedToLogin(true) was called
     * before this activity was left.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (notNeedToLogin) {
            notNeedToLogin = false;
            return;
        }
        LoginResponse user = AppDataManager.getInstance().getUser();
        String password = Preferences.SGet("user_password");
        if (user == null || TextUtils.isEmpty(password)) {
            return;
        }
        LoginAction.Builder(new Task.TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                AppDataManager.getInstance().getAllData();
            }

            @Override
            public void onFailed(RequestResult result) {
                if (!isCommonFragmentExist(LoginFragment.class.getName())) {
                    addCommonFragment(LoginFragment.newInstance());
                }
            }

            @Override
            public void onCancel() {
            }
        }).setUid(user.getResult().getUid()).setPassword(password).Action();
    }

    /**
     * The hub's data is loaded: the websocket connects with the hub's device token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetAllDataEvent event) {
        if (event.isSuccess() && webSocketService != null) {
            webSocketService.connectWebSocket();
        }
        if (event.isSuccess()) {
            setArmState(AppDataManager.getInstance().getMultiDataEntry().getResult().getArmstate());
        }
        LoginResponse user = AppDataManager.getInstance().getUser();
        if (user != null && user.getResult().getDevice().isEmpty() && !isCommonFragmentExist(WelcomeFragment.class.getName())) {
            addCommonFragment(WelcomeFragment.newInstance());
        }
        if (event.isSuccess() && addDeviceConfirmed) {
            // The set-up steps record how the hub is connected and end their waits; then the home
            // page shows the hub, and a new hub asks for its time zone.
            addDeviceConfirmed = false;
            EventBus.getDefault().post(new BleGetDeviceOnlineEvent());
            EventBus.getDefault().post(new BleCloseTimerEvent());
            removeAllCommonFragment();
            if (addingNewDevice) {
                addCommonFragment(TimeZoneFragment.newInstance(false));
            }
        }
    }

    private View.OnClickListener taskButton(final String task) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppDataManager.getInstance().getMultiDataEntry() != null) {
                    HttpClient.getInstance().addTask(new SosTaskRequest(MessageUtils.getMessageId(), task));
                }
            }
        };
    }

    private void setArmState(int state) {
        AppDataManager.getInstance().getMultiDataEntry().getResult().setArmstate(state);
        arm = state == MultiDataEntry.ARM_STATE_ARM;
        int text = state == MultiDataEntry.ARM_STATE_ARM ? R.string.main_arm_state_arm
                : state == MultiDataEntry.ARM_STATE_HOMEARM ? R.string.main_arm_state_homearm : R.string.main_arm_state_disarm;
        ((LocalTextView) findViewById(R.id.main_arm_state)).setLocalText(getResources().getString(text));
    }

    /**
     * The hub's answer to a task: an arm task sets the arm state, and open sensors named in it are
     * listed in a dialog; an SOS answer is posted as SOSevent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceResultEvent event) {
        if ("TASK_SOS".equals(event.getCmdType())) {
            EventBus.getDefault().post(new SOSevent());
            return;
        }
        int state = "TASK_ARM".equals(event.getCmdType()) ? MultiDataEntry.ARM_STATE_ARM
                : "TASK_HOMEARM".equals(event.getCmdType()) ? MultiDataEntry.ARM_STATE_HOMEARM
                : "TASK_DISARM".equals(event.getCmdType()) ? MultiDataEntry.ARM_STATE_DISARM : -1;
        if (state < 0 || event.getStatus() != 1 || AppDataManager.getInstance().getMultiDataEntry() == null) {
            return;
        }
        setArmState(state);
        UnCloseDoorEntry.ResultBean result = TextUtils.isEmpty(event.getReslut()) ? null
                : new Gson().fromJson(event.getReslut(), UnCloseDoorEntry.ResultBean.class);
        if (result != null && result.getPlugins() != null && !result.getPlugins().isEmpty()) {
            RecyclerView list = new RecyclerView(this);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(new ReadyToArmDialogAdapter(new ArrayList<UnCloseDoorEntry.ResultBean.PluginsBean>(result.getPlugins())));
            new android.app.AlertDialog.Builder(this)
                    .setTitle(StringUtils.s(getResources().getString(R.string.ready_to_arm_dialog_title)))
                    .setView(list).setPositiveButton(StringUtils.s("OK"), null).show();
        }
    }

    public MainMiddleFragment getMainMiddleFragment() {
        return mainMiddleFragment;
    }

    /**
     * The hub went offline: it can be put back on the network over Bluetooth.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OfflineEvent event) {
        if (!isCommonFragmentExist(BleOfflineFragment.class.getName())) {
            addCommonFragment(BleOfflineFragment.newInstance());
        }
    }

    /**
     * A push removed a hub from the user (RESET_DEVICE): the hub data loads again, as after a login;
     * with no hub left, the welcome page shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserDeviceListChangeEvent event) {
        AppDataManager.getInstance().getAllData();
    }

    /**
     * A push told that the hub came online: its data loads again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceOnlineEvent event) {
        AppDataManager.getInstance().getAllData();
    }

    /**
     * Binds AddDeviceService to hear the cloud confirm the hub with this device token; newDevice
     * when the hub is added to the user, not put back on the network.
     */
    public void bindAddDeviceService(String deviceToken, boolean newDevice) {
        unbindAddDeviceService();
        addingNewDevice = newDevice;
        Intent intent = new Intent(this, AddDeviceService.class);
        intent.putExtra("usertoken", AppDataManager.getInstance().getUser().getResult().getToken());
        intent.putExtra("devicetoken", deviceToken);
        addDeviceBound = bindService(intent, addDeviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindAddDeviceService() {
        if (addDeviceService != null) {
            addDeviceService.toCloseWs();
            addDeviceService = null;
        }
        if (addDeviceBound) {
            addDeviceBound = false;
            unbindService(addDeviceConnection);
        }
    }

    /**
     * The cloud confirmed the hub (its Result names it): the user's hubs reload, with that hub as
     * the current one, then its data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddDeviceResultEvent event) {
        final String deviceId;
        try {
            deviceId = new JSONObject(event.getReslut()).getString("deviceid");
        } catch (Exception e) {
            return;
        }
        unbindAddDeviceService();
        ApiClient.getApi().getUserDataCall().enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse user = response.body();
                if (user == null) {
                    return;
                }
                for (int i = 0; i < user.getResult().getDevice().size(); i++) {
                    if (user.getResult().getDevice().get(i).getDeviceid().equals(deviceId)) {
                        Preferences.Put("current_device", i);
                    }
                }
                AppDataManager.getInstance().setUser(user);
                Preferences.SPut("user_key", user);
                addDeviceConfirmed = true;
                AppDataManager.getInstance().getAllData();
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                EventBus.getDefault().post(new BleCloseTimerEvent());
                showErrorToast();
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (webSocketService != null) {
            webSocketService.toCloseWs();
        }
        unbindService(webSocketConnection);
        unbindAddDeviceService();
        super.onDestroy();
    }

    /**
     * A message with an OK button; OK calls okListener.
     */
    public void showToast(String message, CustomAlertDialog.OkListener okListener) {
        CustomAlertDialog.createBuilder(this).setContent(message).setOk("ok").setOKListener(okListener)
                .preBuilder().show();
    }

    /**
     * Set before this activity is left for a system screen (permissions, another activity) that
     * comes back to it: the next resume must not log in again.
     */
    public void setNotNeedToLogin(boolean notNeedToLogin) {
        this.notNeedToLogin = notNeedToLogin;
    }

    /**
     * Whether the hub is armed: while armed, the SOS button sends nothing.
     */
    public boolean isArm() {
        return arm;
    }
}
