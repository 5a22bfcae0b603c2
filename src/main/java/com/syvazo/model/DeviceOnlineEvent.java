/*
 * An empty class with no fields or methods; it carries only its type.
 */
package com.syvazo.model;

public class DeviceOnlineEvent {
}
