/*
 * A response whose result is a list of RequestModels.Shelf, which has the same name as this class.
 */
package com.calmemex.android.API.Models;

import java.util.List;

public class Shelf extends Response {
    private List<com.calmemex.android.API.RequestModels.Shelf> result;

    public List<com.calmemex.android.API.RequestModels.Shelf> getResult() {
        return result;
    }
}
