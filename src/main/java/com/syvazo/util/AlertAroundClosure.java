/*
 * Adapts an AspectJ around-closure to the alert dialog: run ignores its argument and calls
 * LanguageManager.showAlertDialog with the manager, message and join point held in state,
 * returning null.
 */
package com.syvazo.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AlertAroundClosure extends AroundClosure {
    public AlertAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LanguageManager.showAlertDialog((LanguageManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
