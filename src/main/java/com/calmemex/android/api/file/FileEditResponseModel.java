/*
 * Parses an edit reply into the same Content shape that create and copy replies use.
 */
package com.calmemex.android.api.file;

import com.calmemex.android.api.model.BaseResponseModel;

public class FileEditResponseModel extends BaseResponseModel {
    public FileCreateResponseModel.Content content;

    public FileCreateResponseModel.Content getContent() {
        return content;
    }
}
