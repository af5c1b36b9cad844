/*
 * Stand-in for PinLockView's listener (the PinLockView library is not served): told when the
 * entered PIN changes, is emptied, or reaches the view's PIN length.
 */
package pinlock;

public interface PinLockListener {
    default void onComplete(String pin) {
    }

    default void onEmpty() {
    }

    default void onPinChange(int pinLength, String intermediatePin) {
    }

    /** Not called by the stand-in keypad; g3's Lock overrides it. */
    default void onError(int error, String pin) {
    }
}
