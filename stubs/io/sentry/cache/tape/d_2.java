// Stand-in (not served): Sentry's file object queue under an R8 name; only the members that the code calls.
package io.sentry.cache.tape;

public class d_2 {
    public d_2(i_2 queue, Object converter) {}
}
