/*
 * Extends Request with one Note object nested under the key note. getInstance simply calls the
 * Context constructor, and setNote returns this for chaining.
 */
package com.calmemex.android.API.RequestModels;

import android.content.Context;

public class NoteRequest extends Request {


    private Note note;

    public NoteRequest(Context context) {
        super(context);
    }

    public static NoteRequest getInstance(Context context) {
        return new NoteRequest(context);
    }

    public NoteRequest setNote(Note note) {
        this.note = note;
        return this;
    }
}
