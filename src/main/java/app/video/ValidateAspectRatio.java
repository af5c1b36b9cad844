/*
 * Suspend lambda that checks a crop request before work starts. It throws IllegalArgumentException
 * when the input file is missing, or when the aspect ratio is not two digit runs joined by a
 * colon, and otherwise returns Unit.
 */
package app.video;

import java.io.File;
import java.util.regex.Pattern;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ValidateAspectRatio extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String inputPath;
    public final String aspectRatio;

    public ValidateAspectRatio(String inputPath, String aspectRatio, Continuation continuation) {
        super(2, continuation);
        this.inputPath = inputPath;
        this.aspectRatio = aspectRatio;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ValidateAspectRatio(this.inputPath, this.aspectRatio, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ValidateAspectRatio) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // The file check comes first, so a missing file is reported even if the ratio is also
        // malformed. A directory passes, because File.exists is true for it.
        if (!(new File(this.inputPath)).exists()) {
            throw new IllegalArgumentException("Input video file does not exist");
        } else {
            // The pattern is compiled again on every call.
            Pattern ratioPattern = Pattern.compile("\\d+:\\d+");
            // matches() requires the whole string to fit. "16:9" passes; "16/9", " 16:9" and
            // "16:9:1" fail. Zero parts such as "0:9" pass.
            if (!ratioPattern.matcher(this.aspectRatio).matches()) {
                throw new IllegalArgumentException("Aspect ratio must be in format 'width:height' (e.g., '16:9')");
            } else {
                return Unit.INSTANCE;
            }
        }
    }
}
