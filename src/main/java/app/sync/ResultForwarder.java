/*
 * Replies through result.c: kind 0 turns a DocumentItem into a map with DocumentUtils.toMap and
 * sends that map, and any other kind sends the argument as a String.
 */
package app.sync;

import documents.DocumentUtils;
import model.DocumentItem;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultForwarder implements Function1 {

    public final int kind;
    public final io.flutter.plugin.common.a_2 result;

    public ResultForwarder(io.flutter.plugin.common.a_2 result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final Object invoke(Object p) {
        switch (kind) {
            case 0:
                DocumentItem item = (DocumentItem) p;
                Map map = DocumentUtils.toMap(item);
                result.c(map);
                return Unit.INSTANCE;
            default:
                // A non-String argument throws ClassCastException before any reply is sent, while
                // null is passed through as null.
                result.c((String) p);
                return Unit.INSTANCE;
        }
    }
}
