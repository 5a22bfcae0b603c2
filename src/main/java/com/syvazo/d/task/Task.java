package com.syvazo.d.task;

import com.syvazo.d.result.RequestResult;

/**
 * A request the user started; its TaskCallback hears how it ends.
 */
public class Task {

    public interface TaskCallback {

        void onSuccess(Object result);

        void onFailed(RequestResult result);

        void onCancel();
    }
}
