/*
 * Two callbacks: one to carry out an action, one to cancel it.
 */
package com.syvazo.d.callback;

public interface Actionable {

    void Action();

    void Cancel();
}
