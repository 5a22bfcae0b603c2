package com.syvazo.model;

/**
 * The home grid's add cell was tapped: the add-accessory flow starts.
 */
public class AddAccessoryEvent {
}
