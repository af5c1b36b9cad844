/*
 * Kind 0 downloads the item's path as a URL into the cache directory, under a name taken from that
 * path, and returns the saved file's absolute path; other kinds return null.
 */
package ui;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import media.MediaFragment;
import util.FileCopier;

/** Background task of MediaViewer (kind 0): fetches the page's remote media into the cache; its local path. */
public class MediaDownloadTask implements Callable<Object> {
    public final Activity host;
    public final MediaFragment item;
    public final int kind;

    public MediaDownloadTask(Activity host, MediaFragment item, int kind) {
        this.host = host;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        switch (kind) {
            case 0: {
                File target = new File(FileCopier.getCacheDirectory(host), FileCopier.getFileName(item.path));
                // Any network or file failure leaves call as an exception with no path, and an
                // existing cached file of the same name is overwritten.
                FileCopier.copy(new URL(item.path).openStream(), new FileOutputStream(target));
                return target.getAbsolutePath();
            }
            default:
                return null;
        }
    }
}
