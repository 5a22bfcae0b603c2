/*
 * Carries one received push message (id, channel, title, description, alias and extra values) and
 * can flatten itself into an Android Bundle under fixed string keys. The extra map is built in the
 * constructor and only refilled by setExtra, so toString can call extra.toString() directly.
 */
package com.syvazo.dinsaferpush.entity;

import android.os.Bundle;

import com.syvazo.dinsaferpush.PushChannel;
import com.syvazo.dinsaferpush.annotation.DontProguard;
import com.syvazo.dinsaferpush.core.DLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@DontProguard
public class SyvazoPushMessage implements Serializable {

    /**
     * Bundle keys written by toBundle. Whatever reads the Bundle must use these same strings to
     * get each field back.
     */
    private final static String KEY_MESSAGE_ID = "message_id";
    private final static String KEY_PUSH_CHANNEL = "push_channel";
    private final static String KEY_TITLE = "title";
    private final static String KEY_DESCRIPTION = "description";
    private final static String KEY_ALIAS = "alias";
    private final static String KEY_EXTRA = "extra";

    public SyvazoPushMessage() {
        extra = new HashMap();
    }

    private String messageId;
    private PushChannel pushChannel;
    private String title;
    private String description;
    private String alias;
    private Map extra;

    public String getAlias() {
        return alias;
    }

    public String getDescription() {
        return description;
    }

    public Map getExtra() {
        return extra;
    }

    public String getMessageId() {
        return messageId;
    }

    public PushChannel getPushChannel() {
        return pushChannel;
    }

    public String getTitle() {
        return title;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Null input is logged and skipped. Otherwise the existing map is cleared and loaded with a
     * copy of the given entries, so the same map instance is kept.
     */
    public void setExtra(Map extra) {
        if (this.extra == null || extra == null) {
            DLog.e("SyvazoPush", getClass().getSimpleName() + " --> setExtra(Map): this.extra==null");
            return;
        }
        this.extra.clear();
        this.extra.putAll(extra);

    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPushChannel(PushChannel pushChannel) {
        this.pushChannel = pushChannel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "SyvazoPushMessage {" +
                "messageId='" + messageId + '\'' +
                ", pushChannel=" + pushChannel +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", alias='" + alias + '\'' +
                ", extra=" + extra.toString() +
                '}';
    }

    /**
     * Strings go in with putString and the channel with putSerializable. The extra map is cast to
     * Serializable, which holds for the HashMap made in the constructor because setExtra never
     * swaps it. Any null field is stored as a null value under its key.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MESSAGE_ID, getMessageId());
        bundle.putSerializable(KEY_PUSH_CHANNEL, getPushChannel());
        bundle.putString(KEY_TITLE, getTitle());
        bundle.putString(KEY_DESCRIPTION, getDescription());
        bundle.putString(KEY_ALIAS, getAlias());
        bundle.putSerializable(KEY_EXTRA, (Serializable) getExtra());
        return bundle;
    }
}
