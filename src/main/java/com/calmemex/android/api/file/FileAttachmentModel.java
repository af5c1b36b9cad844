/*
 * Gson shape for an attachment: a list of names read from name, plus a path.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileAttachmentModel {

    @SerializedName("name")
    private List<String> names;

    private String path;
}
