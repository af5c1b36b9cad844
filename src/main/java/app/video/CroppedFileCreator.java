/*
 * Suspend lambda that builds a fresh output path for a cropped MP4 in the app cache directory and
 * returns it as a File. It never suspends, and it never creates the file itself.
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

public final class CroppedFileCreator extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public CroppedFileCreator(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CroppedFileCreator(this.context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CroppedFileCreator) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The suspended marker is fetched but unused, because this body finishes without
        // suspending.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failure passed in as the resume result is rethrown here before any file work is done.
        ResultKt.throwOnFailure(result);
        // The name embeds the current milliseconds, giving a path like cropped_video_<millis>.mp4
        // directly under getCacheDir().
        File outputFile = new File(this.context.getCacheDir(), "cropped_video_" + System.currentTimeMillis() + ".mp4");
        // A leftover file with the same name is removed, so the caller receives a path with
        // nothing at it.
        if (outputFile.exists()) {
            outputFile.delete();
        }

        return outputFile;
    }
}
