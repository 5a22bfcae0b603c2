// Stand-in for the Tuya SDK's device-list listener (closed SDK, served by no registry).
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.TuyaListBean;

public interface ITuyaListChangedListener {

    void onDeviceChanged(TuyaListBean tuyaListBean);
}
