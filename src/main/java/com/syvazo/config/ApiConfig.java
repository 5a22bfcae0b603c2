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
    public static String[] plugProductIds = {"tuyaplug01"};

    /**
     * The Tuya product ids of the colour lights.
     */
    public static String[] lightProductIds = {"tuyabulb01"};

    /**
     * The hosts that the code names for its web pages and images: the setting points them at the cloud too.
     */
    private static final String[] PAGE_HOSTS = {"statics.example", "img.example", "images.example", "media.example",
            "cdn.example", "s.doorbell.example"};

    /**
     * The address a page or image URL of one of those hosts is served at: the cloud, under the host's name.
     */
    public static String local(String url) {
        for (String host : PAGE_HOSTS) {
            if (url.startsWith("http://" + host + "/")) {
                return "http://" + CLOUD + "/" + url.substring("http://".length());
            }
        }
        return url;
    }
}
