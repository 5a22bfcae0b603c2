/*
 * Lets around advice resume a captured TiggleDeviceFragment call: run unpacks the target, a String
 * argument and the join point from the state array, then returns what aroundBody0 returns.
 */
package com.syvazo.module.settting.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TiggleDeviceFragmentAroundA extends AroundClosure {
    public TiggleDeviceFragmentAroundA(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The slot order of the state array (target, String, JoinPoint) must match the order used
        // when the closure was built.
        return TiggleDeviceFragment.aroundBody0(((TiggleDeviceFragment) state[0]), ((String) state[1]), ((JoinPoint) state[2]));
    }
}
