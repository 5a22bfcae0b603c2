/*
 * Receives broadcast intents that carry a serialised push payload under the "extra" key and routes
 * each one by its action string to one of four handlers. Each handler logs and drops a null
 * payload; otherwise it logs the payload and calls the matching ISyvazoPushReceiver callback,
 * which concrete subclasses implement. Command broadcasts also pass a registration token to
 * onToken when the command type is "register".
 */
package com.syvazo.dinsaferpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvazo.dinsaferpush.annotation.DontProguard;
import com.syvazo.dinsaferpush.core.DLog;
import com.syvazo.dinsaferpush.entity.SyvazoPushCommand;
import com.syvazo.dinsaferpush.entity.SyvazoPushMessage;

import java.io.Serializable;

@DontProguard
public abstract class BaseSyvazoPushReceiver extends BroadcastReceiver implements ISyvazoPushReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        DLog.d("SyvazoPush", "BaseSyvazoPushReceiver --> onReceive ");
        if (intent != null) {
            String action = intent.getAction();
            // The extra is read before the action is checked and is cast per action below. A null
            // extra passes the cast and is then rejected by its handler, while an extra of the
            // wrong class makes the cast throw.
            Serializable serializableExtra = intent.getSerializableExtra("extra");
            // TextUtils.isEmpty covers both a null and an empty action, so neither reaches the
            // String switch, which would throw on null.
            if (TextUtils.isEmpty(action)) {
                DLog.d("SyvazoPush", "BaseSyvazoPushReceiver --> onReceive: action is null");
                return;
            }
            DLog.v("SyvazoPush", "BaseSyvazoPushReceiver --> onReceive: receive action : " + action);
            switch (action) {
                // Message, notification and click actions all carry a SyvazoPushMessage; only the
                // command action carries a SyvazoPushCommand.
                case "com.dinsfer.ACTION_ON_RECEIVE_MESSAGE":
                    handleReceiveMessage(context, (SyvazoPushMessage) serializableExtra);
                    break;
                case "com.dinsfer.ACTION_ON_RECEIVE_COMMAND":
                    handleReceiveCommand(context, (SyvazoPushCommand) serializableExtra);
                    break;
                case "com.dinsfer.ACTION_ON_RECEIVE_NOTIFICATION":
                    handleReceiveNotification(context, (SyvazoPushMessage) serializableExtra);
                    break;
                case "com.dinsfer.ACTION_ON_NOTIFICATION_CLICK":
                    handleNotificationClick(context, (SyvazoPushMessage) serializableExtra);
                    break;
                // Unrecognised actions are only logged, and no callback runs.
                default:
                    DLog.e("SyvazoPush", "BaseSyvazoPushReceiver --> onReceive: unknow action " + action);
                    break;
            }
        }
    }

    private void handleReceiveMessage(Context context, SyvazoPushMessage message) {
        if (message == null) {
            DLog.e("SyvazoPush", "BaseSyvazoPushReceiver --> handleReceiveMessage: message is null");
            return;
        }
        DLog.d("SyvazoPush", "BaseSyvazoPushReceiver --> handleReceiveMessage: " + message.toString());
        onMessageReceive(context, message);
    }

    private void handleReceiveNotification(Context context, SyvazoPushMessage message) {
        if (message == null) {
            DLog.e("SyvazoPush", "BaseSyvazoPushReceiver --> handleReceiveNotification: message is null");
            return;
        }
        DLog.d("SyvazoPush", "BaseSyvazoPushReceiver --> handleReceiveNotification: " + message.toString());
        onNotificationReceive(context, message);
    }

    private void handleNotificationClick(Context context, SyvazoPushMessage message) {
        if (message == null) {
            DLog.e("SyvazoPush", "BaseSyvazoPushReceiver --> handleNotificationClick: message is null");
            return;
        }
        DLog.d("SyvazoPush", "BaseSyvazoPushReceiver --> handleNotificationClick: " + message.toString());
        onNotificationClick(context, message);
    }

    private void handleReceiveCommand(Context context, SyvazoPushCommand command) {
        if (command == null) {
            DLog.e("SyvazoPush", "BaseSyvazoPushReceiver --> handleReceiveToken: command is null");
            return;
        }

        DLog.d("SyvazoPush", "BaseSyvazoPushReceiver --> handleReceiveCommand: " + command.toString());
        // onCommandReceive runs for every command, register ones included, and it runs before
        // onToken, so a subclass sees the raw command first.
        onCommandReceive(context, command);
        if ("register".equals(command.getCommandType())) {
            // String.valueOf turns a missing or null "token" entry into the text "null" rather
            // than a null reference, so onToken still gets a non-null string.
            String token = String.valueOf(command.getExtra().get("token"));
            onToken(context, command, token);
            DLog.d("SyvazoPush", "BaseSyvazoPushReceiver --> receive token -->  token:" + token);
        }
    }
}
