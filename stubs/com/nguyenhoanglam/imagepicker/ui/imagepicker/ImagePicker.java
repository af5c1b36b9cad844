/*
 * Stand-in for the image picker library's builder (com.nguyenhoanglam:ImagePicker, not served): the
 * settings that the forms pass, and start(), which opens ImagePickerActivity for request code 100; the
 * chosen pictures come back as a parcelable list of model.Image under "ImagePickerImages".
 */
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    public static final int REQUEST_CODE = 100;
    public static final String EXTRA_IMAGES = "ImagePickerImages";
    static final String EXTRA_MAX = "ImagePickerMax";
    static final String EXTRA_TITLE = "ImagePickerTitle";
    static final String EXTRA_DONE = "ImagePickerDone";

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private final ArrayList<Image> selected = new ArrayList<>();
        private String folderTitle = "";
        private String doneTitle = "";
        private int maxSize = Integer.MAX_VALUE;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Folder mode, camera-only, multiple mode and always-show-done ignore their arguments in
         * this stub, unlike the library, which shapes its picker screen by them; here the screen
         * is always one flat multiple-choice list.
         */
        public Builder setFolderMode(boolean folderMode) {
            return this;
        }

        public Builder setCameraOnly(boolean cameraOnly) {
            return this;
        }

        public Builder setFolderTitle(String title) {
            folderTitle = title;
            return this;
        }

        public Builder setMultipleMode(boolean multiple) {
            return this;
        }

        public Builder setSelectedImages(List<? extends Image> images) {
            selected.clear();
            if (images != null) selected.addAll(images);
            return this;
        }

        public Builder setDoneTitle(String title) {
            doneTitle = title;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setAlwaysShowDoneButton(boolean show) {
            return this;
        }

        public void start() {
            Intent intent = new Intent(activity, ImagePickerActivity.class);
            intent.putParcelableArrayListExtra(EXTRA_IMAGES, selected);
            intent.putExtra(EXTRA_MAX, maxSize);
            intent.putExtra(EXTRA_TITLE, folderTitle);
            intent.putExtra(EXTRA_DONE, doneTitle);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
