package com.syvazo.config;

/**
 * Where the cloud is. The setting "syvazo.cloud" (host:port) points every cloud address at it.
 */
public class ApiConfig {

    public static final String CLOUD = System.getProperty("syvazo.cloud", "127.0.0.1:8800");

    public static String host = CLOUD.split(":")[0];

    public static String apiUrl = "http://" + CLOUD + "/";

    /**
     * The websocket that brings the hub's frames.
     */
    public static String wsUrl = "ws://" + CLOUD + "/device/ws";

    /**
     * The push service (alias binding).
     */
    public static String pushUrl = "http://" + CLOUD;

    /**
     * The Tuya product ids of the smart plugs.
     */
    public static String[] apiKeys = {"tuyaplug01"};

    /**
     * The Tuya product ids of the colour lights.
     */
    public static String[] signKeys = {"tuyabulb01"};
}
