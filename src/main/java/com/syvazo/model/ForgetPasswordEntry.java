package com.syvazo.model;

/**
 * Declares nothing, so only the type of an instance carries meaning.
 */
public class ForgetPasswordEntry {
}
