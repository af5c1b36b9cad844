package app.sync;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What a tree walk does with each document it visits, chosen by kind. Kind 0 collects the
 * document's URI into target, a List.
 */
public final class DocumentVisitor implements Function1 {
    public final int kind;
    public final Object target;

    public DocumentVisitor(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p) {
        switch (kind) {
            default:
                ((List) target).add(p);
                return Unit.INSTANCE;
        }
    }
}
