// Stand-in for FastBLE's BleNotifyCallback (com.clj.fastble, served by no registry).
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    /**
     * One value the peripheral sent.
     */
    public abstract void onCharacteristicChanged(byte[] data);
}
