/*
 * Receives an upload's progress in bytes and percent, its error message, or its final response.
 */
package com.calmemex.android.api.upload;

public interface OnUploadingListener {
    void onRefresh(long uploaded, long all, int progress);
    void onError(String err);
    void onFinishedSuccessfully(UploadResponseModel responseModel);

}
