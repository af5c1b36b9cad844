/*
 * Stand-in for com.canhub.cropper.CropImageView (the image cropper, not served): only its crop result,
 * which carries the cropped image's URI.
 */
package com.canhub.cropper;

import android.net.Uri;

public class CropImageView {

    /** How the image sits in the crop window (g3 callers ask for CENTER_INSIDE). */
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
