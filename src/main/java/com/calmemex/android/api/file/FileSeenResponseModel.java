/*
 * Reads the code list of a seen response and exposes only its first element, or null when the list
 * is missing or empty.
 */
package com.calmemex.android.api.file;

import java.util.List;

public class FileSeenResponseModel {
    private List<Long> code;

    public Long getCode() {
        if (code != null && code.size() > 0) {
            return code.get(0);
        }
        return null;
    }
}
