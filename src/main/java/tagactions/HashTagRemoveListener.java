/*
 * Removes a pressed tag from the adapter's shown list and from the host form's hashtags, matching
 * the form's entries by title.
 */
package tagactions;

import com.calmemex.android.activity.file.File;
import com.calmemex.android.database.HashTag;
import com.calmemex.android.model.AutoCompleteTextModel;

import adapters.HashTagAdapter;

/** File form: a pressed tag leaves the list and the file's tags. */
public final class HashTagRemoveListener implements HashTagAdapter.RemoveListener {
    public final File host;
    public final HashTagAdapter adapter;

    public HashTagRemoveListener(File host, HashTagAdapter adapter) {
        this.host = host;
        this.adapter = adapter;
    }

    @Override
    public final void onRemove(AutoCompleteTextModel item, int position) {
        adapter.items.remove(position);
        adapter.notifyItemRemoved(position);
        // Walks backwards so that removing at i does not shift entries still to be checked; every
        // hashtag whose title equals the item's title goes, duplicates included.
        for (int i = host.hashTags.size() - 1; i >= 0; i--) {
            HashTag hashTag = host.hashTags.get(i);
            if (hashTag.title != null && hashTag.title.equals(item.getTitle())) host.hashTags.remove(i);
        }
    }
}
