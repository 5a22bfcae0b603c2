package com.syvazo.model;

/**
 * Tells the settings hub that the hub's accessory numbers changed: it shows its accessory rows again.
 */
public class UpdatePluginNumber {
}
