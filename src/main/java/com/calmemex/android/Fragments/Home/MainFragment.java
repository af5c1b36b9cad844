/*
 * Builds one mixed list from up to two server calls. The first fetches the zoonkans of the shelf
 * named in the arguments; the second, only for the home (shelf id 0), fetches the user's shelves.
 * Two fixed rows for contacts and adding follow. The rows list holds both Zoonkan.Data and Shelf
 * objects, and the adapter tells them apart by class. refresh starts each reload: on view
 * creation, after the zoonkan chooser closes, and when the host calls refreshList.
 */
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
import com.calmemex.android.API.RequestModels.Shelf;
import com.calmemex.android.Activities.AgentActivity;
import com.calmemex.android.Activities.AgentMain;
import com.calmemex.android.Activities.Contacts;
import com.calmemex.android.Activities.FileList;
import com.calmemex.android.Activities.MineActivity;
import com.calmemex.android.Activities.ShelvesCalmemexActivity;
import com.calmemex.android.R;
import com.calmemex.android.utils.AppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's zoonkans and shelves (Main, AgentMain), or the zoonkans of one shelf when its
 * arguments name it ("id", "name", "type": MineActivity, AgentActivity), followed by the contacts
 * row and the add row (Zoonkan.Data.getImage's rows). A zoonkan opens its files, a shelf its own
 * screen, the contacts row Contacts, and the add row the shelf's zoonkan chooser
 * (ShelvesCalmemexActivity), after which the list is loaded again.
 */
public class MainFragment extends Fragment {

    /**
     * Always zoonkans first, then shelves, then the contacts row and the add row, so the two fixed
     * rows are always the last two.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Null until onCreateView, which is why refresh does nothing if called before the view exists.
     */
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
                // One layout serves both row kinds; a plain anonymous holder is enough because the
                // views are looked up on each bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_zoonkan_g3, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TextView title = holder.itemView.findViewById(R.id.title);
                TextView count = holder.itemView.findViewById(R.id.count);
                // Shelves return early after setting their own title, icon and click. The count is
                // blanked because a recycled row may still show a zoonkan's count.
                if (rows.get(position) instanceof Shelf) {
                    final Shelf shelf = (Shelf) rows.get(position);
                    // Shelf titles get a fixed Persian label before the shelf's name.
                    title.setText("کمد " + shelf.getName());
                    // The shelf's colour icon goes on the start side, which is the right side in a
                    // right-to-left layout.
                    title.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getColorIcon(shelf.getColor()), 0, 0, 0);
                    count.setText("");
                    holder.itemView.setOnClickListener(v -> openShelf(shelf));
                    return;
                }
                final Zoonkan.Data zoonkan = (Zoonkan.Data) rows.get(position);
                // A deal id of -1 marks rows with no deal to build a title from, such as the two
                // fixed rows, so their stored name is shown instead.
                title.setText(zoonkan.getDealId() == -1 ? zoonkan.getName() : zoonkan.getTitle(getContext()));
                title.setCompoundDrawablesRelativeWithIntrinsicBounds(zoonkan.getImage(), 0, 0, 0);
                count.setText(zoonkan.getCount());
                holder.itemView.setOnClickListener(v -> open(zoonkan));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        refresh();
        return view;
    }

    /** The shelf the arguments name; 0 is the home. */
    private long getShelfId() {
        // A missing argument bundle and a missing "id" both give 0, which selects the home and
        // with it the extra shelves request.
        return getArguments() != null ? getArguments().getLong("id", 0) : 0;
    }

    private void open(Zoonkan.Data zoonkan) {
        // The fixed rows are told apart by the drawable their getImage returns, not by their ids.
        if (zoonkan.getImage() == R.drawable.add_zoonkan) {
            // the shelf's own id and name; a home is named as the main place. The chooser's changes show when it closes
            Intent intent = new Intent(getContext(), ShelvesCalmemexActivity.class);
            // Inside a shelf, the whole argument bundle ("id", "name", "type") is forwarded to the
            // chooser; on the home only a name is sent, so the chooser gets no id there.
            if (getArguments() != null)
                intent.putExtras(getArguments());
            else
                intent.putExtra("name", getString(R.string.g3_home_shelf));
            // Request 20001 reloads whatever the result code, so leaving the chooser with back
            // also refreshes.
            startActivityForResult(intent, 20001);
        } else if (zoonkan.getImage() == R.drawable.contact_icon)
            startActivity(new Intent(getContext(), Contacts.class));
        else
            startActivity(new Intent(getContext(), FileList.class).putExtra("zoonkan-data", new Gson().toJson(zoonkan)));
    }

    private void openShelf(Shelf shelf) {
        // The shelf screen matches the host: from AgentMain it opens AgentActivity, otherwise
        // MineActivity. It passes the shelf's id, name, colour and type, which this fragment reads
        // there as its arguments.
        startActivity(new Intent(getContext(), getActivity() instanceof AgentMain ? AgentActivity.class : MineActivity.class)
                .putExtra("id", shelf.getId()).putExtra("name", shelf.getName())
                .putExtra("color", shelf.getColor()).putExtra("type", shelf.getType()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20001)
            refresh();
    }

    private App app() {
        return App.getInstance(getActivity()).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDone() {
            }
        }, false);
    }

    public void refresh() {
        if (list == null)
            return;
        app().setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                // On the home, the zoonkans are held until the shelves arrive so both show in one
                // pass; inside a shelf there are no shelf rows.
                List<Zoonkan.Data> zoonkans = ((Zoonkan) response).getResult();
                if (getShelfId() == 0)
                    loadShelves(zoonkans);
                else
                    show(zoonkans, new ArrayList<>());
            }

            @Override
            public void onFail(Response response) {
            }
        }, false).getZoonkanList(getShelfId());
    }

    private void loadShelves(final List<Zoonkan.Data> zoonkans) {
        app().setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                show(zoonkans, ((com.calmemex.android.API.Models.Shelf) response).getResult());
            }

            @Override
            public void onFail(Response response) {
                // A failed shelf request still shows the zoonkans, just without shelf rows. A
                // failed zoonkan request leaves the list as it was.
                show(zoonkans, new ArrayList<>());
            }
        }, false).getShelfList();
    }

    private void show(List<Zoonkan.Data> zoonkans, List<Shelf> shelves) {
        // The list is rebuilt from scratch on each show, so a refresh never duplicates rows.
        rows.clear();
        rows.addAll(zoonkans);
        rows.addAll(shelves);
        Zoonkan.Data contacts = new Zoonkan.Data();
        // The contacts row is id 1 with deal id and property id -1. These marker values feed
        // Zoonkan.Data.getImage, whose result open checks on a tap.
        contacts.setId(1);
        contacts.setDealId(-1);
        contacts.setPropertyId(-1);
        contacts.setName(list.getContext().getString(R.string.g3_contacts));
        rows.add(contacts);
        Zoonkan.Data add = new Zoonkan.Data();
        // The add row is marked by id -1 and deal id -1, with no property id set.
        add.setId(-1);
        add.setDealId(-1);
        add.setName(list.getContext().getString(R.string.g3m_new_zoonkan));
        rows.add(add);
        list.getAdapter().notifyDataSetChanged();
        // The empty notice follows the zoonkans alone, so a home with shelves but no zoonkans
        // still shows it beside the shelf and fixed rows.
        empty.setVisibility(zoonkans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void refreshList() {
        refresh();
    }

    public void scrollDown() {
        // Scrolls to the last row, which after any show is the add row.
        if (list != null && rows.size() > 0)
            list.smoothScrollToPosition(rows.size() - 1);
    }

    /** The volume-down key scrolls the list to its end. */
    public void handleVolumeDown() {
        scrollDown();
    }
}
