/*
 * Declares nothing, so an instance holds no data of its own.
 */
package com.syvazo.model;

public class ContactIdResponseEntry {
}
