/*
 * Runs as a coroutine body that sends one stored value through result.c. ThumbnailEncoder launches
 * it on the main dispatcher with the map it built. create copies result and data into a new
 * instance for a new continuation, and invoke does that and runs it immediately without
 * suspending.
 */
package app.sync;

import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResultMapSender extends SuspendLambda implements Function2<Object, Object, Object> {
    public final io.flutter.plugin.common.a_2 result;
    public final Object data;

    public ResultMapSender(io.flutter.plugin.common.a_2 result, Map data, Continuation continuation) {
        super(2, continuation);
        this.result = result;
        this.data = data;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The cast back to Map cannot fail, because data is only ever set from the constructor's
        // Map parameter.
        return new ResultMapSender(this.result,
                (Map) this.data, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResultMapSender) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        result.c(data);
        return Unit.INSTANCE;
    }
}
