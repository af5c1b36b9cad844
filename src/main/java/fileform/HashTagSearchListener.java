/*
 * Launches the hash tag dialog through the host's launcher with itself as the callback. On a
 * result, the returned id is looked up as a HashTag. A tag found and not yet in host.hashTags is
 * appended both there and to the adapter's items, and the adapter is told of the new last row.
 */
package fileform;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;

import com.calmemex.android.activity.file.File;
import com.calmemex.android.database.HashTag;
import com.calmemex.android.model.AutoCompleteTextModel;

import adapters.HashTagAdapter;
import md.BaseEntity;
import qd.ActivityLauncher;

/**
 * File form: the hash tag button opens the hash tag dialog; the tag it stores is added to the
 * file's tags and the list, once. kind picks the case.
 */
public final class HashTagSearchListener implements View.OnClickListener, ActivityLauncher.Callback {
    public final File host;
    public final HashTagAdapter adapter;
    public final int kind;

    public HashTagSearchListener(File host, HashTagAdapter adapter, int kind) {
        this.host = host;
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 0 launches the dialog, so for any other kind a click does nothing.
        switch (kind) {
            case 0:
                host.launcher.launch(new Intent(host, com.calmemex.android.dialog.activity.HashTag.class), this);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return;
        // A missing id extra reads as 0, and a lookup that finds nothing ends the handling here.
        HashTag hashTag = BaseEntity.findById(result.getData().getLongExtra("id", 0), HashTag.class);
        if (hashTag == null) return;
        // Duplicates are matched by id, so picking a tag that is already listed changes nothing.
        for (HashTag picked : host.hashTags)
            if (picked.id == hashTag.id) return;
        host.hashTags.add(hashTag);
        adapter.items.add(AutoCompleteTextModel.fromHashTag(hashTag));
        adapter.notifyItemInserted(adapter.items.size() - 1);
    }
}
