// Stand-in for an obfuscated merged class of the Play review library's internals (made-up name, R8
// merged style; not a Sentry class). new Q_2(client) is the review manager holding its client in s;
// kind 16 is the listener that drops a finished task source from its connector's pending sources.
package io.sentry;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import connection.ServiceConnector;

public class Q_2 implements OnCompleteListener<Object> {
    public final Object s;
    public final Object t;
    public final int kind;

    public Q_2(Object s) {
        this(s, null, -1);
    }

    public Q_2(Object s, Object t, int kind) {
        this.s = s;
        this.t = t;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<Object> task) {
        if (kind == 16) {
            ServiceConnector connector = (ServiceConnector) s;
            synchronized (connector.lock) {
                connector.pendingSources.remove(t);
            }
        }
    }
}
