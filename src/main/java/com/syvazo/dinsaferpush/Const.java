package com.syvazo.dinsaferpush;

import com.syvazo.dinsaferpush.annotation.DontProguard;

/**
 * 常量
 *
 */
public final class Const {
    @DontProguard
    public final static String TAG = "SyvazoPush";

    /**
     * 收到token的广播action
     */
    private static String actionReceiveToken = "com.dinsfer.ACTION_ON_RECEIVE_TOKEN";
    /**
     * 收到推送响应命令的广播action
     */
    private static String actionReceiveCommand = "com.dinsfer.ACTION_ON_RECEIVE_COMMAND";
    /**
     * 收到推送通知的广播action
     **/
    private static String actionReceiveNotification = "com.dinsfer.ACTION_ON_RECEIVE_NOTIFICATION";

    /**
     * 收到推送的消息广播action
     */
    private static String actionReceiveMessage = "com.dinsfer.ACTION_ON_RECEIVE_MESSAGE";

    /**
     * 推送消息点击广播action
     */
    private static String actionNotificationClick = "com.dinsfer.ACTION_ON_NOTIFICATION_CLICK";

    /**
     * 发送广播时的key
     */
    private static String pushChannelKey = "push_channel";

    /**
     * Key of the token inside the command's extra map; SyvazoPushMessageHandler writes and reads
     * it with this same literal.
     */
    private static String tokenKey = "token";

    private static String descriptionKey = "description";

    /**
     * Key under which SyvazoPushMessageHandler puts the command or message object on every
     * broadcast intent.
     */
    private static String extraKey = "extra";

    private static String titleKey = "title";

    /**
     * menifest静态注册通道对象时前缀
     */
    private static String channelMetaPrefix = "SyvazoPushChannel";

    private static String separator = "_";

    /**
     * menifest  appid
     */
    private static String appIdMetaKey = "SyvazoPush_APPID";

    /**
     * menifest  appkey
     */
    @Deprecated
    private static String appKeyMetaKey = "SyvazoPush_APPKEY";

    /**
     * menifest  secretkey
     */
    private static String secretKeyMetaKey = "SyvazoPush_SECRETKEY";

    @DontProguard
    public static final String BRAND_XIAOMI = "Xiaomi";
    @DontProguard
    public static final String BRAND_HUAWEI = "HUAWEI";

    /**
     * 0x01000000 equals 16777216, the literal SyvazoPushMessageHandler passes to addFlags.
     */
    private static int intentFlagIncludeStopped = 0x01000000;
}
