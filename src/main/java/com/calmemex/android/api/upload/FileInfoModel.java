/*
 * Holds the metadata of one uploaded part, built with chainable setters and serialized by Gson,
 * with the extension and last-part flag under the JSON names "ext" and "last". Uploader sends it
 * as the request's "file" entry, and the server's answer carries the path and part number that the
 * next part reuses. The error and complete flags have no setters here, so they only get values by
 * deserialization.
 */
package com.calmemex.android.api.upload;

import com.google.gson.annotations.SerializedName;

public class FileInfoModel{



    private String domain;
    private String folder;
    private String name;
    @SerializedName("ext")
    private String extension;
    @SerializedName("last")
    private boolean isLastPart;
    private int part;
    private String path;
    private boolean error;
    private boolean complete;

    public static FileInfoModel getInstance() {
        return new FileInfoModel();
    }

    public String getDomain() {
        return domain;
    }

    public String getExtension() {
        return extension;
    }

    public String getFolder() {
        return folder;
    }

    public String getName() {
        return name;
    }

    public int getPart() {
        return part;
    }

    public String getPath() {
        // With no stored path, joins domain, folder and name with no separator, e.g. "a/" + "b/" +
        // "c" gives "a/b/c"; a null piece appears as the text "null".
        if(path==null||path.length()==0)
            return domain+folder+name;
        return path;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isError() {
        return error;
    }

    public boolean isLastPart() {
        return isLastPart;
    }

    public FileInfoModel setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public FileInfoModel setExtension(String extension) {
        this.extension = extension;
        return this;
    }

    public FileInfoModel setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public FileInfoModel setLastPart(boolean lastPart) {
        isLastPart = lastPart;
        return this;
    }

    public FileInfoModel setName(String name) {
        this.name = name;
        return this;
    }

    public FileInfoModel setPart(int part) {
        this.part = part;
        return this;
    }

    public FileInfoModel setPath(String path) {
        this.path = path;
        return this;
    }
}
