/*
 * Turns pushes from the push SDK into system notifications and handles their taps. Messages and
 * notifications both go through show, which first passes cmdtype, code and deviceid to
 * PushUtil.handleDeviceInfo, then posts the notification. tapIntent builds the same kind of intent
 * for a posted notification's tap and for the SDK's own click callback: every extra as a string,
 * plus code as an int.
 */
package com.syvazo.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.syvazo.dinsaferpush.entity.SyvazoPushCommand;
import com.syvazo.dinsaferpush.entity.SyvazoPushMessage;
import com.syvazo.dinsaferpush.receiver.BaseSyvazoPushReceiver;
import com.syvazo.util.AppDataManager;
import com.semacalm.R;

import java.util.Map;

/**
 * The push SDK's broadcasts: a hub's push updates the stored hubs (PushUtil.handleDeviceInfo) and
 * shows a notification on the channel of its sound; its tap opens FCMPushActivity with the push's
 * extras. A new token is bound to the signed-in account.
 */
public class PushReceiver extends BaseSyvazoPushReceiver {

    /**
     * Raised before each notification, so each one gets a new id; it starts at 0 in every process,
     * so ids repeat after a restart.
     */
    private static int notificationId;

    @Override
    public void onMessageReceive(Context context, SyvazoPushMessage message) {
        show(context, message);
    }

    @Override
    public void onNotificationReceive(Context context, SyvazoPushMessage message) {
        show(context, message);
    }

    @Override
    public void onCommandReceive(Context context, SyvazoPushCommand command) {
    }

    @Override
    public void onNotificationClick(Context context, SyvazoPushMessage message) {
        context.startActivity(tapIntent(context, message.getExtra()));
    }

    @Override
    public void onToken(Context context, SyvazoPushCommand command, String token) {
        // Without a signed-in user there is no uid to bind, and the call does nothing.
        if (AppDataManager.getInstance().getUser() != null) {
            AppDataManager.getInstance().setAlias(AppDataManager.getInstance().getUser().getResult().getUid());
        }
    }

    private void show(Context context, SyvazoPushMessage message) {
        Map extra = message.getExtra();
        PushUtil.handleDeviceInfo((String) extra.get("cmdtype"), code(extra), (String) extra.get("deviceid"));
        // The sound name doubles as the channel id; on Android O and later that channel must
        // already exist for the notification to appear.
        String channel = TextUtils.isEmpty((String) extra.get("sound")) ? "system_message" : (String) extra.get("sound");
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channel) : new Notification.Builder(context);
        // The same number is the notification id and the PendingIntent request code, so each
        // notification keeps its own tap extras even with FLAG_UPDATE_CURRENT.
        int id = ++notificationId;
        builder.setSmallIcon(android.R.drawable.ic_dialog_alert)
                .setContentTitle(TextUtils.isEmpty(message.getTitle()) ? context.getString(R.string.app_name) : message.getTitle())
                .setContentText(message.getDescription())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, tapIntent(context, extra),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }

    /**
     * FCMPushActivity reads each extra as a string, but "code" as a number.
     */
    private static Intent tapIntent(Context context, Map extra) {
        // NEW_TASK is needed because the context here belongs to a broadcast receiver, not an
        // activity.
        Intent intent = new Intent(context, FCMPushActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (Object key : extra.keySet()) {
            // Each value is turned into its string form, so a null value becomes the text "null".
            intent.putExtra((String) key, String.valueOf(extra.get(key)));
        }
        // Added after the loop, so the int code replaces the string code the loop copied.
        return intent.putExtra("code", code(extra));
    }

    private static int code(Map extra) {
        // An empty or absent code gives 0, and "12" gives 12; a code that is not a number makes
        // parseInt throw, and since show calls this first, no notification is posted then.
        return TextUtils.isEmpty((String) extra.get("code")) ? 0 : Integer.parseInt((String) extra.get("code"));
    }
}
