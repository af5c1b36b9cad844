package com.calmemex.android.Fragments.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.Models.Zoonkan;
import com.calmemex.android.Activities.FileList;
import com.calmemex.android.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's zoonkans (Main, AgentMain), or those of one shelf when its arguments name it ("id",
 * "name", "type": MineActivity, AgentActivity). A zoonkan opens its files.
 */
public class MainFragment extends Fragment {

    private final List<Zoonkan.Data> zoonkans = new ArrayList<>();
    private RecyclerView list;
    private TextView empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_g3, container, false);
        list = view.findViewById(R.id.list);
        empty = view.findViewById(R.id.no_item);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_zoonkan_g3, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final Zoonkan.Data zoonkan = zoonkans.get(position);
                ((TextView) holder.itemView.findViewById(R.id.title)).setText(zoonkan.getTitle(getContext()));
                ((TextView) holder.itemView.findViewById(R.id.count)).setText(zoonkan.getCount());
                holder.itemView.setOnClickListener(v -> startActivity(new Intent(getContext(), FileList.class)
                        .putExtra("zoonkan-data", new Gson().toJson(zoonkan))));
            }

            @Override
            public int getItemCount() {
                return zoonkans.size();
            }
        });
        refresh();
        return view;
    }

    /** The shelf the arguments name; 0 is the home. */
    private long getShelfId() {
        return getArguments() != null ? getArguments().getLong("id", 0) : 0;
    }

    public void refresh() {
        if (list == null)
            return;
        App.getInstance(getActivity()).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDone() {
            }
        }, false).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                zoonkans.clear();
                zoonkans.addAll(((Zoonkan) response).getResult());
                list.getAdapter().notifyDataSetChanged();
                empty.setVisibility(zoonkans.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(Response response) {
            }
        }, false).getZoonkanList(getShelfId());
    }

    public void refreshList() {
        refresh();
    }

    public void scrollDown() {
        if (list != null && zoonkans.size() > 0)
            list.smoothScrollToPosition(zoonkans.size() - 1);
    }

    /** The volume-down key scrolls the list to its end. */
    public void handleVolumeDown() {
        scrollDown();
    }
}
