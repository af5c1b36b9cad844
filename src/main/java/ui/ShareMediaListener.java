/*
 * On a click, the adapter is asked for the item at the pager's current position. A remote path is
 * downloaded first by ApiRequest running a MediaDownloadTask, and the path it yields is shared. A
 * local path is shared straight away, made absolute against the media folder when it is relative.
 * share wraps the file in a FileProvider URI and opens a chooser.
 */
package ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.calmemex.android.activity.MediaViewer;

import java.io.File;

import be.ApiRequest;
import media.MediaFragment;
import util.FileCopier;

/** MediaViewer's share button: sends the shown page's file (a remote one is fetched first) to another app. */
public class ShareMediaListener implements View.OnClickListener {
    public final Activity host;
    public final MediaViewer.MediaPagerAdapter adapter;
    public final ViewPager2 pager;

    public ShareMediaListener(Activity host, MediaViewer.MediaPagerAdapter adapter, ViewPager2 pager) {
        this.host = host;
        this.adapter = adapter;
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        MediaFragment item = adapter.getItem(pager.getCurrentItem());
        // No item at the current position means nothing is shared.
        if (item == null) return;
        if (FileCopier.isRemote(item.path))
            new ApiRequest().execute(new MediaDownloadTask(host, item, 0), path -> {
                // A null path means the download gave no file, so nothing is shared.
                if (path != null) share((String) path);
            });
        else
            share(FileCopier.isAbsolute(item.path) ? item.path : FileCopier.toAbsolute(item.path));
    }

    private void share(String path) {
        // The authority is the package name plus ".provider"; getUriForFile throws for a file
        // outside the provider's configured paths.
        Uri uri = FileProvider.getUriForFile(host, host.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(FileCopier.isImage(path) ? "image/*" : "video/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The read grant lets the chosen app open the content URI.
        host.startActivity(Intent.createChooser(intent, null));
    }
}
