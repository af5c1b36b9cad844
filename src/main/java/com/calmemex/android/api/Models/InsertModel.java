/*
 * A response whose result is a single long value, read through getResult.
 */
package com.calmemex.android.API.Models;

public class InsertModel extends Response {
    private long result;

    public long getResult() {
        return result;
    }
}
