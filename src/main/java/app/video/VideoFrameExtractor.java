/*
 * Extracts one frame of a local video at a millisecond position, optionally resizes it, and
 * returns a map of its RGBA bytes, width, height and position. extract validates every input
 * first, then opens a MediaMetadataRetriever, grabs the frame, scales it, copies the pixels out,
 * recycles the bitmaps and releases the retriever in finally. invokeSuspend runs extract and
 * rethrows its checked exceptions unchanged.
 */
package app.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.io.File;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import compat.RetrieverCompat;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.math.MathKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Pair;

public final class VideoFrameExtractor extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * True selects OPTION_CLOSEST, the frame nearest the position; false selects
     * OPTION_CLOSEST_SYNC, the nearest sync frame.
     */
    public final boolean $exact;
    /**
     * Either dimension may be null; a null side is derived from the other or left as decoded.
     */
    public final Integer $desiredHeight;
    public final Integer $desiredWidth;
    public final String $path;
    public final long $positionMs;

    public VideoFrameExtractor(String path, long positionMs, Integer desiredWidth, Integer desiredHeight, boolean exact, Continuation continuation) {
        super(2, continuation);
        this.$path = path;
        this.$positionMs = positionMs;
        this.$desiredWidth = desiredWidth;
        this.$desiredHeight = desiredHeight;
        this.$exact = exact;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String path = this.$path;
        long positionMs = this.$positionMs;
        Integer width = this.$desiredWidth;
        return new VideoFrameExtractor(path, positionMs, width, this.$desiredHeight, this.$exact, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((VideoFrameExtractor) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            return extract(obj);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions (VideoException, the IOException from release()) without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private Object extract(Object obj) throws Exception {
        Bitmap frame;
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        if (!new File(this.$path).exists()) {
            throw new IllegalArgumentException("Video file does not exist");
        }
        long positionMs = this.$positionMs;
        // These checks run before the try, so their IllegalArgumentException reaches the caller
        // without being wrapped in VideoException.
        if (positionMs < 0) {
            throw new IllegalArgumentException("Position must be non-negative");
        }
        Integer width = this.$desiredWidth;
        if (width != null && width.intValue() <= 0) {
            throw new IllegalArgumentException("Width must be positive");
        }
        Integer height = this.$desiredHeight;
        if (height != null && height.intValue() <= 0) {
            throw new IllegalArgumentException("Height must be positive");
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(this.$path);
            int option = this.$exact ? MediaMetadataRetriever.OPTION_CLOSEST : MediaMetadataRetriever.OPTION_CLOSEST_SYNC;
            // Below API 27, or when no size is requested, the full frame is fetched. The position
            // is turned into microseconds, e.g. 1500 ms becomes 1,500,000.
            if (Build.VERSION.SDK_INT < 27 || (width == null && height == null)) {
                frame = mediaMetadataRetriever.getFrameAtTime(positionMs * 1000, option);
                if (frame == null) {
                    throw new VideoException("Failed to extract frame");
                }
            } else {
                // When both sides are given, width is the single size passed to the scaled fetch.
                int intValue = width != null ? width.intValue() : height.intValue();
                Bitmap scaledFrame = RetrieverCompat.getScaledFrameAtTime(mediaMetadataRetriever, positionMs * 1000, option, intValue);
                if (scaledFrame == null) {
                    throw new VideoException("Failed to extract frame");
                }
                frame = scaledFrame;
            }
            Bitmap bitmap = frame;
            // With both sides given, the frame is stretched to exactly that size and its aspect
            // ratio is ignored.
            if (width != null && height != null) {
                bitmap = Bitmap.createScaledBitmap(frame, width.intValue(), height.intValue(), false);
                Intrinsics.checkNotNullExpressionValue(bitmap, "createScaledBitmap(...)");
            } else if (width != null && (Build.VERSION.SDK_INT < 27 || height == null)) {
                // With only width given, height keeps the frame's aspect ratio, e.g. width 320 on
                // a 1920x1080 frame gives round(320*1080/1920) = 180.
                int scaledHeight = MathKt.roundToInt((float) (width.intValue() * frame.getHeight()) / frame.getWidth());
                bitmap = Bitmap.createScaledBitmap(frame, width.intValue(), scaledHeight, false);
                Intrinsics.checkNotNull(bitmap);
            } else if (height != null && (Build.VERSION.SDK_INT < 27 || width == null)) {
                // With only height given, height 360 on a 1920x1080 frame gives width
                // round(360*1920/1080) = 640.
                int scaledWidth = MathKt.roundToInt((float) (height.intValue() * frame.getWidth()) / frame.getHeight());
                bitmap = Bitmap.createScaledBitmap(frame, scaledWidth, height.intValue(), false);
                Intrinsics.checkNotNull(bitmap);
            }
            int pixelCount = bitmap.getWidth() * bitmap.getHeight();
            int[] pixels = new int[pixelCount];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Repack ARGB pixels as RGBA bytes.
            byte[] bytes = new byte[pixelCount * 4];
            // Each ARGB int becomes four bytes in R, G, B, A order, e.g. 0x80FF0000 becomes FF 00
            // 00 80.
            for (int index = 0; index < pixelCount; index++) {
                int pixel = pixels[index];
                int offset = index * 4;
                bytes[offset] = (byte) ((pixel >> 16) & 255);
                bytes[offset + 1] = (byte) ((pixel >> 8) & 255);
                bytes[offset + 2] = (byte) (pixel & 255);
                bytes[offset + 3] = (byte) ((pixel >>> 24) & 255);
            }
            Pair[] pairs = new Pair[4];
            pairs[0] = new Pair("bytes", bytes);
            pairs[1] = new Pair("width", new Integer(bitmap.getWidth()));
            pairs[2] = new Pair("height", new Integer(bitmap.getHeight()));
            pairs[3] = new Pair("positionMs", new Long(positionMs));
            Map map = MapsKt.mapOf(pairs);
            // The pixels are already copied into bytes, so the bitmaps can be recycled. When no
            // scaling happened, or scaling returned the same object, bitmap and frame are equal
            // and neither is recycled.
            if (!bitmap.equals(frame)) {
                bitmap.recycle();
            }
            if (!frame.equals(bitmap)) {
                frame.recycle();
            }
            return map;
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is not an Exception, so it needs its own handler to become a
            // VideoException.
            throw new VideoException("Out of memory while extracting frame", e, 0);
        } catch (Exception e2) {
            // Any other Exception raised inside the try, such as an unreadable data source, is
            // wrapped with its message appended.
            throw new VideoException("Error extracting frame: " + e2.getMessage(), e2);
        } finally {
            // Runs on every exit from the try, on success or failure.
            mediaMetadataRetriever.release();
        }
    }
}
