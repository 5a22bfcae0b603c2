package com.syvazo.http;

/**
 * The app's queue of background cloud requests.
 */
public class HttpClient {

    private static HttpClient instance;

    public static void init() {
        instance = new HttpClient();
    }

    public static HttpClient getInstance() {
        return instance;
    }
}
