package com.syvazo.module.main.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.semacalm.R;

/**
 * The app's main screen.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
