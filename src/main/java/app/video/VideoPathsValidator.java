/*
 * Checks, inside a coroutine, that a list of video paths is non-empty and that each path names an
 * existing file. It throws IllegalArgumentException on the first failure and returns Unit
 * otherwise.
 */
package app.video;

import java.io.File;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class VideoPathsValidator extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List $paths;

    public VideoPathsValidator(List list, Continuation continuation) {
        super(2, continuation);
        this.$paths = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VideoPathsValidator(this.$paths, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((VideoPathsValidator) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        List list = this.$paths;
        // An empty list is rejected before the loop starts.
        if (list.isEmpty()) {
            throw new IllegalArgumentException("Video paths list cannot be empty");
        }
        int i = 0;
        for (Object item : list) {
            int next = i + 1;
            // i only goes negative once the count passes Integer.MAX_VALUE, and at that point the
            // Kotlin helper throws.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // Each item must be a String; any other type fails the cast with ClassCastException.
            String str = (String) item;
            if (!new File(str).exists()) {
                // Paths are checked in order and the first missing one stops the scan, e.g.
                // ["a.mp4", "b.mp4"] with only a.mp4 present reports index 1.
                throw new IllegalArgumentException("Video file at index " + i + " does not exist: " + str);
            }
            i = next;
        }
        return Unit.INSTANCE;
    }
}
