/*
 * A response whose result is a single FileItem from the Items package.
 */
package com.calmemex.android.API.Models;

import com.calmemex.android.Items.FileItem;

public class File extends Response {
    private FileItem result;

    public FileItem getResult() {
        return result;
    }
}
