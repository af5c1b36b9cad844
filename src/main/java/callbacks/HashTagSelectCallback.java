/*
 * Compares the hashtags chosen in the dialog with those the FilePreview's file already has, and
 * sends only the difference to the file controller as server ids.
 */
package callbacks;

import com.calmemex.android.database.HashTag;

import dialogs.HashTagDialog;

import java.util.ArrayList;
import java.util.List;

import com.calmemex.android.activity.file.FilePreview;

/** Hashtags chosen in the hashtag dialog, by kind: 7 = the preview's file gets them (added and removed sent). */
public final class HashTagSelectCallback implements HashTagDialog.Listener {
    public final Object host;
    public final int kind;

    public HashTagSelectCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onSelected(List<HashTag> selected) {
        switch (kind) {
            case 7: {
                FilePreview screen = (FilePreview) host;
                List<String> added = new ArrayList<>();
                List<String> removed = new ArrayList<>();
                // Membership is tested with contains, so it relies on HashTag.equals. For example,
                // file tags {a,b} and chosen {b,c} send added [c] and removed [a].
                for (HashTag tag : selected)
                    if (!screen.file.hashTags.contains(tag)) added.add(tag.serverId);
                for (HashTag tag : screen.file.hashTags)
                    if (!selected.contains(tag)) removed.add(tag.serverId);
                // Both lists are sent in one call even when empty, with the file's serverId and
                // propertyType.
                screen.fileController.changeFileHashTags(screen.file.serverId, screen.file.propertyType, added, removed);
                break;
            }
        }
    }
}
