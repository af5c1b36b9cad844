/*
 * Request body for sharing text and media links on a channel, built by chaining setters on a fresh
 * instance from getInstance.
 */
package com.calmemex.android.api.file;

import com.calmemex.android.api.model.BaseRequestModel;

import java.util.List;

public class FileShareRequestModel extends BaseRequestModel {
    private String channel;
    private List<String> media;
    private String text;

    public static FileShareRequestModel getInstance() {
        FileShareRequestModel model = new FileShareRequestModel();
        return model;
    }

    /**
     * Unset fields stay null; each setter returns this so calls can be chained.
     */
    public FileShareRequestModel setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public FileShareRequestModel setMedia(List<String> media) {
        this.media = media;
        return this;
    }

    public FileShareRequestModel setText(String text) {
        this.text = text;
        return this;
    }
}
