// Stand-in for React Native's ReactContext (see com.facebook.react.ReactInstanceManager). A call on a
// JavaScript module (an event for a view, say) is kept in order, since no JavaScript runs here to take it.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {

    private final List<Object[]> jsCalls;

    public ReactContext(Context base) {
        super(base);
        jsCalls = new ArrayList<Object[]>();
    }

    protected ReactContext(Context base, ReactContext host) {
        super(base);
        jsCalls = host.jsCalls;
    }

    public <T> T getJSModule(final Class<T> moduleInterface) {
        return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[]{moduleInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        List<Object> call = new ArrayList<Object>();
                        call.add(moduleInterface.getSimpleName() + "." + method.getName());
                        if (args != null) {
                            for (Object arg : args) {
                                call.add(arg);
                            }
                        }
                        jsCalls.add(call.toArray());
                        return null;
                    }
                }));
    }

    /** The calls made on JavaScript modules so far: each the module and method name, then the arguments. */
    public List<Object[]> getJSCalls() {
        return jsCalls;
    }
}
