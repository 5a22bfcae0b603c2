package com.syvazo.model;

/**
 * EventBus event: the account's Tuya devices changed.
 */
public class TuyaUpdata {
}
