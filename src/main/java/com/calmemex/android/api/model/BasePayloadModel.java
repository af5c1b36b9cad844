package com.calmemex.android.api.model;

/**
 * Declares no fields and no instance methods, only a static getInstance.
 */
public class BasePayloadModel {

    public static BasePayloadModel getInstance() {
        return null;
    }
}
