/*
 * A response whose result is a list of FormField objects from the Database package.
 */
package com.calmemex.android.API.Models;

import com.calmemex.android.Database.FormField;

import java.util.List;

public class Field extends Response {

    private List<FormField> result;

    public List<FormField> getResult() {
        return result;
    }
}
