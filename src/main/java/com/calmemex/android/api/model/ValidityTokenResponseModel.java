/*
 * Response shape whose content holds a single valid flag, read through getContent().isValid().
 */
package com.calmemex.android.api.model;

public class ValidityTokenResponseModel extends BaseResponseModel {

    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {

        private boolean valid;

        public boolean isValid() {
            return valid;
        }
    }

}
