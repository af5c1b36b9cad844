/*
 * Response wrapper whose result is a RequestModels Version, returned unchanged by getResult.
 */
package com.calmemex.android.API.Models;

public class Version extends Response {

    private com.calmemex.android.API.RequestModels.Version result;

    public com.calmemex.android.API.RequestModels.Version getResult() {
        return result;
    }
}
