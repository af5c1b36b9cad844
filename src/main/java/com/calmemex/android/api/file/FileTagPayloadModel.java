/*
 * Holds a list position and a tag value, set through chained setters on a getInstance result and
 * read back through getters.
 */
package com.calmemex.android.api.file;

public class FileTagPayloadModel {
    private int position;
    private int tag;

    public static FileTagPayloadModel getInstance() {
        return new FileTagPayloadModel();
    }

    public int getPosition() {
        return position;
    }

    public int getTag() {
        return tag;
    }

    /**
     * Returns this so the setters can be chained.
     */
    public FileTagPayloadModel setPosition(int position) {
        this.position = position;
        return this;
    }

    public FileTagPayloadModel setTag(int tag) {
        this.tag = tag;
        return this;
    }

}
