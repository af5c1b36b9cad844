/*
 * Request body that adds one Shelf, under key "shelf", to the inherited user and paging fields.
 */
package com.calmemex.android.API.RequestModels;

import android.content.Context;

public class ShelfRequest extends Request {

    private Shelf shelf;

    public ShelfRequest(Context context) {
        super(context);
    }

    public static ShelfRequest getInstance(Context context) {
        return new ShelfRequest(context);
    }

    public ShelfRequest setShelf(Shelf shelf) {
        this.shelf = shelf;
        return this;
    }

}
