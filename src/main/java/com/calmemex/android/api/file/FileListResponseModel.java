/*
 * Wraps the server's file-list response, whose content holds the raw FileModel entries. Reading
 * the list converts every entry into a database File entity through FileModel.toRealEstateFile.
 */
package com.calmemex.android.api.file;

import com.calmemex.android.api.model.BaseResponseModel;
import com.calmemex.android.database.File;

import java.util.ArrayList;
import java.util.List;

public class FileListResponseModel extends BaseResponseModel {

    private Content content;

    public Content getContent() {
        return this.content;
    }

    /**
     * Throws NullPointerException when the response had no content object.
     */
    public List<File> getList() {
        return this.content.getList();
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {

        public static Content getInstance() {
            return new Content();
        }

        private List<FileModel> list;

        /**
         * Builds a new list on every call, so each call runs toRealEstateFile and its lookups
         * again for every entry; a null list throws NullPointerException.
         */
        public List<File> getList() {
            List<File> files = new ArrayList<>();
            for (FileModel file : list)
                files.add(file.toRealEstateFile());
            return files;
        }

        public Content setList(List<FileModel> list) {
            this.list = list;
            return this;
        }

    }

}
