package app.callerid;

import com.calmemex.android.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;

import app.localauth.LocalAuthPlugin;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One class for several callbacks; kind picks the job. 2 is the handler of the
 * calmemex/next_actions_widget channel (owner: NextActionHandler, extra: MainActivity); 10 binds a
 * Sentry transaction to a scope that has none (owner: ITransaction, extra: IScope); 17 ends an
 * authentication session (owner: LocalAuthPlugin, extra: the reply callback).
 */
public final class SessionCallback implements MethodChannel.MethodCallHandler, Scope.IWithTransaction, Function1<Result<?>, Unit> {
    public final int kind;
    public final Object owner;
    public final Object extra;

    public SessionCallback(Object owner, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (kind) {
            case 2:
                // Widget calls run one at a time on the handler's single thread.
                NextActionHandler.executor.execute(new DispatchRunnable((NextActionHandler) owner, call, (MainActivity) extra, result, 0));
                return;
            default:
                result.notImplemented();
        }
    }

    @Override
    public void accept(ITransaction current) {
        switch (kind) {
            case 10:
                // Only a scope without a transaction gets this one.
                if (current == null) ((IScope) extra).setTransaction((ITransaction) owner);
                return;
            default:
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Unit invoke(Result<?> result) {
        switch (kind) {
            case 17:
                // Clears the running session first, so that a new authentication may start.
                LocalAuthPlugin plugin = (LocalAuthPlugin) owner;
                plugin.setSession(null);
                plugin.getInProgress().set(false);
                ((Function1<Result<?>, Unit>) extra).invoke(result);
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
