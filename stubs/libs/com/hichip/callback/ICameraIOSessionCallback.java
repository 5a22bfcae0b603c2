// Stand-in for the HiChip camera SDK (a device SDK served by no registry): the camera's session and
// IO-control replies, as HiCamera calls them back.
package com.hichip.callback;

import com.hichip.control.HiCamera;

public interface ICameraIOSessionCallback {

    /** 0 disconnected, 1 connecting, 3 wrong password, 4 logged in. */
    void receiveSessionState(HiCamera camera, int state);

    /** The reply to sendIOCtrl: its type, its data and 0 for success. */
    void receiveIOCtrlData(HiCamera camera, int type, byte[] data, int result);
}
