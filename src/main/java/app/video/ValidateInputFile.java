/*
 * Suspend lambda that throws IllegalArgumentException when the input path names nothing on disk,
 * and otherwise returns Unit.
 */
package app.video;

import java.io.File;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ValidateInputFile extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String inputPath;

    public ValidateInputFile(String inputPath, Continuation continuation) {
        super(2, continuation);
        this.inputPath = inputPath;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ValidateInputFile(this.inputPath, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ValidateInputFile) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume result is rethrown before the file is checked.
        ResultKt.throwOnFailure(result);
        // A null path throws NullPointerException from the File constructor. A directory counts as
        // existing.
        boolean exists = (new File(this.inputPath)).exists();
        // The missing flag is simply the negation of exists, so the branch below throws exactly
        // when the path is absent.
        boolean missing = false;
        if (!exists) {
            missing = true;
        }

        if (missing) {
            throw new IllegalArgumentException("Input video file does not exist".toString());
        } else {
            return Unit.INSTANCE;
        }
    }
}
