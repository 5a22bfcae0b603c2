/*
 * An empty type: no fields, no methods, nothing beyond the class itself.
 */
package com.syvazo.model;

public class DeviceStatusEntry {
}
