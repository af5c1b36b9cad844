package com.calmemex.android.API.Models;

/**
 * A response whose result is a single int, the int counterpart of InsertModel.
 */
public class IntResponse extends Response {
    private int result;

    public int getResult() {
        return result;
    }
}
