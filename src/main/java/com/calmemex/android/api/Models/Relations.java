/*
 * A response whose result is a list of Relation objects from the Database package.
 */
package com.calmemex.android.API.Models;

import com.calmemex.android.Database.Relation;

import java.util.List;

public class Relations extends Response {
    private List<Relation> result;

    public List<Relation> getResult() {
        return result;
    }
}
