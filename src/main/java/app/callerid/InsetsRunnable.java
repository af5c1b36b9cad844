/*
 * Runs one of two tasks for a ButtonTintHelper built around a plain view, both acting only while
 * the helper's hasTintList and hasTintMode are true. Kind 1 clears postPending, requests insets
 * and schedules the kind-0 runnable half a second later, replacing any earlier pending post. Kind
 * 0 then requests insets again and, on API 30 and up while the soft keyboard is hidden, passes the
 * root insets to the first ItemSequenceEntry found under the view.
 */
package app.callerid;

import ui.ItemSequenceEntry;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public final class InsetsRunnable implements Runnable {
    public final int kind;
    public final ButtonTintHelper owner;

    public InsetsRunnable(ButtonTintHelper buttonTintHelper, int kind) {
        this.kind = kind;
        this.owner = buttonTintHelper;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ButtonTintHelper buttonTintHelper = this.owner;
                View view = buttonTintHelper.view;
                boolean active = buttonTintHelper.hasTintList && buttonTintHelper.hasTintMode;
                if (active) {
                    // A detached view has no root insets, so nothing is done until it is attached.
                    if (view.isAttachedToWindow()) {
                        view.requestApplyInsets();
                        // WindowInsets.Type and isVisible need API 30.
                        if (Build.VERSION.SDK_INT >= 30) {
                            WindowInsets rootWindowInsets = view.getRootWindowInsets();
                            if (rootWindowInsets != null && !rootWindowInsets.isVisible(WindowInsets.Type.ime())) {
                                ItemSequenceEntry insetsHost = ButtonTintHelper.findInsetsHost(view);
                                if (insetsHost != null && insetsHost.shouldApplyInsets()) {
                                    insetsHost.onApplyWindowInsets(rootWindowInsets);
                                }
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                ButtonTintHelper helper = this.owner;
                // In plain-view mode the helper's buttonTintList slot holds the kind-0 runnable.
                InsetsRunnable insetsRunnable = (InsetsRunnable) helper.buttonTintList;
                View hostView = helper.view;
                boolean ready = helper.hasTintList && helper.hasTintMode;
                if (ready && helper.postPending) {
                    helper.postPending = false;
                    hostView.requestApplyInsets();
                    // Removing first means repeated triggers leave only one pending kind-0 run.
                    hostView.removeCallbacks(insetsRunnable);
                    hostView.postDelayed(insetsRunnable, 500L);
                    return;
                }
                return;
        }
    }
}
