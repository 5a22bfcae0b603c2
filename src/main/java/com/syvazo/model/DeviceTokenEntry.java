package com.syvazo.model;

public class DeviceTokenEntry {
}
