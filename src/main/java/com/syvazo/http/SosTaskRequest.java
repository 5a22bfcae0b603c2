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

    public SosTaskRequest(String messageId, String taskType) {
        this.messageId = messageId;
        this.taskType = taskType;
    }

    @Override
    public void run() {
        try {
            ApiClient.getApi().getTaskCall(AppDataManager.getInstance().getUser().getResult().getUid(),
                    AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(),
                    messageId, taskType).execute();
        } catch (IOException e) {
            Logger.log("SosTaskRequest", taskType + ": " + e.getMessage());
        }
    }
}
