/*
 * Mirrors the server's response envelope so replies built locally serialize with Gson to the same
 * shape. On success it carries the ok flag, content and payload; on failure it carries an error
 * with a code and a msg field.
 */
package com.calmemex.android.api.model;

import com.google.gson.annotations.SerializedName;

public class OfflineResponseModel {

    private Error error;

    private boolean ok;

    private Object content;

    private Object payload;

    public void setError(Error error) {
        this.error = error;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    /**
     * The setters return this same instance, so code and message can be chained after getInstance.
     */
    public static class Error {
        private int code;

        @SerializedName("msg")
        private String message;

        public static Error getInstance() {
            return new Error();
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public Error setCode(int code) {
            this.code = code;
            return Error.this;
        }

        public Error setMessage(String message) {
            this.message = message;
            return Error.this;
        }
    }
}
