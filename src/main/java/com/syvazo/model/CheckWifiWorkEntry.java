/*
 * An empty class: no state and no behaviour, only the type itself.
 */
package com.syvazo.model;

public class CheckWifiWorkEntry {
}
