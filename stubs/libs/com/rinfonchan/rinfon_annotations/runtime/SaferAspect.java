package com.rinfonchan.rinfon_annotations.runtime;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Stand-in for the rinfon_annotations library's SaferAspect: runs a @Safer method's body and keeps
 * an exception thrown by it from ending the app.
 */
public class SaferAspect {

    private static final SaferAspect INSTANCE = new SaferAspect();

    public static SaferAspect aspectOf() {
        return INSTANCE;
    }

    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
}
