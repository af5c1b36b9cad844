/*
 * Holds a media response as deserialized: a domain, a folder and the names listed under success,
 * with no setters.
 */
package com.calmemex.android.api.file;

import java.util.List;

public class FileMediaModel {

    private String domain;
    private String folder;
    private List<String> success;

    public String getDomain() {
        return domain;
    }

    public String getFolder() {
        return folder;
    }

    public List<String> getSuccess() {
        return success;
    }

}
