/*
 * Suspend lambda that validates resize input. It throws IllegalArgumentException when the input
 * file does not exist or the target height is not positive, and otherwise returns Unit.
 */
package app.video;

import java.io.File;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ValidateResizeParams extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String inputPath;
    public final int targetHeight;

    public ValidateResizeParams(String inputPath, int targetHeight, Continuation continuation) {
        super(2, continuation);
        this.inputPath = inputPath;
        this.targetHeight = targetHeight;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ValidateResizeParams(this.inputPath, this.targetHeight, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ValidateResizeParams) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // The file is checked before the height, so a missing file wins when both checks fail.
        if (!(new File(this.inputPath)).exists()) {
            throw new IllegalArgumentException("Input video file does not exist");
        } else if (this.targetHeight <= 0) {
            throw new IllegalArgumentException("Target height must be positive");
        } else {
            return Unit.INSTANCE;
        }
    }
}
