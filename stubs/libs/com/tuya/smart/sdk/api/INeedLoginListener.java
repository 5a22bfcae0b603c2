// Stand-in for the Tuya SDK's login-request callback (closed SDK, served by no registry).
package com.tuya.smart.sdk.api;

import android.content.Context;

public interface INeedLoginListener {
    void onNeedLogin(Context context);
}
