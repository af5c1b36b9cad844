/*
 * Supplies a Context on demand; Controller shares one provider between both connections.
 */
package com.calmemex.android.api;

import android.content.Context;

public interface OnNeedOfContext {
    Context getContext();
}
