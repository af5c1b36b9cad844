/*
 * A response whose result is a plain list of RequestModels.Agent entries.
 */
package com.calmemex.android.API.Models;

import java.util.List;

public class Agent extends Response {
    private List<com.calmemex.android.API.RequestModels.Agent> result;

    public List<com.calmemex.android.API.RequestModels.Agent> getResult() {
        return result;
    }
}
