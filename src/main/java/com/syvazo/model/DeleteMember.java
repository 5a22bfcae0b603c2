package com.syvazo.model;

/**
 * Posted after a member was removed from the hub.
 */
public class DeleteMember {
}
