package com.syvazo.model;

/**
 * The hub has answered an SOS task (TASK_SOS).
 */
public class SOSevent {
}
