/*
 * Shows the current user's draft files in a grid and fills it again from the database on each
 * resume. onCreate sets up an empty list, its adapter and a grid whose span count comes from
 * valueForScreen. onResume clears the list, runs a query on the file table for drafts owned by the
 * user, fills the list again and shows the empty-state animation when nothing matches.
 */
package com.calmemex.android.activity.file;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.calmemex.android.R;
import com.calmemex.android.database.File_;
import com.calmemex.android.database.User;

import hd.FileDraftAdapter;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;

import md.BaseEntity;

import io.objectbox.Property;

import base.BaseActivity;

public class FileDraftList extends BaseActivity
{
    public ArrayList drafts;
    public FileDraftAdapter adapter;
    public LottieAnimationView emptyView;

    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_file_draft_list );
        emptyView = findViewById( R.id.no_item );
        drafts = new ArrayList<>();
        adapter = new FileDraftAdapter( drafts , this );
        int spans = valueForScreen( 5 , 3 , 3 , 2 );
        RecyclerView list = findViewById( R.id.draft_list );
        list.setLayoutManager( new GridLayoutManager( this , spans ) );
        list.setAdapter( adapter );
    }

    /**
     * Reloads on every resume, so drafts saved on other screens appear when the user returns.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        int size = drafts.size();
        drafts.clear();
        // Reports the removal with the old size so the adapter's count matches the emptied list
        // before new rows are inserted, e.g. remove 4 then insert 3.
        adapter.notifyItemRangeRemoved( 0 , size );
        QueryBuilder builder = BaseEntity.query( com.calmemex.android.database.File.class );
        User user = User.getCurrentUser();
        Property<com.calmemex.android.database.File> property;
        // top-level users match on their own id; others on their parent's id and their own id
        if( user.isTopLevel() )
        {
            property = File_.userId;
        }
        else
        {
            builder.equal( File_.userId , user.parent.getTargetId() );
            property = File_.agentId;
        }
        // Conditions are combined, e.g. a user with id 7 whose parent is 2 gets files with userId
        // 2, agentId 7 and draft true.
        builder.equal( property , user.id );
        builder.equal( File_.draft , true );
        drafts.addAll( builder.build().find() );
        adapter.notifyItemRangeInserted( 0 , drafts.size() );
        // The empty view may be absent from the layout, hence the null check.
        if( emptyView != null ) { emptyView.setVisibility( drafts.size() == 0 ? View.VISIBLE : View.GONE ); }
    }
}
