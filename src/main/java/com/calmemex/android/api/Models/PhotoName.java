package com.calmemex.android.API.Models;

/**
 * The result is a bare string, and it is null when absent.
 */
public class PhotoName extends Response {
    private String result;

    public String getResult() {
        return result;
    }
}
