/*
 * A response whose result is a list of FormCategory objects from the Database package.
 */
package com.calmemex.android.API.Models;

import com.calmemex.android.Database.FormCategory;

import java.util.List;

public class Card extends Response {
    private List<FormCategory> result;

    public List<FormCategory> getResult() {
        return result;
    }
}
