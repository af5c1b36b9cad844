/*
 * A response whose result is a list of RequestModels.Note, which has the same name as this class.
 */
package com.calmemex.android.API.Models;

import java.util.List;

public class Note extends Response {
    private List<com.calmemex.android.API.RequestModels.Note> result;

    public List<com.calmemex.android.API.RequestModels.Note> getResult() {
        return result;
    }
}
