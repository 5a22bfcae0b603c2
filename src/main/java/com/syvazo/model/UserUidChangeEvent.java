package com.syvazo.model;

/**
 * Posted after the signed-in user's uid changed (the account was bound to a username).
 */
public class UserUidChangeEvent {
}
