package com.syvazo.module.main.view;

import android.os.Bundle;

import com.syvazo.module.settting.ui.CustomAlertDialog;
import com.syvazo.util.LanguageManager;
import com.semacalm.R;

/**
 * The app's main screen, and the host of every other screen (see DelegateActivity).
 */
public class MainActivity extends DelegateActivity {

    /**
     * The app's code in the cloud's paths.
     */
    private static final String APP_CODE = "YOUR_APP_CODE";

    private boolean notNeedToLogin;

    private boolean arm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LanguageManager.Share(this, APP_CODE).readLocalConfig();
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
