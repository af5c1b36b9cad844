/*
 * Requests the log entries of one file by emitting log_list with a request holding the file id and
 * property type, and LogListResponseModel as the reply type.
 */
package com.calmemex.android.api.log;

import android.app.Activity;

import com.calmemex.android.api.Controller;

public class LogController extends Controller {

    public LogController(Activity activity) {
        super(activity);
    }

    public void getLogs(int propertyType, String fileId) {
        emit("log_list",
             LogListRequestModel.getInstance()
                                .setFileId(fileId)
                                .setPropertyType(propertyType),
             LogListResponseModel.class
        );
    }
}
