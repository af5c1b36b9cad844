/*
 * Stand-in for the Luban image compressor's listener (Luban is not served).
 */
package compress;

import java.io.File;

public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable error);
}
