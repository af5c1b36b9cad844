/*
 * Parses the clean reply, whose content has the same shape as the request: property type, trade
 * type and filters.
 */
package com.calmemex.android.api.file;

import com.calmemex.android.api.model.BaseResponseModel;

public class FileEmptyRecycleBinResponseModel extends BaseResponseModel {
    private FileEmptyRecycleBinRequestModel content;

    public FileEmptyRecycleBinRequestModel getContent() {
        return content;
    }
}
