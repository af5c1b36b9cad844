/*
 * For kind 1, runs ShareTextCallback kind 1 on the same host and wraps its text in a one-element
 * list; every other kind returns null.
 */
package actions;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import base.ShareTextCallback;

/** Background work by kind: 1 = the shown file's text (as ShareTextCallback 1) to copy. */
public final class CopyTextCallback implements Callable<List> {
    public final Object host;
    public final int kind;

    public CopyTextCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public List call() {
        switch (kind) {
            case 1:
                // singletonList always yields a list of exactly one element, even when the inner
                // call returns null.
                return Collections.singletonList(new ShareTextCallback(host, 1).call());
            default:
                return null;
        }
    }
}
