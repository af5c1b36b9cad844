/*
 * Shows the current user's draft files in a grid and reloads them from the local database each
 * time the screen resumes. onCreate builds one backing list, hands it to the adapter and attaches
 * both to the grid; onResume then empties that same list, queries draft files that match the user
 * and refills it. The adapter keeps a reference to the list, so the list is cleared and refilled
 * in place rather than replaced, and each step sends the adapter a matching range notification.
 */
package com.calmemex.android.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.calmemex.android.R;
import com.calmemex.android.database.User;
import com.calmemex.android.database.File_;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;

import adapters.FileDraftAdapter;

import query.EntityProperty;

import db.DatabaseHelper;

public class FileDraftList extends BaseActivity {

    /**
     * Shared with the adapter created in onCreate; onResume mutates it in place so the adapter
     * keeps seeing the same instance.
     */
    public List<com.calmemex.android.database.File> files;
    public FileDraftAdapter adapter;
    public LottieAnimationView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_draft_list);
        emptyView = findViewById(R.id.no_file);

        initToolbar();

        files = new ArrayList<>();
        adapter = new FileDraftAdapter(files, this);

        int cols = getSpanCount(5, 3, 3, 2);

        RecyclerView recyclerView = findViewById(R.id.draft_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, cols));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The size is read before clear(), so the removal notice covers every row the adapter
        // still shows; read afterwards it would be 0 and no rows would be removed.
        int count = files.size();
        files.clear();
        adapter.notifyItemRangeRemoved(0, count);

        User user = User.getCurrentUser();

        QueryBuilder<com.calmemex.android.database.File> queryFile =
                DatabaseHelper.query(com.calmemex.android.database.File.class);
        EntityProperty<com.calmemex.android.database.File> fileField;

        // owners see their own drafts, members only drafts they created under their owner
        if (user.isOwner()) {
            fileField = File_.ownerId;
        } else {
            queryFile.s(File_.ownerId, user.parent.b());
            fileField = File_.userId;
        }
        // user.id is compared with ownerId for owners and with userId for members, chosen in the
        // branch above.
        queryFile.s(fileField, user.id);

        queryFile.C(File_.draft, true);
        files.addAll(queryFile.c().e());

        // Items are inserted from position 0, matching the range that was just removed.
        adapter.notifyItemRangeInserted(0, files.size());

        // Shows the empty animation only when the query found no drafts.
        if (emptyView != null) {
            emptyView.setVisibility(files.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

}
