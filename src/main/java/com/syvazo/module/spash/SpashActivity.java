package com.syvazo.module.spash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvazo.module.main.view.MainActivity;
import com.syvazo.push.PushUtil;

/**
 * The launcher: makes the notification channels, opens MainActivity, handing on the push extras it was started with.
 */
public class SpashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushUtil.createNotificationChannel(this);
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
