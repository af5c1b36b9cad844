/*
 * Common reply envelope: an ok flag, a timestamp and a message object whose code and msg text are
 * exposed through getCode and getMessage on the envelope itself.
 */
package com.calmemex.android.api.model;

import com.google.gson.annotations.SerializedName;

public class BaseResponseModel {

    private Message message;

    private boolean ok;

    private long timestamp;

    public int getCode() {
        return this.message.getCode();
    }

    public String getMessage() {
        return this.message.getMessage();
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean isOk() {
        return this.ok;
    }

    public static class Message {

        private int code;

        @SerializedName("msg")
        private String message;

        public int getCode() {
            return this.code;
        }

        public String getMessage() {
            return this.message;
        }
    }
}
