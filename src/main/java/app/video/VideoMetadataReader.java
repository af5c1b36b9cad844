/*
 * Reads basic metadata of a local video through MediaMetadataRetriever inside a coroutine and
 * returns a VideoMetadata built from duration, width, height, title, artist, rotation, file size
 * and date. invokeSuspend delegates to read and rethrows its checked exceptions unchanged through
 * sneakyThrow.
 */
package app.video;

import android.media.MediaMetadataRetriever;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class VideoMetadataReader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $path;

    public VideoMetadataReader(String path, Continuation continuation) {
        super(2, continuation);
        this.$path = path;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VideoMetadataReader(this.$path, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((VideoMetadataReader) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            return read(obj);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions (the IOException from release()) without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private Object read(Object obj) throws Exception {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        File file = new File(this.$path);
        // Checked before the retriever is created, so a missing file throws
        // IllegalArgumentException without opening one.
        if (!file.exists()) {
            throw new IllegalArgumentException("Video file does not exist");
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(this.$path);
            String durationValue = mediaMetadataRetriever.extractMetadata(9);
            // Absent numeric keys fall back to 0. A present but non-numeric value makes the parse
            // throw NumberFormatException, which leaves through the catch below.
            long durationMs = durationValue != null ? Long.parseLong(durationValue) : 0L;
            String widthValue = mediaMetadataRetriever.extractMetadata(18);
            int width = widthValue != null ? Integer.parseInt(widthValue) : 0;
            String heightValue = mediaMetadataRetriever.extractMetadata(19);
            int height = heightValue != null ? Integer.parseInt(heightValue) : 0;
            String title = mediaMetadataRetriever.extractMetadata(7);
            String artist = mediaMetadataRetriever.extractMetadata(2);
            // When the first artist key is absent a second key is tried; the result may still be
            // null, as may title and date.
            if (artist == null) {
                artist = mediaMetadataRetriever.extractMetadata(3);
            }
            String str = artist;
            String rotationValue = mediaMetadataRetriever.extractMetadata(24);
            int rotation = rotationValue != null ? Integer.parseInt(rotationValue) : 0;
            String date = mediaMetadataRetriever.extractMetadata(5);
            // The size in bytes comes from the file itself, not from the retriever.
            long length = file.length();
            VideoMetadata videoMetadata = new VideoMetadata(durationMs, width, height, title, str, rotation, length, date);
            // Release runs on the success path and, in the catch, on any Throwable before it is
            // rethrown, so the retriever is freed whichever way read leaves.
            mediaMetadataRetriever.release();
            return videoMetadata;
        } catch (Throwable th) {
            mediaMetadataRetriever.release();
            throw th;
        }
    }
}
