/*
 * Passes a request's success, failure or cancel on to a Task.TaskCallback. After a cancel the
 * callback is dropped, so any later result is ignored.
 */
package com.syvazo.d.callback;

import com.syvazo.d.result.RequestResult;
import com.syvazo.d.task.Task;

/**
 * Hands a request's end to its TaskCallback; once cancelled, it hands on nothing more.
 */
public abstract class SafeCallback {

    /**
     * Null once cancelled or if none was given; each method then does nothing.
     */
    private Task.TaskCallback callback;

    public SafeCallback(Task.TaskCallback callback) {
        this.callback = callback;
    }

    protected void onRequsetSuccess(Object result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    protected void onRequestFailed(RequestResult result) {
        if (callback != null) {
            callback.onFailed(result);
        }
    }

    protected void onCancel() {
        if (callback != null) {
            callback.onCancel();
            callback = null;
        }
    }
}
