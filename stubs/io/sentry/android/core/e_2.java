// Stand-in (not served): Sentry Android's feedback-form internals under an R8 name; only the members that the code calls.
package io.sentry.android.core;

public class e_2 {
    public Object r;
    public Object s;
    public Object t;
}
