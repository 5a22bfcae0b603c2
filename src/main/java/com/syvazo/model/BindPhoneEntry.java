/*
 * Declares no fields and no methods, so an instance carries nothing beyond its type.
 */
package com.syvazo.model;

public class BindPhoneEntry {
}
