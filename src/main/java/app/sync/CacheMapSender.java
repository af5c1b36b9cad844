/*
 * Runs as a coroutine body that pushes a map to the event sink held by a SurfaceHolderOwner.
 * create binds a fresh copy of the owner and map to a new continuation, and invoke builds that
 * copy and runs invokeSuspend on it at once. The work never suspends, and when no listener is
 * attached the map is dropped.
 */
package app.sync;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CacheMapSender extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SurfaceHolderOwner cache;
    public final Map data;

    public CacheMapSender(SurfaceHolderOwner cache, Map data, Continuation continuation) {
        super(2, continuation);
        this.cache = cache;
        this.data = data;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CacheMapSender(this.cache, this.data, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CacheMapSender) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // The listener is read once into a local, so the null check and the success call use the
        // same reference even if the owner's field changes in between.
        EventChannel.EventSink listener = cache.listener;
        if (listener != null) {
            listener.success(data);
        }
        return Unit.INSTANCE;
    }
}
