/*
 * Request body that adds one Tag, under key "tag", to the inherited user and paging fields.
 */
package com.calmemex.android.API.RequestModels;

import android.content.Context;

public class TagRequest extends Request {

    private Tag tag;

    public TagRequest(Context context) {
        super(context);
    }

    public static TagRequest getInstance(Context context) {
        return new TagRequest(context);
    }

    public TagRequest setTag(Tag tag) {
        this.tag = tag;
        return this;
    }

}
