/*
 * Request body that adds one Version, under key "version", to the inherited fields. The
 * constructor is private, so callers must use getInstance.
 */
package com.calmemex.android.API.RequestModels;

import android.content.Context;

public class VersionRequest extends Request {

    private Version version;

    private VersionRequest(Context context) {
        super(context);
    }

    public static VersionRequest getInstance(Context context) {
        return new VersionRequest(context);
    }

    public VersionRequest setVersion(Version version) {
        this.version = version;
        return this;
    }

}
