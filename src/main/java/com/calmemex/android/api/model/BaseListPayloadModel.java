/*
 * Payload pairing an item id with its position in a list; both fields are public, and the setters
 * return the same object so calls can be chained.
 */
package com.calmemex.android.api.model;

public class BaseListPayloadModel {

    public String id;

    public int position;

    public static BaseListPayloadModel getInstance() {
        return new BaseListPayloadModel();
    }

    public String getId() {
        return this.id;
    }

    public int getPosition() {
        return this.position;
    }

    public BaseListPayloadModel setId(String id) {
        this.id = id;
        return this;
    }

    public BaseListPayloadModel setPosition(int position) {
        this.position = position;
        return this;
    }
}
