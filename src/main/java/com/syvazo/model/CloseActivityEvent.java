/*
 * Has no fields or methods; any meaning it has lies in its type alone.
 */
package com.syvazo.model;

public class CloseActivityEvent {
}
