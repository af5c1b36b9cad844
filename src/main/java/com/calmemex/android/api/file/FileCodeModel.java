/*
 * Carries a file's automatic numeric code and its manual text code, either copied from a File
 * entity or received. It writes whichever codes are present back onto a File as code attributes.
 */
package com.calmemex.android.api.file;

import com.calmemex.android.database.File;

public class FileCodeModel {

    private Long auto;

    private String manual;

    public static FileCodeModel getInstance() {
        return new FileCodeModel();
    }

    public static FileCodeModel fromFile(File file) {
        FileCodeModel fileCodeModel = new FileCodeModel();
        fileCodeModel.setAuto(file.autoCode);
        fileCodeModel.setManual(file.manualCode);
        return fileCodeModel;
    }

    public Long getAuto() {
        return auto;
    }

    public String getManual() {
        return manual;
    }

    /**
     * An auto code counts only when it is set and above zero, and a manual code only when it is
     * non-empty. As a result, addAttributes skips null, zero and empty values.
     */
    public boolean hasAuto() {
        return auto != null && auto > 0;
    }

    public boolean hasManual() {
        return manual != null && manual.length() > 0;
    }

    public FileCodeModel setAuto(Long auto) {
        this.auto = auto;
        return this;
    }

    public void setManual(String manual) {
        this.manual = manual;
    }

    public void addAttributes(File file) {
        if (hasAuto()) file.setAttribute("auto", "code", auto);
        if (hasManual()) file.setAttribute("manual", "code", manual);
    }
}
