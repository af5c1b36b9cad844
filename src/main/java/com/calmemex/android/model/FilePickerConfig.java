/*
 * Holds a limit, a mode and a type for file picking. The mode is stored as the int from
 * FilePickerMode.getValue and turned back through getByValue each time it is read.
 */
package com.calmemex.android.model;

import com.calmemex.android.enums.FilePickerMode;

public class FilePickerConfig {

    private int limit;
    private int mode;
    private int type;

    public static FilePickerConfig getInstance() {
        return new FilePickerConfig();
    }

    public int getLimit() {
        return limit;
    }

    public FilePickerMode getMode() {
        return FilePickerMode.getByValue(mode);
    }

    public int getType() {
        return type;
    }

    public FilePickerConfig setLimit(int limit) {
        this.limit = limit;

        return this;
    }

    public FilePickerConfig setMode(FilePickerMode mode) {
        // A null mode throws NullPointerException here, because getValue is called on it.
        this.mode = mode.getValue();

        return this;
    }

    public FilePickerConfig setType(int type) {
        this.type = type;
        return this;
    }
}
