/*
 * Declares a lifecycle contract of two no-argument calls, start and stop.
 */
package com.syvazo.dinsaferpush.core;

public interface ISyvazoPushCore {
    void start();

    void stop();
}
