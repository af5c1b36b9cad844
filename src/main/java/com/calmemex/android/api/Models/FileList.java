/*
 * A response whose result is a list of FileItem entries, the list form of File.
 */
package com.calmemex.android.API.Models;

import com.calmemex.android.Items.FileItem;

import java.util.List;

public class FileList extends Response {
    private List<FileItem> result;

    public List<FileItem> getResult() {
        return result;
    }
}
