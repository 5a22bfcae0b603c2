package com.syvazo.module.main.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.syvazo.WebSocketService;
import com.syvazo.d.result.RequestResult;
import com.syvazo.d.task.Task;
import com.syvazo.model.GetAllDataEvent;
import com.syvazo.model.LoginResponse;
import com.syvazo.module.settting.ui.CustomAlertDialog;
import com.syvazo.request.LoginAction;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.LanguageManager;
import com.syvazo.util.PlugsNavigator;
import com.syvazo.util.Preferences;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's main screen, and the host of every other screen (see DelegateActivity). With no stored
 * user it shows the login page; once the hub's data is loaded, the hub's websocket connects.
 */
public class MainActivity extends DelegateActivity {

    /**
     * The app's code in the cloud's paths.
     */
    private static final String APP_CODE = "YOUR_APP_CODE";

    private boolean notNeedToLogin;

    private boolean arm;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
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
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (webSocketService != null) {
            webSocketService.toCloseWs();
        }
        unbindService(webSocketConnection);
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
