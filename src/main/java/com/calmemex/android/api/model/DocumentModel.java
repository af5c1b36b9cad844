/*
 * Holds a file reference as a domain, a folder and a list of names. It is built empty, from a
 * stored Document or from a FileMediaModel reply. The path, full-path and thumbnail strings all
 * come from the first name only. The list is read and written under the JSON key "name", and the
 * domain, folder and addName setters return this so calls can be chained.
 */
package com.calmemex.android.api.model;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.file.FileMediaModel;
import com.calmemex.android.database.Document;

import java.util.ArrayList;
import java.util.List;


import util.ThumbnailNames;

public class DocumentModel
{
    /**
     * Starts as an empty list so the size checks in the getters work on an instance made by
     * getInstance.
     */
    @SerializedName("name")
    private List<String> names = new ArrayList<>();
    private String domain;
    private String folder;
    private int index;

    public static DocumentModel fromDocument(Document param)
    {
        DocumentModel result = new DocumentModel();

        // A null Document leaves domain and folder null and names empty.
        if (param != null) {
            result.folder = param.folder;
            result.domain = param.domain;
            result.names = new ArrayList<>();
            result.names.add(param.name);
        }

        return result;
    }

    public static DocumentModel fromResponseMedia(FileMediaModel param)
    {
        DocumentModel result = new DocumentModel();

        // Without a folder the reply is ignored and an empty model comes back; otherwise every
        // name from getSuccess is copied in order.
        if (param != null && param.getFolder() != null) {
            result.domain = param.getDomain();
            result.folder = param.getFolder();
            result.names = new ArrayList<>();
            result.names.addAll(param.getSuccess());
        }

        return result;
    }

    public static DocumentModel getInstance()
    {
        return new DocumentModel();
    }

    public DocumentModel addName(String param)
    {
        this.names.add(param);

        return this;
    }

    public String getDomain()
    {
        return this.domain;
    }

    public String getFolder()
    {
        return this.folder;
    }

    public String getFullPath()
    {
        if (this.names.size() > 0) {
            return this.domain + this.folder + this.names.get(0);
        }

        return "";
    }

    public int getIndex()
    {
        return this.index;
    }

    public List<String> getNames()
    {
        return this.names;
    }

    public String getPath()
    {
        if (this.names.size() > 0) {
            return this.folder + this.names.get(0);
        }

        return "";
    }

    public String getThumbnail()
    {
        if (this.names.size() > 0) {
            return this.domain + this.folder + ThumbnailNames.forFile(this.names.get(0)) + ".jpg";
        }

        return "";
    }

    public DocumentModel setDomain(String param)
    {
        this.domain = param;

        return this;
    }

    public DocumentModel setFolder(String param)
    {
        this.folder = param;

        return this;
    }

    public void setIndex(int param)
    {
        this.index = param;
    }

    public void setNames(List<String> param)
    {
        this.names = param;
    }
}
