// Stand-in (not served): Sentry's CacheUtils under an R8 name; only the members that the code calls.
package io.sentry.cache;

public class b_2 {
    public static String b(String name, io.sentry.SentryOptions options) { return options.getCacheDirPath() == null ? null : new java.io.File(options.getCacheDirPath(), name).getPath(); }
}
