// Stand-in (not served): a Sentry scope callback under an R8 name; only the members that the code calls.
package io.sentry;

public class J0_2 implements Scope.IWithPropagationContext {
    public J0_2(Object scope, Object context, int kind) {}
    public void accept(PropagationContext context) {}
}
