/*
 * Stand-in for com.canhub.cropper.CropImageView (the image cropper, not served): only its crop result,
 * which carries the cropped image's URI, and its scale types.
 */
package com.canhub.cropper;

import android.net.Uri;

public class CropImageView {

    public enum ScaleType {
        CENTER_INSIDE
    }

    public static class CropResult {
        private final Uri uriContent;

        public CropResult(Uri uriContent) {
            this.uriContent = uriContent;
        }

        public Uri getUriContent() {
            return uriContent;
        }
    }
}
