/*
 * An empty model type that declares no fields or methods.
 */
package com.syvazo.model;

public class AddDeviceEntry {
}
