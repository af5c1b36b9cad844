/*
 * Request carrying both a Shelf and a single Zoonkan, serialized under the keys "shelf" and
 * "calmemex". The constructor is private, so instances come only from getInstance.
 */
package com.calmemex.android.API.RequestModels;

import android.content.Context;

public class ShelfCalmemexRequest extends Request {

    private Shelf shelf;
    /**
     * No annotation, so this Zoonkan is sent under the key "calmemex".
     */
    private Zoonkan calmemex;

    private ShelfCalmemexRequest(Context context) {
        super(context);
    }

    public static ShelfCalmemexRequest getInstance(Context context) {
        return new ShelfCalmemexRequest(context);
    }

    /**
     * Despite the method name, this sets the single "calmemex" field.
     */
    public ShelfCalmemexRequest setAllZoonkan(Zoonkan calmemex) {
        this.calmemex = calmemex;
        return this;
    }

    public ShelfCalmemexRequest setShelf(Shelf shelf) {
        this.shelf = shelf;
        return this;
    }

}
