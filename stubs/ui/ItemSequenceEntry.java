// Stand-in (not served): the Flutter view's insets receiver; only the members that the code calls.
package ui;

public interface ItemSequenceEntry {
    boolean shouldApplyInsets();
    android.view.WindowInsets onApplyWindowInsets(android.view.WindowInsets insets);
}
