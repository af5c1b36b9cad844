/*
 * FrameEncoder is a coroutine body. invoke makes a fresh copy bound to the given continuation and
 * runs invokeSuspend, which does all its work without suspending. It checks the inputs and reads
 * the frame with MediaMetadataRetriever. It then scales the frame through scale and writes it as a
 * JPEG to the cache folder. Finally it frees the bitmaps and the retriever. Errors raised inside
 * the try reach the caller wrapped in a RuntimeException.
 */
package video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

import app.video.VideoException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Writes the frame at positionMs as a JPEG thumbnail in the cache folder and returns its path.
 * With a width or height the frame is scaled: to fit inside the box when scaleToFit is set,
 * otherwise to exactly that size; a missing side follows the frame's aspect ratio.
 */
public final class FrameEncoder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $path;
    public final long $positionMs;
    public final int $quality;
    public final Integer $width;
    public final Integer $height;
    public final boolean $scaleToFit;
    public final Context $context;

    public FrameEncoder(String path, long positionMs, int quality, Integer width, Integer height, boolean scaleToFit, Context context, Continuation continuation) {
        super(2, continuation);
        this.$path = path;
        this.$positionMs = positionMs;
        this.$quality = quality;
        this.$width = width;
        this.$height = height;
        this.$scaleToFit = scaleToFit;
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Every argument is copied into the new instance, so each run has its own continuation.
        return new FrameEncoder(this.$path, this.$positionMs, this.$quality, this.$width, this.$height, this.$scaleToFit, this.$context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((FrameEncoder) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed result passed in is rethrown here before any work starts.
        ResultKt.throwOnFailure(obj);
        // Both checks come before the try, so they reach the caller as unwrapped
        // IllegalArgumentExceptions.
        if (!new File(this.$path).exists()) {
            throw new IllegalArgumentException("Video file does not exist");
        }
        if (this.$positionMs < 0) {
            throw new IllegalArgumentException("Position must be non-negative");
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this.$path);
            // getFrameAtTime takes microseconds, so 2500 ms becomes 2,500,000 µs.
            // OPTION_CLOSEST_SYNC takes the sync frame nearest that time, which need not be
            // exactly at it.
            Bitmap frame = retriever.getFrameAtTime(this.$positionMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                // This is thrown inside the try, so the caller sees it wrapped in a
                // RuntimeException.
                throw new VideoException("Failed to extract frame");
            }
            Bitmap bitmap = scale(frame);
            File file = new File(this.$context.getCacheDir(), "thumbnail_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, this.$quality, out);
            }
            // When scale returns the frame itself, only the frame is recycled. That happens when
            // no size is given, or when createScaledBitmap keeps the same size.
            if (bitmap != frame) {
                bitmap.recycle();
            }
            frame.recycle();
            return file.getAbsolutePath();
        } catch (Exception e) {
            throw new RuntimeException("Error generating thumbnail: " + e.getMessage(), e);
        } finally {
            try {
                // Release errors are swallowed so they do not replace the returned path or the
                // first error.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private Bitmap scale(Bitmap frame) {
        Integer width = this.$width;
        Integer height = this.$height;
        if (width == null && height == null) {
            return frame;
        }
        // The ratio is width over height; a 1920×1080 frame gives 1.777.
        float ratio = (float) frame.getWidth() / frame.getHeight();
        int targetWidth;
        int targetHeight;
        if (width != null && height != null) {
            targetWidth = width;
            targetHeight = height;
            if (this.$scaleToFit) {
                // A box wider than the frame keeps its height. With 800×300 and ratio 1.777, 2.667
                // > 1.777, so the width becomes 533. With 400×400, the width stays and the height
                // becomes 225.
                if ((float) width / height > ratio) {
                    targetWidth = Math.round(height * ratio);
                } else {
                    targetHeight = Math.round(width / ratio);
                }
            }
        } else if (width != null) {
            targetWidth = width;
            // With a width of 640 and ratio 1.777, the height is 360.
            targetHeight = Math.round(width / ratio);
        } else {
            targetHeight = height;
            // With a height of 360 and ratio 1.777, the width is 640.
            targetWidth = Math.round(height * ratio);
        }
        return Bitmap.createScaledBitmap(frame, targetWidth, targetHeight, true);
    }
}
