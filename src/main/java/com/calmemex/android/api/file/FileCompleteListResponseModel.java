/*
 * Parses a complete file-list reply, keeping the raw FileModelComplete entries and converting them
 * only when asked. getList on the response delegates to Content, which maps each entry through
 * toRealEstateFile.
 */
package com.calmemex.android.api.file;

import com.calmemex.android.api.model.BaseResponseModel;
import com.calmemex.android.database.File;

import java.util.ArrayList;
import java.util.List;

public class FileCompleteListResponseModel extends BaseResponseModel {
    private Content content;

    public Content getContent() {
        return content;
    }

    public List<File> getList() {
        return content.getList();
    }

    public void setContent(final Content content) {
        this.content = content;
    }

    public static class  Content {
        private List<FileModelComplete> list;

        public static Content getInstance() {
            return new Content();
        }

        /**
         * Builds a new list on each call, one File per entry in the same order, and stores
         * nothing.
         */
        public List<File> getList() {
            final List<File> files = new ArrayList<>();

            for (final FileModelComplete fileModelComplete : list) {
                files.add(fileModelComplete.toRealEstateFile());
            }

            return files;
        }

        /**
         * Returns this, so getInstance().setList(...) builds a Content in one expression.
         */
        public Content setList(final List<FileModelComplete> list) {
            this.list = list;

            return this;
        }
    }
}
