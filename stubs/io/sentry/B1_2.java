// Stand-in (not served): Sentry's span-finished callback under an R8 name; only the members that the code calls.
package io.sentry;

public interface B1_2 {
    void e(y1 span);
}
