package com.syvazo.model;

/**
 * Posted by DelegateActivity when its window gets the focus back (e.g. on return from the system
 * settings).
 */
public class WindowFocusChangedEvent {
}
