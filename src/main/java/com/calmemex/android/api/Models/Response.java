/*
 * Base of the response models here, giving each one an ok flag and a message string.
 */
package com.calmemex.android.API.Models;

public class Response {
    private String message;
    private boolean ok;

    public String getMessage() {
        return message;
    }

    public boolean isOk() {
        return ok;
    }
}
