// Stand-in for the Tuya SDK's device bean (closed SDK, served by no registry): one device of the
// account, with its data points ("dps": dp id to Boolean, Integer or String).
package com.tuya.smart.sdk.bean;

import java.util.Map;

public class DeviceBean {

    private final String devId;
    private final String productId;
    private final Map<String, Object> dps;
    private String name;
    private Boolean isOnline = true;

    public DeviceBean(String devId, String name, String productId, Map<String, Object> dps) {
        this.devId = devId;
        this.name = name;
        this.productId = productId;
        this.dps = dps;
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    @Override
    public String toString() {
        return devId + " " + productId + " " + name + " " + dps;
    }
}
