/*
 * Lists the accounts in the drawer and acts on taps. A normal row shows the account's name and
 * round avatar. Choosing it stores the account's prefix as the current user index, clears the
 * cache, launches Splash and finishes the hosting activity. The add row shows "+" and starts Login
 * for a result through the fragment, passing a slot number read from the stored user count.
 */
package com.calmemex.android.Adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calmemex.android.Activities.Login;
import com.calmemex.android.Items.PairItem;
import com.calmemex.android.R;
import com.calmemex.android.Activities.Splash;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.Constants;
import com.calmemex.android.utils.PairStore;

import java.util.List;

/**
 * The drawer's other accounts. Tapping one makes it the active account and restarts; the item
 * marked "-1" (avatar or id) adds an account: Login signs it into the next slot and answers the
 * drawer's request 5000.
 */
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.Holder> {

    /**
     * Held by reference from the drawer that built it; the add entry sits in it as an ordinary
     * item, told apart only by isAdd, not by a view type.
     */
    private final List<UserItem> items;
    /**
     * Both activities are started through this fragment, not its activity, so the result for
     * request 5000 is delivered to the fragment.
     */
    private final Fragment fragment;

    public UserAdapter(List<UserItem> items, Fragment fragment) {
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nav_user, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final UserItem item = items.get(position);
        // The add entry always shows "+" whatever its name holds. An account without an avatar,
        // like the add entry, gets the default circle, so a recycled row drops the previous
        // picture.
        holder.name.setText(item.isAdd() ? "+" : item.getName());
        if (!item.isAdd() && item.getAvatar() != null)
            Glide.with(holder.avatar).load(Constants.IMAGE_BASE_URL + item.getAvatar())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_account_circle))
                    .into(holder.avatar);
        else
            holder.avatar.setImageResource(R.drawable.ic_account_circle);
        // The bound item is captured here, so a tap acts on whatever item was bound to this row.
        holder.itemView.setOnClickListener(v -> {
            if (item.isAdd())
                addAccount();
            else
                switchTo(item);
        });
    }

    private void addAccount() {
        PairItem userCount = PairStore.get("user_count", fragment.getContext());
        // With no stored count the slot defaults to 1. The stored value is parsed as a decimal
        // integer, e.g. "2" sends position 2; a value that is not a number throws
        // NumberFormatException.
        int count = userCount != null ? Integer.parseInt(userCount.getValue()) : 1;
        fragment.startActivityForResult(new Intent(fragment.getContext(), Login.class).putExtra("position", count), 5000);
    }

    private void switchTo(UserItem item) {
        // The chosen account's prefix is written before the cache is cleared and Splash is
        // launched; finishing the activity keeps the old account's screen out of the back stack.
        PairStore.put(PairItem.getInstance().setKey("current_user_index").setValue(item.getPrefix()), fragment.getContext());
        AppUtils.clearCache(fragment.getContext());
        fragment.startActivity(new Intent(fragment.getContext(), Splash.class));
        fragment.getActivity().finish();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            name = view.findViewById(R.id.name);
        }
    }

    public static class UserItem {
        private String name, avatar, id, prefix;
        private boolean selected;

        public static UserItem getInstance() {
            return new UserItem();
        }

        /** The entry that adds an account: marked "-1" in avatar (user drawer) or id (agent drawer). */
        boolean isAdd() {
            // equals is called on the literal, so a null avatar or id is simply not a match.
            return "-1".equals(avatar) || "-1".equals(id);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
