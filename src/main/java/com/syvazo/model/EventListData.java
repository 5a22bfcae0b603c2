/*
 * An empty class whose instances hold no values of their own.
 */
package com.syvazo.model;

public class EventListData {
}
