// Stand-in (not served): Sentry Android's feedback-form internals under an R8 name; only the members that the code calls.
package io.sentry.android.core;

public class E0_2 {
    public static class Texts { public CharSequence u; public CharSequence v; }
    public Texts v = new Texts();
    public android.content.Context context;
    public android.net.Uri z;
}
