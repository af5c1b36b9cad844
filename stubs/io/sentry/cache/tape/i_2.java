// Stand-in (not served): Sentry's QueueFile under an R8 name; only the members that the code calls.
package io.sentry.cache.tape;

public class i_2 {
    public i_2(java.io.File file, java.io.Closeable raf, int maxElements, boolean forceRemoveOnAdd) throws java.io.IOException {}
    public static java.io.RandomAccessFile l(java.io.File file, boolean forceLegacy) throws java.io.IOException { return new java.io.RandomAccessFile(file, "rwd"); }
}
