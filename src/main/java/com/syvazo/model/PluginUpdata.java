package com.syvazo.model;

/**
 * Posted when the device plugin's entry and bundle have been stored anew.
 */
public class PluginUpdata {
}
