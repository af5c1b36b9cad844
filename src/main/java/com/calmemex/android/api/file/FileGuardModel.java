/*
 * Holds an optional guard name and phone. It copies whichever of them is non-null onto a File as
 * attributes in the guard section, and leaves the file untouched for a null value.
 */
package com.calmemex.android.api.file;

import com.calmemex.android.database.File;

public class FileGuardModel {
    private String name;
    private String phone;

    public void addAttributes(final File file) {
        if (hasName()) {
            file.setAttribute("name", "guard", name);
        }

        if (hasPhone()) {
            file.setAttribute("phone", "guard", phone);
        }
    }

    public boolean hasName() {
        return name != null;
    }

    public boolean hasPhone() {
        return phone != null;
    }

}
