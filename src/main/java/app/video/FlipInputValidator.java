/*
 * Checks the inputs of a flip operation inside a coroutine: the input file must exist and the
 * direction must be non-empty, otherwise IllegalArgumentException is thrown; on success it returns
 * Unit.
 */
package app.video;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class FlipInputValidator extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $inputPath;
    public final String $direction;

    public FlipInputValidator(String inputPath, String direction, Continuation continuation) {
        super(2, continuation);
        this.$inputPath = inputPath;
        this.$direction = direction;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies both captured strings into a new instance bound to the given continuation; invoke
        // then runs that copy at once with Unit.
        return new FlipInputValidator(this.$inputPath, this.$direction, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((FlipInputValidator) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed result passed in is rethrown before any check runs.
        ResultKt.throwOnFailure(obj);
        // The file check comes first, so a missing file with an empty direction reports the file
        // error.
        if (!new File(this.$inputPath).exists()) {
            throw new IllegalArgumentException("Input video file does not exist");
        }
        // Only emptiness is checked, so a direction of " " passes.
        if (this.$direction.length() <= 0) {
            throw new IllegalArgumentException("Direction must not empty");
        }
        return Unit.INSTANCE;
    }
}
