package com.syvazo.model;

/**
 * Posted after an admin changed a member's permission.
 */
public class UserPermissonUpdata {
}
