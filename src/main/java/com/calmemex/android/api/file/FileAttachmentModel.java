package com.calmemex.android.api.file;

import hb.b_2;

import java.util.List;

/**
 * No accessors are defined, so these fields are only reachable through reflection.
 */
public class FileAttachmentModel {

    @b_2("name")
    private List<String> names;

    private String path;
}
