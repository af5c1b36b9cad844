/*
 * Maps a task response with one task under content.result and a list payload. Both getters return
 * the raw fields, which are null when the response omits them.
 */
package com.calmemex.android.api.task;

import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseResponseModel;

public class TaskResponseModel extends BaseResponseModel {

    public static class Content {
        private TaskModel result;

        public TaskModel getResult() {
            return result;
        }
    }

    private Content content;
    private BaseListPayloadModel payload;

    public Content getContent() {
        return content;
    }

    public BaseListPayloadModel getPayload() {
        return payload;
    }
}
