/*
 * Builds one JSON command object per device operation, each with a "cmd" name plus its arguments,
 * and passes it to BleUtil.write. Multi-step setups such as setWifi(name, password) and
 * setStaticIP(ip, netmask, gateway, dnsString) are split into several commands posted on Handlers
 * with rising delays. Their order therefore rests on those delays all counting from the same
 * moment, not on any reply from the device. Commands that submit a configuration or a binding
 * attach the stored user's uid, or an empty string when no user is stored, together with
 * DeviceUtils.getSystemInfo().
 */
package com.syvazo.devicecmd;

import android.os.Handler;

import com.syvazo.util.AppDataManager;
import com.syvazo.util.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and every method is static, so each call only builds and writes its own command
 * and shares nothing with other calls.
 */
public class DeviceCommands {

    /**
     * 验证当前设备是否为新设备
     *
     * @param uid
     */
    public static void isNewDevice(String uid) {
        // A JSONException on put is only printed, and the object is still written with whatever
        // fields were added before the failure; the same holds in every method here.
        JSONObject deviceJO = new JSONObject();
        try {
            deviceJO.put("cmd", "IsNewDevice");
            deviceJO.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BleUtil.write(deviceJO);

    }

    /**
     * 验证是否为新设备，不传uid
     */
    public static void isNewDeviceWithoutUid() {
        JSONObject deviceJO = new JSONObject();
        try {
            deviceJO.put("cmd", "IsNewDevice");
            // The uid key is still present, with an empty value, so the command has the same shape
            // as isNewDevice(uid).
            deviceJO.put("uid", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BleUtil.write(deviceJO);
    }

    /**
     * 获取设备Wi-Fi
     */
    public static void getWifiList() {
        JSONObject deviceJO = new JSONObject();
        try {
            deviceJO.put("cmd", "GetWifiList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BleUtil.write(deviceJO);
    }

    /**
     * 设置设备名称
     *
     * @param deviceName
     */
    public static void setDeviceName(String deviceName) {
        JSONObject deviceJO = new JSONObject();
        try {
            deviceJO.put("cmd", "SetDeviceName");
            deviceJO.put("name", deviceName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BleUtil.write(deviceJO);
    }

    /**
     * 设置设备密码
     *
     * @param devicePassword
     */
    public static void setDevicePassword(String devicePassword) {
        JSONObject deviceJO = new JSONObject();
        try {
            deviceJO.put("cmd", "SetDevicePassword");
            deviceJO.put("password", devicePassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BleUtil.write(deviceJO);
    }

    /**
     * 验证设备密码
     *
     * @param devicePassword
     */
    public static void verifyDevicePassword(String devicePassword) {
        JSONObject deviceJO = new JSONObject();
        try {
            // Uses the same "password" key as setDevicePassword; only the cmd value differs.
            deviceJO.put("cmd", "VerifyDevicePassword");
            deviceJO.put("password", devicePassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BleUtil.write(deviceJO);
    }


    /**
     * 设置Wi-Fi账号和密码
     *
     * @param wifiName
     * @param wifiPassword
     */
    public static void setWifi(final String wifiName, final String wifiPassword) {
        // All three calls return at once, and each posts its command with its own delay from now.
        // The writes come at about 100 ms (SetWifiName), 200 ms (SetWifiPassword) and 300 ms
        // (SetWifi). Calling the three pieces separately at different times does not keep that
        // order.
        setWifiName(wifiName);
        setWifiPassword(wifiPassword);
        setWifi();
    }


    /**
     * 设置Wi-Fi账号
     */
    public static void setWifiName(final String wifiName) {

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread. The write then happens on that thread after the delay.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject deviceJO = new JSONObject();
                try {
                    deviceJO.put("cmd", "SetWifiName");
                    deviceJO.put("name", wifiName);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                BleUtil.write(deviceJO);
            }
        }, 100);
    }

    /**
     * 设置Wi-Fi密码
     *
     * @param wifiPassword
     */
    public static void setWifiPassword(final String wifiPassword) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject deviceJO = new JSONObject();
                try {
                    deviceJO.put("cmd", "SetWifiPassword");
                    deviceJO.put("password", wifiPassword);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BleUtil.write(deviceJO);
            }
        }, 200);
    }


    /**
     * 提交Wi-Fi相关内容
     * 封装了系统信息和uid
     */
    public static void setWifi() {

        // The uid is read now, when setWifi is called, while the system info is read later inside
        // run; an empty uid is sent when no user is stored.
        final String uid = AppDataManager.getInstance().checkHasUser() ? AppDataManager.getInstance().getUser().getResult().getUid() : "";
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject deviceJO = new JSONObject();
                try {
                    deviceJO.put("cmd", "SetWifi");
                    deviceJO.put("uid", uid);
                    deviceJO.put("system", DeviceUtils.getSystemInfo());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BleUtil.write(deviceJO);
            }
        }, 300);

    }


    /**
     * 动态获取 Ip
     */

    public static void setDHCP() {
        // Unlike the other submit commands, SetDHCP is written immediately without a Handler, so
        // if it is called together with delayed commands it reaches BleUtil.write before them.
        String uid = "";
        if (AppDataManager.getInstance().checkHasUser()) {
            uid = AppDataManager.getInstance().getUser().getResult().getUid();
        }
        JSONObject deviceJO = new JSONObject();
        try {
            deviceJO.put("cmd", "SetDHCP");
            deviceJO.put("uid", uid);
            deviceJO.put("system", DeviceUtils.getSystemInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BleUtil.write(deviceJO);
    }

    /**
     * 设置IP地址
     */
    public static void setIP(final String ip) {

        // The 100 ms delay makes SetIP the first step of the sequence that setStaticIP(ip,
        // netmask, gateway, dnsString) starts.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject deviceJO = new JSONObject();
                try {
                    deviceJO.put("cmd", "SetIP");
                    deviceJO.put("ip", ip);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BleUtil.write(deviceJO);
            }
        }, 100);
    }


    /**
     * 设置子网掩码
     */
    public static void setNetmask(final String netmask) {

        // 200 ms keeps SetNetmask after SetIP when both are posted at the same moment.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject deviceJO = new JSONObject();
                try {
                    deviceJO.put("cmd", "SetNetmask");
                    deviceJO.put("netmask", netmask);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BleUtil.write(deviceJO);
            }
        }, 200);
    }

    /**
     * 设置网关
     */
    public static void setGateway(final String gateway) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject deviceJO = new JSONObject();
                try {
                    deviceJO.put("cmd", "SetGateway");
                    deviceJO.put("gateway", gateway);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BleUtil.write(deviceJO);
            }
        }, 300);


    }

    /**
     * 设置DNS
     */
    public static void setDNS(final String dnsString) {
        // Gateway at 300 ms and DNS at 400 ms continue the 100 ms spacing, which leaves the final
        // SetStaticIP at 500 ms last.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject deviceJO = new JSONObject();
                try {
                    deviceJO.put("cmd", "SetDNS");
                    deviceJO.put("dns", dnsString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BleUtil.write(deviceJO);
            }
        }, 400);
    }


    /**
     * This overload sends only the final submit command, 500 ms after the call, with no address
     * fields of its own. The uid is read at call time and the system info when the command runs.
     */
    public static void setStaticIP() {
        final String uid = AppDataManager.getInstance().checkHasUser() ? AppDataManager.getInstance().getUser().getResult().getUid() : "";
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject deviceJO = new JSONObject();
                try {
                    deviceJO.put("cmd", "SetStaticIP");
                    deviceJO.put("uid", uid);
                    deviceJO.put("system", DeviceUtils.getSystemInfo());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BleUtil.write(deviceJO);
            }
        }, 500);
    }



    /**
     * 设备静态ip
     *
     * @param ip
     * @param netmask
     * @param gateway
     * @param dnsString
     */
    public static void setStaticIP(String ip, String netmask, String gateway, String dnsString) {
        // Posting order here does not decide delivery, since each delay is fixed. The writes come
        // as SetIP, SetNetmask, SetGateway, SetDNS, then SetStaticIP, 100 ms apart from 100 ms to
        // 500 ms.
        setIP(ip);
        setNetmask(netmask);
        setGateway(gateway);
        setDNS(dnsString);
        setStaticIP();
    }

    /**
     * 提交绑定设备
     */
    public static void bindDevice() {
        // Waits 500 ms like SetStaticIP; the uid is captured at call time and the system info when
        // the command runs.
        final String uid = AppDataManager.getInstance().checkHasUser() ? AppDataManager.getInstance().getUser().getResult().getUid() : "";
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject deviceJO = new JSONObject();
                try {
                    deviceJO.put("cmd", "BindDevice");
                    deviceJO.put("uid", uid);
                    deviceJO.put("system", DeviceUtils.getSystemInfo());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BleUtil.write(deviceJO);
            }
        }, 500);
    }


    /**
     * 停止蓝牙配网
     */

    public static void stopBle() {
        // Sent immediately, with only the command name.
        JSONObject deviceJO = new JSONObject();
        try {
            deviceJO.put("cmd", "StopBLE");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BleUtil.write(deviceJO);
    }


}
