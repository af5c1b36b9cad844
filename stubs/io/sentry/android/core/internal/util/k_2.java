// Stand-in (not served): Sentry Android's first-draw listener under an R8 name; only the members that the code calls.
package io.sentry.android.core.internal.util;

public class k_2 implements android.view.ViewTreeObserver.OnDrawListener {
    public k_2(android.view.View view, Runnable runnable) {}
    public void onDraw() {}
}
