/*
 * Public static entry points of the push SDK. Each public method forwards to a private helper,
 * which calls the matching static method on SyvazoPushCore, so all state lives there. The alias
 * calls do nothing until init has chosen a channel with an interface object, and init reads the
 * third-party switch only once.
 */
package com.syvazo.dinsaferpush.core;

import android.content.Context;
import android.support.annotation.Keep;

import com.syvazo.dinsaferpush.decode.IDecipher;

/**
 * SyvazoPush 入口类
 */
@Keep
public final class SyvazoPushManager {

    /**
     * Only stores the flag in SyvazoPushCore, where isApiService returns it.
     */
    @Keep
    public static void setIsApiService(boolean yesOrNo) {
        SyvazoPushManager.setApiServiceCore(yesOrNo);
    }

    /**
     * SyvazoPushCore reads this only during init, so a call made after init has no effect until
     * init runs again.
     */
    @Keep
    public static void setIsThirdPartyEnable(boolean yesOrNo) {
        SyvazoPushManager.setThirdPartyEnabledCore(yesOrNo);
    }

    /**
     * The context must be an Application; SyvazoPushCore.init casts it.
     */
    @Keep
    public static void init(Context context) {
        SyvazoPushManager.initCore(context);
    }

    @Keep
    public static void enableDebug(boolean yesOrNo) {
        SyvazoPushManager.enableDebugCore(yesOrNo);
    }

    @Keep
    public static void setServiceUrl(String environment, String environmentUrl) {
        // Passed unchanged to ApiManager.setServiceUrl as an environment name and its URL.
        SyvazoPushManager.setServiceUrlCore(environment, environmentUrl);
    }

    @Deprecated
    @Keep
    public static void setDecipher(IDecipher decipher) {
        SyvazoPushManager.applyDecipher(decipher);
    }


    /**
     * Logged and skipped, with no callback, when init has not chosen a third-party interface or
     * the alias is empty.
     */
    @Keep
    public static void setAlias(String alias, AliasCallback aliasCallback) {
        SyvazoPushManager.setAliasCore(alias, aliasCallback);
    }


    @Keep
    public static void setAliasWithNovaToken(String alias, String novaToken, AliasCallback aliasCallback) {
        SyvazoPushManager.setAliasWithNovaTokenCore(alias, novaToken, aliasCallback);
    }

    /**
     * Has the same preconditions as setAlias, but the server call carries no channel.
     */
    @Keep
    public static void unSetAlias(String alias, AliasCallback aliasCallback) {
        SyvazoPushManager.unsetAliasCore(alias, aliasCallback);
    }


    @Deprecated
    private static void applyDecipher(IDecipher decipher) {
        SyvazoPushCore.setDecipher(decipher);
    }

    private static void setThirdPartyEnabledCore(boolean yesOrNo) {
        SyvazoPushCore.setThirdPartyEnabled(yesOrNo);
    }

    private static void enableDebugCore(boolean yesOrNo) {
        SyvazoPushCore.setDebug(yesOrNo);
    }


    private static void initCore(Context context) {
        SyvazoPushCore.init(context);
    }

    private static void setAliasCore(String alias, AliasCallback aliasCallback) {
        SyvazoPushCore.setAlias(alias, aliasCallback);
    }

    private static void setAliasWithNovaTokenCore(String alias, String novaToken, AliasCallback aliasCallback) {
        SyvazoPushCore.setAliasWithNovaToken(alias, novaToken, aliasCallback);
    }

    private static void unsetAliasCore(String alias, AliasCallback aliasCallback) {
        SyvazoPushCore.unsetAlias(alias, aliasCallback);
    }

    private static void setApiServiceCore(boolean yesOrNo) {
        SyvazoPushCore.setApiService(yesOrNo);
    }

    private static void setServiceUrlCore(String environment, String environmentUrl) {
        SyvazoPushCore.setServiceUrl(environment, environmentUrl);
    }
}
