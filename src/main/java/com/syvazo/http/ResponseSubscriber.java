package com.syvazo.http;

import rx.Subscriber;

/**
 * Hears one cloud call made as an Observable. The cloud's replies whose Status isn't 1 fail the
 * call (ApiClient), so a reply that arrives is a success with status 1; a failure brings the
 * cloud's status and message, or -1 and the transport's message.
 */
public abstract class ResponseSubscriber<T> extends Subscriber<T> {

    public abstract void onSuccess(int status, T entry);

    public abstract void onFailure(int errorCode, String msg, T entry);

    @Override
    public void onNext(T entry) {
        onSuccess(1, entry);
    }

    @Override
    public void onError(Throwable e) {
        Throwable cause = e;
        while (cause.getCause() != null && !(cause instanceof NetWorkException)) {
            cause = cause.getCause();
        }
        if (cause instanceof NetWorkException) {
            onFailure(((NetWorkException) cause).getStatus(), cause.getMessage(), null);
        } else {
            onFailure(-1, e.getMessage(), null);
        }
    }

    @Override
    public void onCompleted() {
    }
}
