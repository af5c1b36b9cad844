/*
 * Suspend lambda that returns a new File path for extracted AAC audio in the app cache directory.
 * It deletes any existing file at that path and creates nothing, so the caller gets an empty
 * target.
 */
package app.video;

import android.content.Context;

import java.io.File;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ExtractedAudioFileCreator extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public ExtractedAudioFileCreator(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ExtractedAudioFileCreator(this.context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ExtractedAudioFileCreator) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The marker is unused; this body runs to completion in one call.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // The current milliseconds make the name, for example extracted_audio_<millis>.aac,
        // distinct between calls made at different milliseconds.
        File outputFile = new File(this.context.getCacheDir(), "extracted_audio_" + System.currentTimeMillis() + ".aac");
        // The boolean result of delete is ignored, so a failed delete leaves the old file in place
        // without an error.
        if (outputFile.exists()) {
            outputFile.delete();
        }

        return outputFile;
    }
}
