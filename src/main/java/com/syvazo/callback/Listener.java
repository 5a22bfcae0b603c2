/*
 * Contract for registering EventHandler instances and dispatching raw message strings to them.
 */
package com.syvazo.callback;

public interface Listener {
    public void register(EventHandler eventHandler);
    public void dispatch(String messsage);
}
