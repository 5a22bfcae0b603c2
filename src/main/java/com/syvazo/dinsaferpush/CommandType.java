package com.syvazo.dinsaferpush;

/**
 * 命令类型
 */
public final class CommandType {
    /**
     * 注册
     */
    private static String registerCommand = "register";

    /**
     * 注销
     */
    private static String unregisterCommand = "unregister";

    /**
     * 设置alias
     */
    private static String setAliasCommand = "set-alias";

    /**
     * 取消设置alias
     */
    private static String unsetAliasCommand = "unset-alias";

    /**
     * 设置账号
     */
    private static String setAccountCommand = "set-account";

    /**
     * 取消设置账号
     */
    private static String unsetAccountCommand = "unset-account";

    /**
     * 订阅话题
     */
    private static String subscribeTopicCommand = "subscribe-topic";

    /**
     * 取消订阅话题
     */
    private static String unsubscribeTopicCommand = "unsubscibe-topic";

    /**
     * 设置接受开始时间和结束时间
     */
    private static String acceptTimeCommand = "accept-time";
}
