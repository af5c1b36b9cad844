/*
 * A response whose result is a list of RequestModels.Remind, which has the same name as this
 * class.
 */
package com.calmemex.android.API.Models;

import java.util.List;

public class Remind extends Response {
    private List<com.calmemex.android.API.RequestModels.Remind> result;

    public List<com.calmemex.android.API.RequestModels.Remind> getResult() {
        return result;
    }
}
