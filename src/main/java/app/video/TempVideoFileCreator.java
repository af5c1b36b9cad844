/*
 * Builds, inside a coroutine, a File handle in the context's cache directory named flip_video_
 * followed by the current time in milliseconds and .mp4, and returns it without creating the file
 * on disk.
 */
package app.video;

import android.content.Context;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class TempVideoFileCreator extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;

    public TempVideoFileCreator(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TempVideoFileCreator(this.$context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((TempVideoFileCreator) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // Two calls in the same millisecond produce the same name.
        File file = new File(this.$context.getCacheDir(), "flip_video_" + System.currentTimeMillis() + ".mp4");
        // A leftover file with that name is removed so the caller starts from an absent path; the
        // result of delete is ignored.
        if (file.exists()) {
            file.delete();
        }
        return file;
    }
}
