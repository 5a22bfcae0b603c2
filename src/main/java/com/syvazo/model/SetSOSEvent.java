package com.syvazo.model;

/**
 * SOS was tapped while the hub has no SOS text: the text is to be set first.
 */
public class SetSOSEvent {
}
