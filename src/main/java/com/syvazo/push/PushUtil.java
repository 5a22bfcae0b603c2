/*
 * Static push helpers: a mapping from push channel to a numeric type, creation of notification
 * channels with sounds on Android 8.0 and later, and handling of device commands carried by a
 * push. handleDeviceInfo reads the user saved as JSON in Preferences. It may drop a device from
 * that user, save the result through both AppDataManager and Preferences, and announce changes on
 * the default EventBus.
 */
package com.syvazo.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvazo.dinsaferpush.PushChannel;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.Preferences;
import com.syvazo.model.DeviceOnlineEvent;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.SelfTestEvent;
import com.syvazo.model.UserDeviceListChangeEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

@Keep
public class PushUtil {

    //1: FCM，2：华为，3：小米
    private static int getPushTypeByPushChannel(PushChannel pushChannel) {
        // A null channel maps to FCM, and any channel other than the three matched below also
        // keeps the default 1.
        if (null == pushChannel) {
            return 1;
        }
        int pushType = 1;//默认是FCM


        if (pushChannel == PushChannel.FCM) {
            pushType = 1;
        } else if (pushChannel == PushChannel.HMS) {
            pushType = 2;
        } else if (pushChannel == PushChannel.XIAOMI) {
            pushType = 3;
        }

        return pushType;
    }

    /*在8.0系统上，会有一个NotificationChannel的概念，在这里可以通过ID去设置声音，
     *但是一经创建后，就不能再通过代码去修改其属性，除非将其删除，只能在系统设置里面调整。*/
    public static void createNotificationChannel(Context activity) {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.O) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add("sos");
            ids.add("status_message");
            ids.add("system_message");

            NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
            for (String id : ids) {
                NotificationChannel mChannel;
                // Each channel's sound is the raw resource whose name equals the channel id,
                // addressed in the URI by its numeric resource id.
                int soundId = activity.getResources().getIdentifier(id, "raw", activity.getPackageName());
                Uri soundUri = Uri.parse("android.resource://" + activity.getPackageName() + "/" + soundId);
                // Channel id, name and description are all the same string, and every channel uses
                // high importance.
                mChannel = new NotificationChannel(id, id, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription(id);
                mChannel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }
        }
    }

    public static void handleDeviceInfo(String cmdType, int code, String deviceid) {
        String userString = Preferences.SGet("user_key");
        // Nothing happens when no user is stored.
        if (!TextUtils.isEmpty(userString)) {
            LoginResponse loginResponse = JSON.parseObject(userString, LoginResponse.class);

            if("TASK_ARM".equals(cmdType)){
                EventBus.getDefault().post(new SelfTestEvent(SelfTestEvent.PUSH_TASK));
            }

            if (!TextUtils.isEmpty(cmdType)) {
                if (cmdType.equals("RESET_DEVICE") || (cmdType.equals("UPDATE_CONTACT") && code == 1)) {
                    //恢复出厂设置
                    for (int i = 0; i < loginResponse.getResult().getDevice().size(); i++) {
                        if (loginResponse.getResult().getDevice().get(i).getDeviceid().equals(deviceid)) {
                            // Keeps current_device pointing at the same device after removal. With
                            // devices A, B, C and current 2 (C), removing index 0 sets it to 1,
                            // which is still C. Removing the current device resets it to 0, and
                            // removing a later one leaves it unchanged.
                            if (i == Preferences.Num("current_device")) {
                                Preferences.Put("current_device", 0);
                            } else if (i < Preferences.Num("current_device")) {
                                Preferences.Put("current_device", Preferences.Num("current_device") - 1);
                            }
                            // Only the first matching device is removed, and the method returns
                            // right after saving.
                            loginResponse.getResult().getDevice().remove(i);
                            AppDataManager.getInstance().setUser(loginResponse);
                            Preferences.SPut("user_key", loginResponse);
                            EventBus.getDefault().post( new UserDeviceListChangeEvent());
                            return;
                        }
                    }
                } else if (cmdType.equals("ONLINE_STATE")) {
                    EventBus.getDefault().post( new DeviceOnlineEvent());
                    return;
                }
            }
        }
    }

}
