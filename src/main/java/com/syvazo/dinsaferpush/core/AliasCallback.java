package com.syvazo.dinsaferpush.core;

/**
 * Result of a setAlias / unSetAlias request.
 */
public interface AliasCallback {
    void onSuccess();

    void onFail(String message);
}
