/*
 * Keeps two pieces of state: the list of all the user's zoonkans and the set of zoonkan ids linked
 * to the shelf. Both are refilled by reload from one server request for the shelf id. The adapter
 * draws a check box per zoonkan and checks it when its id is in the set. Toggling a box sends an
 * add or remove for that one zoonkan, updates the set on success, and reloads everything on
 * failure so the boxes match the server again. Screens started from here report their results to
 * the host activity, not to this fragment.
 */
package com.calmemex.android.Fragments.shelves;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.Models.ShelfCalmemex;
import com.calmemex.android.API.Models.Zoonkan;
import com.calmemex.android.API.RequestModels.Shelf;
import com.calmemex.android.API.RequestModels.ShelfCalmemexRequest;
import com.calmemex.android.Activities.ChangeZoonkanName;
import com.calmemex.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Chooses the zoonkans of one shelf (argument "id"; the host's "name" extra names it to a new
 * zoonkan): every zoonkan of the user, labelled by its name or else its title, with a check for
 * those in the shelf; checking or unchecking one puts it in or takes it out on the
 * server. The host activity opens, for result code 4 and a reload, a new zoonkan in this shelf
 * (1001), the hidden zoonkans in Settings (1002) and a zoonkan's new name on a long tap (1004).
 */
public class ShelvesFragment extends Fragment {

    /**
     * Rows are kept in server order; the position in this list is the adapter position.
     */
    private final List<Zoonkan.Data> zoonkans = new ArrayList<>();
    /**
     * Ids of the zoonkans linked to this shelf; this set is the only source of each box's checked
     * state.
     */
    private final Set<Long> inShelf = new HashSet<>();
    private RecyclerView.Adapter<ViewHolder> adapter;
    private long shelfId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_g3_shelves, container, false);
        // With no arguments or no "id" key the shelf id is 0, and that 0 is then sent in every
        // request.
        shelfId = getArguments() != null ? getArguments().getLong("id", 0) : 0;
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row is a bare CheckBox built in code; no layout is inflated.
                return new ViewHolder(new CheckBox(parent.getContext()));
            }

            @Override
            public void onBindViewHolder(final ViewHolder holder, int position) {
                final Zoonkan.Data zoonkan = zoonkans.get(position);
                // The listener is cleared first because calling setChecked on a recycled row would
                // otherwise fire the previous zoonkan's listener and send an add or remove nobody
                // asked for.
                holder.check.setOnCheckedChangeListener(null);
                // A null or empty name falls back to the title.
                holder.check.setText(TextUtils.isEmpty(zoonkan.getName()) ? zoonkan.getTitle(getContext()) : zoonkan.getName());
                holder.check.setCompoundDrawablesRelativeWithIntrinsicBounds(zoonkan.getImage(), 0, 0, 0);
                holder.check.setChecked(inShelf.contains(zoonkan.getId()));
                holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        setInShelf(zoonkan, isChecked);
                    }
                });
                holder.check.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Intent intent = new Intent(getActivity(), ChangeZoonkanName.class);
                        intent.putExtra("zoonkan-data", new Gson().toJson(zoonkan));
                        // Started from the activity, so the result for 1004 reaches the host
                        // activity's onActivityResult, not this fragment.
                        getActivity().startActivityForResult(intent, 1004);
                        return true;
                    }
                });
            }

            @Override
            public int getItemCount() {
                return zoonkans.size();
            }
        };
        list.setAdapter(adapter);
        view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), com.calmemex.android.Activities.Zoonkan.class);
                // The new zoonkan screen gets this shelf's id and the "name" extra taken from the
                // host's own intent.
                intent.putExtra("shelf_id", shelfId);
                intent.putExtra("name", getActivity().getIntent().getStringExtra("name"));
                getActivity().startActivityForResult(intent, 1001);
            }
        });
        view.findViewById(R.id.hidden).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivityForResult(new Intent(getActivity(), com.calmemex.android.Activities.Settings.class), 1002);
            }
        });
        reload();
        return view;
    }

    /**
     * Builds a fresh request holding the shelf id on each call; setInShelf then adds the zoonkan
     * to it.
     */
    private ShelfCalmemexRequest request() {
        return ShelfCalmemexRequest.getInstance(getActivity()).setShelf(Shelf.getInstance().setId(shelfId));
    }

    /** Lists the user's zoonkans again, with those of this shelf checked. */
    public void reload() {
        App.getInstance(getActivity())
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onDone() {
                    }
                })
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onSuccess(Response response) {
                        // Both collections are cleared before filling, so a null result or null
                        // lists leave an empty list with nothing checked.
                        ShelfCalmemex.Data result = ((ShelfCalmemex) response).getResult();
                        zoonkans.clear();
                        inShelf.clear();
                        if (result != null) {
                            if (result.getZoonkans() != null)
                                zoonkans.addAll(result.getZoonkans());
                            // Each link's zoonkan id marks that zoonkan as being in the shelf;
                            // duplicate links collapse into one entry in the set.
                            if (result.getShelfZoonckans() != null)
                                for (Shelf link : result.getShelfZoonckans())
                                    inShelf.add(link.getZoonkanId());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // On failure the rows already shown stay as they were.
                    @Override
                    public void onFail(Response response) {
                    }
                })
                .getShelfZoonkans(request());
    }

    private void setInShelf(final Zoonkan.Data zoonkan, final boolean add) {
        App app = App.getInstance(getActivity())
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onDone() {
                    }
                })
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onSuccess(Response response) {
                        // The box already shows the new state, so success only brings the set in
                        // line with it and no redraw is needed.
                        if (add)
                            inShelf.add(zoonkan.getId());
                        else
                            inShelf.remove(zoonkan.getId());
                    }

                    @Override
                    public void onFail(Response response) {
                        // Reloading re-reads both lists and redraws, which turns the box back to
                        // the state the server holds.
                        reload();
                    }
                });
        // For example, unchecking zoonkan 7 in shelf 3 sends removeShelfZoonkan with shelf id 3
        // and zoonkan id 7.
        ShelfCalmemexRequest request = request().setAllZoonkan(
                com.calmemex.android.API.RequestModels.Zoonkan.getInstance().setId(zoonkan.getId()));
        if (add)
            app.addShelfZoonkan(request);
        else
            app.removeShelfZoonkan(request);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox check;

        ViewHolder(CheckBox check) {
            super(check);
            this.check = check;
        }
    }
}
