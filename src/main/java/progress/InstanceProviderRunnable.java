/*
 * Supplies the ProgressReporter kept in ProgressReporter's static provider field.
 */
package progress;

import app.video.ProgressReporter;

/**
 * Hands out the one ProgressReporter, created on first use.
 */
public final class InstanceProviderRunnable {
    public final ProgressReporter getInstance() {
        ProgressReporter reporter = ProgressReporter.provider;
        if (reporter == null) {
            // The field is read again under the lock, so two threads using this provider that both
            // pass the first null check create only one reporter.
            synchronized (this) {
                reporter = ProgressReporter.provider;
                if (reporter == null) {
                    reporter = new ProgressReporter();
                    ProgressReporter.provider = reporter;
                }
            }
        }
        return reporter;
    }
}
