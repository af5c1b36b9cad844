package com.calmemex.android.api.upload;

import com.calmemex.android.api.model.BaseResponseModel;

/**
 * The answer to one uploaded part (POST file/upload, plain JSON): where the file is stored, which
 * part arrived and whether it must be sent again. CloudUploader makes one for a finished upload.
 */
public class UploadResponseModel extends BaseResponseModel {

    private Content content;

    public Content getContent() {
        return content;
    }

    /** The stored file's path, as CloudUploader reports a finished upload. */
    public UploadResponseModel setPath(String path) {
        if (content == null) content = new Content();
        if (content.file == null) content.file = new File();
        content.file.path = path;
        return this;
    }

    public static class Content {

        private File file;

        public File getFile() {
            return file;
        }
    }

    public static class File {

        private String domain;

        private String path;

        private int part;

        private boolean error;

        public String getDomain() {
            return domain;
        }

        public String getPath() {
            return path;
        }

        public int getPart() {
            return part;
        }

        public boolean isError() {
            return error;
        }
    }
}
