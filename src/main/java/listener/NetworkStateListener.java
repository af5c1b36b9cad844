package listener;

/**
 * Receives the progress of a running video operation, from 0 to 1.
 */
public interface NetworkStateListener {
    void onProgress(double progress);
}
