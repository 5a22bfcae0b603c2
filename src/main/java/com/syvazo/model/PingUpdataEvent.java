/*
 * Declares an empty class with no fields, methods or constructor of its own.
 */
package com.syvazo.model;

public class PingUpdataEvent {
}
