/*
 * Suspend lambda that opens a media source with the given MediaMetadataRetriever and returns its
 * video width and height as a Pair of Floats. A key with no value becomes 0. The retriever is
 * released whether reading succeeds or fails, so it cannot be used again after this body runs, and
 * any error is rethrown unchanged.
 */
package app.video;

import android.media.MediaMetadataRetriever;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Pair;

public final class ReadVideoDimensions extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaMetadataRetriever retriever;
    public final String dataSource;

    public ReadVideoDimensions(MediaMetadataRetriever retriever, String dataSource, Continuation continuation) {
        super(2, continuation);
        this.retriever = retriever;
        this.dataSource = dataSource;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ReadVideoDimensions(this.retriever, this.dataSource, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReadVideoDimensions) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            MediaMetadataRetriever metadataRetriever = this.retriever;
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            // A failed resume result is thrown inside the outer try, before the inner finally is
            // entered, so the retriever is not released on that path.
            ResultKt.throwOnFailure(result);

            try {
                metadataRetriever.setDataSource(this.dataSource);
                String widthText = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                // Text such as "1920" becomes 1920.0F. Non-numeric text throws
                // NumberFormatException, which propagates after release.
                float width = widthText != null ? Float.parseFloat(widthText) : 0.0F;
                String heightText = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                float height = heightText != null ? Float.parseFloat(heightText) : 0.0F;
                // Boxed because Pair holds objects; the result is Pair(width, height) in that
                // order.
                Float boxedWidth = width;
                Float boxedHeight = height;
                return new Pair(boxedWidth, boxedHeight);
            } finally {
                // Runs on both success and exception paths. An exception thrown by release itself
                // replaces any earlier one.
                metadataRetriever.release();
            }
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves this method as it was thrown.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions, such as the one release() declares, without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared RuntimeException is never returned. Callers write "throw sneakyThrow(...)"
        // only so the compiler treats the statement as ending the method.
        throw (T) thrown;
    }
}
