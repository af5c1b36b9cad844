/*
 * Applies one Function1 to a target, with the action chosen by kind. Kind 0 sends a string to a
 * SurfaceHolderOwner's event sink, and kind 1 returns a ConstantSupplier's value, using the
 * argument only for a null check. Kind 2 calls e(null) on the target, and kind 3 either pauses the
 * target's field e or calls its d(), depending on a boolean. Any other kind formats one element
 * for a collection's string form.
 */
package app.sync;

import app.share.ConstantSupplier;
import io.flutter.plugin.common.EventChannel;

import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackDispatcher implements Function1 {

    // Selects which callback this instance performs.
    public final int kind;
    public final Object target;

    /**
     * This constructor always selects kind 2; only target is kept.
     */
    public CallbackDispatcher(a7.c_2 target, a7.b_2 marker) {
        kind = 2;
        this.target = target;
    }

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p) {
        switch (kind) {
            case 0:
                String value = (String) p;
                Intrinsics.checkNotNullParameter(value, "<this>");
                EventChannel.EventSink listener = ((SurfaceHolderOwner) target).listener;
                if (listener != null) {
                    listener.success(value);
                }
                return Unit.INSTANCE;
            case 1:
                Intrinsics.checkNotNullParameter(p, "it");
                return ((ConstantSupplier) target).invoke();
            case 2:
                ((a7.c_2) target).e(null);
                return Unit.INSTANCE;
            case 3:
                // The argument is unboxed directly, so a null here throws. True pauses e when it
                // is set, and false calls d().
                if (((Boolean) p).booleanValue()) {
                    t7.f_2 vm = ((t7.l_2) target).e;
                    if (vm != null) {
                        vm.pause();
                    }
                } else {
                    ((t7.l_2) target).d();
                }
                return Unit.INSTANCE;
            default:
                // The collection itself prints as "(this Collection)", which keeps toString from
                // recursing forever when a collection contains itself.
                if (p == ((AbstractCollection) target)) return "(this Collection)";
                return String.valueOf(p);
        }
    }
}
