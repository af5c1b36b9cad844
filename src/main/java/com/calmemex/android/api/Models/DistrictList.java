/*
 * A response whose result is a list of District name and id pairs.
 */
package com.calmemex.android.API.Models;

import java.util.List;

public class DistrictList extends Response {
    private List<District> result;

    public List<District> getResult() {
        return result;
    }
}
