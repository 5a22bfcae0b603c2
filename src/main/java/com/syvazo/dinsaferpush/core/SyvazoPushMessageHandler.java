/*
 * Turns results and messages reported by push channels into broadcasts for the app's own package.
 * handleCommandResult accepts only results from the channel SyvazoPushCore currently uses, wraps
 * them in a SyvazoPushCommand, and caches the token of a successful register on the active
 * interface. The three message handlers wrap title, description and extra in a SyvazoPushMessage
 * without checking the channel. Each broadcast carries its object under "extra" and requires
 * receivers to hold the package's push permission.
 */
package com.syvazo.dinsaferpush.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvazo.dinsaferpush.Const;
import com.syvazo.dinsaferpush.PushChannel;
import com.syvazo.dinsaferpush.annotation.DontProguard;
import com.syvazo.dinsaferpush.entity.SyvazoPushCommand;
import com.syvazo.dinsaferpush.entity.SyvazoPushMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知消息处理类  for third channel message
 *
 */
public final class SyvazoPushMessageHandler {
    private static final String TAG = "SyvazoPushMessageHandler";

    /**
     * handle commmand result message
     *
     * @param context
     * @param pushChannel
     * @param commandType
     * @param token
     * @param resultCode
     * @param description
     */
    @DontProguard
    public static void handleCommandResult(Context context, PushChannel pushChannel, String commandType, String token, int resultCode, String description) {
        PushChannel currentPushChannel = SyvazoPushCore.getCurrentChannel();

        DLog.d(Const.TAG, TAG + " --> handleCommandResult: currentPushChannel:" + currentPushChannel + " fromPushchannel:" + pushChannel + " token:" + token);
        // A result from any channel other than the current one is dropped, and so is any result
        // that arrives before a channel is chosen.
        if (currentPushChannel == null || currentPushChannel != pushChannel) {
            DLog.v(Const.TAG, TAG + " --> handleCommandResult: push channel not match,skip handle.");
            return;
        }


        SyvazoPushCommand interfaceCommandMessage = new SyvazoPushCommand();
        interfaceCommandMessage.setCommandType(commandType);
        interfaceCommandMessage.setResultCode(resultCode);
        interfaceCommandMessage.setErrorMsg(description);
        interfaceCommandMessage.setPushChannel(pushChannel);
        // The token travels in the extra map under "token"; the caching step below reads it back
        // under the same key.
        HashMap extra = new HashMap();
        extra.put("token", token);
        interfaceCommandMessage.setExtra(extra);

        // cache the token of a successful register
        if ("register".equals(interfaceCommandMessage.getCommandType()) && 200 == interfaceCommandMessage.getResultCode()) {
            // String.valueOf turns a null token into the text "null", which is then cached as is.
            String deviceThirdPartyToken = String.valueOf(interfaceCommandMessage.getExtra().get("token"));
            // This is null after the DINSAFERPUSH fallback; the token is then not cached, but the
            // broadcast below is still sent.
            if (SyvazoPushCore.getThirdPartyInterface() != null) {
                SyvazoPushCore.getThirdPartyInterface().setToken(deviceThirdPartyToken);
            }
        }

        if (context != null && !TextUtils.isEmpty("com.dinsfer.ACTION_ON_RECEIVE_COMMAND")) {
            Intent intent = new Intent();
            intent.setAction("com.dinsfer.ACTION_ON_RECEIVE_COMMAND");
            intent.putExtra("extra", interfaceCommandMessage);
            // The category and the explicit package are both the app's own package name, so
            // delivery stays within this app.
            intent.addCategory(context.getPackageName());
            // This is Intent.FLAG_INCLUDE_STOPPED_PACKAGES (0x01000000), so the app's receivers
            // are reached even while the app is in the stopped state.
            intent.addFlags(16777216);
            intent.setPackage(context.getPackageName());
            // Receivers must hold the permission formed from the package name plus
            // ".permission.DINSAFRE_PUSH".
            context.sendBroadcast(intent, context.getPackageName() + ".permission.DINSAFRE_PUSH");
        }
    }

    @DontProguard
    public static void handleNotificationReceive(Context context, PushChannel pushChannel, String title, String description, Map extra) {
        SyvazoPushMessage interfaceMessage = new SyvazoPushMessage();
        interfaceMessage.setPushChannel(pushChannel);
        interfaceMessage.setTitle(title);
        interfaceMessage.setDescription(description);
        interfaceMessage.setExtra(extra);

        broadcastMessage(context,"com.dinsfer.ACTION_ON_RECEIVE_NOTIFICATION",interfaceMessage);
    }


    /**
     * handle message
     *
     * @param context
     * @param pushChannel
     * @param title
     * @param description
     * @param extra
     */
    @DontProguard
    public static void handleMessageReceive(Context context, PushChannel pushChannel, String title, String description, Map extra) {
        SyvazoPushMessage interfaceMessage = new SyvazoPushMessage();
        interfaceMessage.setPushChannel(pushChannel);
        interfaceMessage.setTitle(title);
        interfaceMessage.setDescription(description);
        interfaceMessage.setExtra(extra);
        broadcastMessage(context,"com.dinsfer.ACTION_ON_RECEIVE_MESSAGE",interfaceMessage);

    }

    /**
     * handle notification click
     *
     * @param context
     * @param pushChannel
     * @param title
     * @param description
     * @param extra
     */
    @DontProguard
    public static void handleNotificationClick(Context context, PushChannel pushChannel, String title, String description, Map extra) {
        SyvazoPushMessage interfaceMessage = new SyvazoPushMessage();
        interfaceMessage.setPushChannel(pushChannel);
        interfaceMessage.setTitle(title);
        interfaceMessage.setDescription(description);
        interfaceMessage.setExtra(extra);

        broadcastMessage(context,"com.dinsfer.ACTION_ON_NOTIFICATION_CLICK",interfaceMessage);
    }

    @SuppressLint("WrongConstant")
    private static void broadcastMessage(Context context, String action , SyvazoPushMessage message) {
        if (context != null && !TextUtils.isEmpty(action)) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("extra", message);
            intent.addCategory(context.getPackageName());
            intent.addFlags(16777216);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent, context.getPackageName() + ".permission.DINSAFRE_PUSH");
        }
    }
}
