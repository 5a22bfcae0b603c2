/*
 * Declares no members, so an instance holds no state at all.
 */
package com.syvazo.model;

public class DeviceSettingEntry {
}
