package com.calmemex.android.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class MediaModel {

    /**
     * Transient marks the fields that serializers honouring the modifier skip: progress, parent,
     * server path and children.
     */
    @Getter
    private transient float compressProgress;

    @Setter
    @Getter
    private String compressedPath;

    @Getter
    private boolean fileType;

    @Getter
    @Setter
    private int id;

    @Getter
    @Setter
    private transient MediaModel parent;

    private boolean checked, isDirectory, video;

    @Getter
    private String path;

    private String title;

    @Getter
    @Setter
    private String thumbnailPath;

    @Getter
    @Setter
    private transient String serverPath;

    @Getter
    @Setter
    private transient List<MediaModel> children;

    public static MediaModel getInstance() {
        return new MediaModel();
    }

    /////////////////////////////////////////////
    ///////////////// Methods ///////////////////
    /////////////////////////////////////////////
    public boolean doneCompressing() {
        // Videos count as done only when progress passes 99, for example 100 or 99.5. Other files
        // are done once a compressed path is set, whatever their progress.
        if (isVideo()) {
            return getCompressProgress() > 99;
        }
        return compressedPath != null;
    }

    /////////////////////////////////////////////
    ///////////////// Getters ///////////////////
    /////////////////////////////////////////////
    public boolean isChecked() {
        return checked;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public String getTitle() {
        // A null title comes back as an empty string; path and the other strings have no such
        // default.
        return title == null ? "" : title;
    }

    public boolean isVideo() {
        return video;
    }

    /////////////////////////////////////////////
    ///////////////// Setters ///////////////////
    /////////////////////////////////////////////
    public MediaModel setChecked(boolean checked) {
        this.checked = checked;

        return this;
    }

    public MediaModel setCompressProgress(float compressProgress) {
        this.compressProgress = compressProgress;

        return this;
    }

    public MediaModel setDirectory(boolean directory) {
        isDirectory = directory;

        return this;
    }

    public MediaModel setFileType(boolean fileType) {
        this.fileType = fileType;

        return this;
    }

    public MediaModel setPath(String path) {
        this.path = path;

        return this;
    }

    public MediaModel setTitle(String title) {
        this.title = title;

        return this;
    }

    public MediaModel setVideo(boolean video) {
        this.video = video;
        return this;
    }
}
