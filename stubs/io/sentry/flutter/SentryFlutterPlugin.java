// Stand-in for the Sentry Flutter plugin's native side (a pub plugin, not on Maven): the two
// obfuscated static factories that ConstantSupplier kinds 3 and 4 return. Members called only.
package io.sentry.flutter;

public final class SentryFlutterPlugin {
    private SentryFlutterPlugin() {
    }

    public static Object a() {
        return null;
    }

    public static Object b() {
        return null;
    }
}
