/*
 * Shows the hashtag list fetched from the server and keeps it in step with the add and edit
 * screens. The list is filled once at start; the floating button opens AddHashtag with request
 * 100, and results with code 1 carry the item as JSON under "item-data". A result for request 100
 * appends the item, while one for request 101 overwrites the title of the row at the returned
 * "position". The adapter and this class share the same list object.
 */
package com.calmemex.android.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.Adapters.HashtagAdapter;
import com.calmemex.android.R;

import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

public class Hashtag extends BaseActivity implements View.OnClickListener {

    private HashtagAdapter adapter;
    /**
     * Backs the adapter directly, so every change here must be followed by an adapter notify call.
     */
    private List<com.calmemex.android.API.Models.Hashtag.Data> hashtags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hashtag);

        hashtags = new ArrayList<>();
        adapter = new HashtagAdapter(hashtags, this);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        // Draws a white plus icon into a drawable that becomes the button image.
        MaterialIconView view = new MaterialIconView(this);
        view.setIcon(MaterialDrawableBuilder.IconValue.PLUS);
        view.setSizeDp(25);
        view.setColorResource(R.color.material_white);
        fab.setImageDrawable(view.getDrawable());

        fab.setOnClickListener(this);

        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        findViewById(R.id.back).setOnClickListener(this);

        loadHashtags();
    }

    /**
     * On success the whole list is replaced by the server result; on failure the list stays as it
     * was.
     */
    private void loadHashtags() {
        App.getInstance(this)
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onSuccess(Response response) {
                        hashtags.clear();
                        // The cast assumes the success response for this call is a Hashtag model.
                        com.calmemex.android.API.Models.Hashtag item = (com.calmemex.android.API.Models.Hashtag) response;
                        hashtags.addAll(item.getResult());

                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(Response response) {
                    }
                })
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onDone() {
                    }
                })
                .getHashtagList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100:
                // Any result code other than 1, such as a cancel, leaves the list unchanged.
                if (resultCode == 1) {
                    com.calmemex.android.API.Models.Hashtag.Data tempHashtag = new Gson().fromJson(data.getStringExtra("item-data"), com.calmemex.android.API.Models.Hashtag.Data.class);
                    hashtags.add(tempHashtag);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 101:
                if (resultCode == 1) {
                    com.calmemex.android.API.Models.Hashtag.Data tempHashtag = new Gson().fromJson(data.getStringExtra("item-data"), com.calmemex.android.API.Models.Hashtag.Data.class);
                    // A missing position falls back to 0, so the first row would be updated.
                    int pos = data.getIntExtra("position", 0);

                    // Only the title is copied onto the existing row; the other fields of the
                    // returned item are not used.
                    hashtags.get(pos).setTitle(tempHashtag.getTitle());
                    adapter.notifyItemChanged(pos);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.fab:
                // Request code 100 sends the result to the append branch of onActivityResult.
                startActivityForResult(new Intent(Hashtag.this, AddHashtag.class), 100);
                break;
        }
    }

}
