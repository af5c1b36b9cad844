/*
 * Function0 that returns a value picked by kind: an int constant, a random int, one of two
 * SentryFlutterPlugin values, or a Variant with a fixed code.
 */
package app.share;

import io.sentry.flutter.SentryFlutterPlugin;

import kotlin.jvm.functions.Function0;

import unnamed.Variant;

public final class ConstantSupplier implements Function0 {
    /**
     * Fixed at construction, so each instance always yields the same kind of value.
     */
    public final int kind;

    public ConstantSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return 33554432;
            case 1:
                // Codes do not follow kind order: kinds 7 and 8 give codes 4 and 3.
                return new Variant(0);
            case 2: {
                kotlin.random.Random defaultRandom = kotlin.random.Random.Default;
                // Random value in the range [65536, Integer.MAX_VALUE]
                return kotlin.random.Random.Default.nextInt(2147418112) + 65536;
            }
            case 3:
                return SentryFlutterPlugin.a();
            case 4:
                return SentryFlutterPlugin.b();
            case 5:
                return new Variant(1);
            case 6:
                return new Variant(2);
            case 7:
                return new Variant(4);
            case 8:
                return new Variant(3);
            // Any kind outside 0 to 8, negatives included, falls through to code 5.
            default:
                return new Variant(5);
        }
    }
}
