/*
 * An empty type with no members; it carries no values when created.
 */
package com.syvazo.model;

public class ContactsDataV2 {
}
