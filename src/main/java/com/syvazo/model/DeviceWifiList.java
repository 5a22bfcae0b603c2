/*
 * Has no fields or methods; an instance carries no data.
 */
package com.syvazo.model;

public class DeviceWifiList {
}
