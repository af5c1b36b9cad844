package com.calmemex.android.api;

import android.content.Context;

/**
 * TEMPORARY stand-in for the project's own api/OnNeedOfContext.java (issue 14), left out of the
 * build with api/Connection.java; delete this file when that issue brings them in.
 */
public interface OnNeedOfContext {
    Context getContext();
}
