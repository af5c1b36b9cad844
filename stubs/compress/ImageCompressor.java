/*
 * Stand-in for the Luban image compressor (Luban is not served): writes a JPEG copy of an image,
 * scaled to at most 1280 px on its longer side, into targetDir, off the main thread, and tells the
 * listener on the main thread.
 */
package compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * launch posts onStart to the main looper, then a new thread runs compress and posts onSuccess
 * with the file or onError with any exception. compress doubles the sample until the longer side
 * fits: 4000 px gives 4, decoding to 1000 px. It writes a quality-75 JPEG named by timestamp and
 * base name into targetDir, or into the cache directory when targetDir is null.
 */
public final class ImageCompressor {

    private ImageCompressor() {
    }

    public static class Builder {
        public final Context context;
        public File source;
        public File targetDir;
        public CompressListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            source = file;
            return this;
        }

        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            if (listener != null)
                main.post(listener::onStart);
            new Thread(() -> {
                try {
                    File result = compress();
                    if (listener != null)
                        main.post(() -> listener.onSuccess(result));
                } catch (Exception e) {
                    if (listener != null)
                        main.post(() -> listener.onError(e));
                }
            }).start();
        }

        private File compress() throws IOException {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > 1280)
                sample *= 2;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            if (bitmap == null)
                throw new IOException("not an image: " + source);
            File dir = targetDir != null ? targetDir : context.getCacheDir();
            dir.mkdirs();
            File target = new File(dir, System.currentTimeMillis() + "_" + source.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
            }
            return target;
        }
    }
}
