// Stand-in for the HiChip camera SDK (a device SDK served by no registry): the live show's and the
// playback's states, as HiCamera calls them back.
package com.hichip.callback;

import com.hichip.control.HiCamera;

public interface ICameraPlayStateCallback {

    /** State 0: frames arrive; state 1: the playback came to its end. */
    void callbackState(HiCamera camera, int state, int width, int height);

    /** The time of the frame played back, in seconds. */
    void callbackPlayUTC(HiCamera camera, int utcSec);
}
