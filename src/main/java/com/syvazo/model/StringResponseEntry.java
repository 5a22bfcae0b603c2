package com.syvazo.model;

/**
 * A cloud reply whose Result is a plain string.
 */
public class StringResponseEntry {

    private int Status;

    private String Result;

    public int getStatus() {
        return Status;
    }

    public String getResult() {
        return Result;
    }
}
