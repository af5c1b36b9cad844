// Stand-in (not served): a Sentry Android scope callback under another name; only the members that the code calls.
package callbacks;

public class TransactionAction implements io.sentry.Scope.IWithTransaction {
    public TransactionAction(Object owner, Object scope, int kind) {}
    public void accept(io.sentry.ITransaction transaction) {}
}
