package com.syvazo.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's queue of background cloud requests.
 */
public class HttpClient {

    private static HttpClient instance;

    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    public static void init() {
        instance = new HttpClient();
    }

    public static HttpClient getInstance() {
        return instance;
    }

    /**
     * Sends the task in the background, after the ones queued before it.
     */
    public void addTask(SosTaskRequest task) {
        queue.execute(task);
    }
}
