/*
 * Five callbacks split pushes by kind: a message, a command, a notification shown or clicked, and
 * a token. onToken also gets a command along with the token text, and every callback takes a
 * Context.
 */
package com.syvazo.dinsaferpush.receiver;

import android.content.Context;

import com.syvazo.dinsaferpush.entity.SyvazoPushCommand;
import com.syvazo.dinsaferpush.entity.SyvazoPushMessage;

/**
 * Callbacks that BaseSyvazoPushReceiver dispatches the push broadcasts to.
 */
public interface ISyvazoPushReceiver {
    void onMessageReceive(Context context, SyvazoPushMessage message);

    void onCommandReceive(Context context, SyvazoPushCommand command);

    void onNotificationReceive(Context context, SyvazoPushMessage message);

    void onNotificationClick(Context context, SyvazoPushMessage message);

    void onToken(Context context, SyvazoPushCommand command, String token);
}
