/*
 * Bridges a tapped push notification to the splash screen. onCreate copies the notification's
 * extras into a new splash intent, has PushUtil update the stored device state, then starts the
 * splash and closes itself. Without extras the splash still opens, but with no push data and no
 * device update.
 */
package com.syvazo.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.syvazo.module.spash.SpashActivity;

public class FCMPushActivity extends Activity {
    private String TAG = getClass().getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        openSplashWithPush();
    }

    private void openSplashWithPush(){
        Intent pushIntent = getIntent();
        Intent intent = new Intent(FCMPushActivity.this,SpashActivity.class);
        Bundle bundle = pushIntent.getExtras();
        if(bundle != null){
            intent.putExtra("deviceid",bundle.getString("deviceid"));
            intent.putExtra("cmdtype",bundle.getString("cmdtype"));
            intent.putExtra("sound",bundle.getString("sound"));
            intent.putExtra("devicename",bundle.getString("devicename"));
            // Bundle.getInt yields 0 when the key is absent, so a push without a code forwards 0.
            intent.putExtra("code",bundle.getInt("code"));
            // The notification text arrives under body but is passed on under this different key.
            intent.putExtra("cn.jpush.android.ALERT",bundle.getString("body"));
            intent.putExtra("pluginname",bundle.getString("pluginname"));
            intent.putExtra("pluginid",bundle.getString("pluginid"));
            intent.putExtra("category",bundle.getString("category"));
            intent.putExtra("subcategory",bundle.getString("subcategory"));
            PushUtil.handleDeviceInfo(bundle.getString("cmdtype"),bundle.getInt("code"),bundle.getString("deviceid"));
        }
        startActivity(intent);
        // Finishing keeps this activity out of the back stack, so Back from the splash does not
        // return here.
        finish();
    }
}
