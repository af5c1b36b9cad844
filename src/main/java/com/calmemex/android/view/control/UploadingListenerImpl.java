/*
 * Turns upload callbacks into changes on the image view's overlay, progress text and indicator
 * icon. Each callback posts its changes through view.post, so they run on the view's UI thread in
 * the order posted, whatever thread the uploader reports from.
 */
package com.calmemex.android.view.control;

import android.view.View;

import com.calmemex.android.api.upload.OnUploadingListener;
import com.calmemex.android.api.upload.UploadResponseModel;

/**
 * Shows a ZUploadingImageView's upload on the view: the overlay with the percentage while it runs,
 * an error icon when it fails, nothing once it is done.
 */
public final class UploadingListenerImpl implements OnUploadingListener {

    private final ZUploadingImageView view;

    public UploadingListenerImpl(ZUploadingImageView view) {
        this.view = view;
    }

    @Override
    public void onRefresh(long uploaded, long all, int progress) {
        view.post(() -> {
            view.overlay.setVisibility(View.VISIBLE);
            // Hiding the icon here clears an error icon left by an earlier failure once progress
            // is reported again.
            view.indicatorIcon.setVisibility(View.GONE);
            view.uploadProgressText.setVisibility(View.VISIBLE);
            // Progress is shown as given, so 42 becomes "42%"; the uploaded and all byte counts
            // are not used.
            view.uploadProgressText.setText(progress + "%");
        });
    }

    @Override
    public void onError(String err) {
        view.post(() -> {
            view.overlay.setVisibility(View.VISIBLE);
            view.uploadProgressText.setVisibility(View.GONE);
            view.indicatorIcon.setIcon("F0028");
            view.indicatorIcon.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onFinishedSuccessfully(UploadResponseModel responseModel) {
        view.post(() -> {
            view.overlay.setVisibility(View.GONE);
            view.uploadProgressText.setVisibility(View.GONE);
            view.indicatorIcon.setVisibility(View.GONE);
        });
    }
}
