/*
 * Shows an image inside a rounded card, with overlays for upload progress, compression progress
 * and a video marker. The constructor inflates the layout, looks up each child view, reads an
 * optional scale type and corner radius from XML attributes, and only then attaches the layout to
 * itself. Images load through Glide from a file, resource id, Uri, URL string or Drawable, and
 * every overload targets the same image view. The static formatSize helper and HeightAnimation do
 * not touch the view's state.
 */
package com.calmemex.android.view.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calmemex.android.R;
import com.calmemex.android.api.upload.OnUploadingListener;
import com.calmemex.android.lib.CircleProgressBar;
import com.calmemex.android.lib.materialIcons.MaterialIconView;

import java.io.File;

public class ZUploadingImageView extends RelativeLayout {

    public UploadingListenerImpl uploadingListener;

    public AppCompatImageView imageView;

    public CardView cardView;

    public View overlay;

    public AppCompatTextView uploadProgressText;

    public MaterialIconView indicatorIcon;

    public CircleProgressBar compressProgressBar;

    public View compressOverlay;

    public MaterialIconView videoIndicator;

    public ZUploadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated without being attached, so the children are found through view
        // rather than this. It joins the hierarchy only at the end of the constructor.
        final View view = LayoutInflater
                .from(getContext())
                .inflate(R.layout.view_uploading_image_view, this, false);
        cardView = view.findViewById(R.id.root);
        imageView = view.findViewById(R.id.image_view);

        overlay = view.findViewById(R.id.overlay);
        uploadProgressText = view.findViewById(R.id.upload_progress);

        indicatorIcon = view.findViewById(R.id.ic_indicator);
        compressProgressBar = view.findViewById(R.id.compress_progress_bar);
        compressOverlay = view.findViewById(R.id.compress_overlay);

        videoIndicator = view.findViewById(R.id.video_indicator);
        uploadingListener = new UploadingListenerImpl(this);

        // attrs is null when the view is built in code, and then the layout's own scale type and
        // radius stay.
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ZUploadingImageView);
            try {
                // Index 0 is the scale type and index 1 the corner radius, in
                // R.styleable.ZUploadingImageView order.
                if (array.hasValue(0)) {
                    // The enum value maps to a scale type, e.g. 6 gives CENTER_CROP. 4 and any
                    // value not listed leave the scale type untouched.
                    int i = array.getInt(0, 0);
                    switch (i) {
                        case 0: imageView.setScaleType(ImageView.ScaleType.MATRIX); break;
                        case 1: imageView.setScaleType(ImageView.ScaleType.FIT_XY); break;
                        case 2: imageView.setScaleType(ImageView.ScaleType.FIT_CENTER); break;
                        case 3: imageView.setScaleType(ImageView.ScaleType.FIT_END); break;
                        case 5: imageView.setScaleType(ImageView.ScaleType.CENTER); break;
                        case 6: imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); break;
                        case 7: imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE); break;
                    }
                }
                if (array.hasValue(1)) {
                    // The radius is read as a dimension and rounded to whole pixels before it
                    // reaches the card.
                    cardView.setRadius(array.getDimensionPixelSize(1, 20));
                }
            } catch (Exception e) {
                // A failure while reading attributes is only logged, so construction carries on
                // with whatever was set before it.
                e.printStackTrace();
            } finally {
                // The TypedArray is recycled on every path, including after an exception, since it
                // must be returned once it has been read.
                array.recycle();
            }
        }

        addView(view);
    }

    public OnUploadingListener getOnUploadingListener() {
        return this.uploadingListener;
    }

    /**
     * Shows or hides the video indicator
     *
     * @param visibility {@link Boolean}
     */
    public void setVideo(boolean visibility) {
        videoIndicator.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * <p>
     * Set the {@link File} of the ImageView
     * </p>
     *
     * @param file {@link File}
     */
    public void setImage(File file) {
        // Only the File overload sets a disk cache strategy, and the other overloads use Glide's
        // default. Glide.with(this) ties each request to this view's lifecycle.
        Glide.with(this).load(file).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageView);
    }

    /**
     * Setting the given resource to the ImageView
     *
     * @param rawId the resource id
     */
    public void setImage(int rawId) {
        Glide.with(this).load(rawId).into(imageView);
    }

    /**
     * Set the radius of the ImageView
     *
     * @param radius {@link Float}
     */
    public void setRadius(float radius) {
        cardView.setRadius(radius);
    }

    /**
     * <p>
     * Show or hide the compressing progress
     * </p>
     *
     * @param compress {@link Boolean}
     */
    public void setCompressVisibility(boolean compress) {
        // The overlay and the progress bar always show and hide together.
        compressOverlay.setVisibility(compress ? View.VISIBLE : View.GONE);
        compressProgressBar.setVisibility(compress ? View.VISIBLE : View.GONE);
    }

    /**
     * <p>
     * Set the value of the compressing image
     * </p>
     *
     * @param progress {@link Float}
     */
    public void setCompressValue(float progress) {
        compressProgressBar.setProgress(progress);
    }

    /**
     * <p>
     * Load the image from the given uri into the ImageView
     * </p>
     *
     * @param uri {@link Uri}
     */
    public void setImage(Uri uri) {
        Glide.with(this).load(uri).into(imageView);
    }

    private int getKb() {
        return 1024;
    }

    private int getMb() {
        return 1048576;
    }

    private int getGb() {
        // The unit sizes are powers of 1024 in bytes. The gigabyte value, 1073741824, still fits
        // in an int, below 2147483647.
        return 1048576 * 1024;
    }

    /**
     * Formats a size in bytes with one decimal and a b, Kb, Mb or Gb suffix
     */
    public static String formatSize(ZUploadingImageView view, long bytes) {
        // Units are picked by inclusive thresholds, e.g. 1536 bytes lies between 1024 and 1048576,
        // giving 1536 / 1024 = 1.5 and "1.5Kb", while 500 bytes prints as "500b". An exact 1048576
        // falls in the Kb branch and prints "1024.0Kb".
        StringBuilder builder = new StringBuilder();
        String value;
        try {
            if (bytes >= view.getKb()) {
                if (bytes >= view.getKb() && bytes <= view.getMb()) {
                    // String.format uses the default locale, so the decimal separator can differ
                    // from a dot.
                    value = String.format("%.1f", (float) bytes / view.getKb());
                } else if (bytes >= view.getMb() && bytes <= view.getGb()) {
                    value = String.format("%.1f", (float) bytes / view.getMb());
                } else if (bytes >= view.getGb()) {
                    value = String.format("%.1f", (float) bytes / view.getGb());
                } else {
                    value = String.valueOf(bytes);
                }
            } else {
                value = String.valueOf(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = String.valueOf(bytes);
        }
        return builder.append(value)
                .append(bytes < view.getKb() ? "b" : bytes <= view.getMb() ? "Kb" : bytes <= view.getGb() ? "Mb" : "Gb")
                .toString();
    }

    public void setImage(String url) {
        Glide.with(this).load(url).into(imageView);
    }

    public void setImage(Drawable drawable) {
        Glide.with(this).load(drawable).into(imageView);
    }

    /**
     * Animates a view's layout height from its height at construction to a target height.
     * getHeight() returns 0 before layout, which would make the animation start from 0.
     */
    public static final class HeightAnimation extends Animation {
        public final int targetHeight;
        public final int startHeight;
        public final View view;

        public HeightAnimation(View view, int targetHeight) {
            this.view = view;
            this.targetHeight = targetHeight;
            startHeight = view.getHeight();
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation t) {
            // The height is interpolated linearly and truncated to an int, e.g. from 100 to 200 at
            // time 0.5 gives 150. The new height takes effect through requestLayout.
            int newHeight = startHeight + (int) ((targetHeight - startHeight) * interpolatedTime);
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }

        @Override
        public final void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public final boolean willChangeBounds() {
            return true;
        }
    }
}
