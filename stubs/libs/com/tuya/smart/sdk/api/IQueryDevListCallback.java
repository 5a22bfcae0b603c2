// Stand-in for the Tuya SDK's device-list query callback (closed SDK, served by no registry).
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.TuyaListBean;

public interface IQueryDevListCallback {

    void onSuccess(TuyaListBean tuyaListBean);

    void onFailure(String code, String error);
}
