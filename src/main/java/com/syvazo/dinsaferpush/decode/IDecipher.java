package com.syvazo.dinsaferpush.decode;

/**
 * Pluggable decipher handed to SyvazoPushManager.setDecipher; it is stored but never read.
 */
public interface IDecipher {
}
