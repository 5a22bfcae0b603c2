/*
 * Plugs the built-in DINSAFERPUSH channel into the third-party interface shape. It reports its
 * channel and names its manifest keys, and it answers false to isSupport, init and register, so
 * initThirdParty in SyvazoPushCore never selects it.
 */
package com.syvazo.dinsaferpush;

import android.content.Context;

import com.syvazo.dinsaferpush.interf.AbsThirdPartyPushInterface;
import com.syvazo.dinsaferpush.interf.ISyvazoPushInterface;

/**
 * 自推所需的接口
 *
 */
public final class SyvazoPushInterface extends AbsThirdPartyPushInterface implements ISyvazoPushInterface {
    public SyvazoPushInterface() {
        super();
        // These are the manifest meta-data names for the inherited key fields; SyvazoPushCore
        // reads the app id under the same literal.
        this.KEY_APP_ID = "SyvazoPush_APPID";
        this.KEY_APP_KEY = "SyvazoPush_APPKEY";
    }

    @Override
    public final PushChannel getChannel() {
        return PushChannel.DINSAFERPUSH;
    }

    @Override
    public final boolean isSupport(Context context) {
        return false;
    }

    @Override
    public final void initPush() {

    }

    /**
     * Returning false means initThirdParty never selects this class; DINSAFERPUSH becomes current
     * only through the fallback in SyvazoPushCore.init.
     */
    @Override
    public final boolean init(Context context) {
        return false;
    }

    @Override
    public final boolean register(Context context) {
        return false;
    }
}
