package com.syvazo.http;

import com.syvazo.coap.ApiClient;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.Logger;

import java.io.IOException;

/**
 * A task for the current hub (TASK_SOS, or one of the arm tasks), sent under a message id: the hub
 * answers over the websocket with a /device/result frame under the same id.
 */
public class SosTaskRequest implements Runnable {

    private final String messageId;

    private final String taskType;

    private final String uid;

    private final String devicetoken;

    /**
     * The task is for the user and hub current when it is made.
     */
    public SosTaskRequest(String messageId, String taskType) {
        this.messageId = messageId;
        this.taskType = taskType;
        this.uid = AppDataManager.getInstance().getUser().getResult().getUid();
        this.devicetoken = AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken();
    }

    @Override
    public void run() {
        try {
            ApiClient.getApi().getTaskCall(uid, devicetoken, messageId, taskType).execute();
        } catch (IOException e) {
            Logger.log("SosTaskRequest", taskType + ": " + e.getMessage());
        }
    }
}
