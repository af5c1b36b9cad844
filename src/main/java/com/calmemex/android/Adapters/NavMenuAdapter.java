/*
 * Renders drawer entries from a list of menu items. Each row gets a title, a badge shown only when
 * the item has one, and an icon. The icon is either a remote picture that Glide crops round or a
 * 24 dp vector icon tinted with the primary colour. Taps go to each item's own listener, which can
 * tell the entry apart by the position stored in the row's tag.
 */
package com.calmemex.android.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calmemex.android.Items.NavMenuItem;
import com.calmemex.android.R;
import com.calmemex.android.utils.Constants;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import java.util.List;

/**
 * The drawer's entries: icon (or the account's picture), title and badge. A row's view is tagged
 * with its position, which is what the drawers' click handlers switch on.
 */
public class NavMenuAdapter extends RecyclerView.Adapter<NavMenuAdapter.Holder> {

    private final List<NavMenuItem> items;

    public NavMenuAdapter(List<NavMenuItem> items) {
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nav_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        NavMenuItem item = items.get(position);
        holder.title.setText(item.getTitle());
        if (item.getImage() != null) {
            // The item's relative image path is joined to the image base URL, and the
            // account-circle placeholder shows while the picture loads.
            Glide.with(holder.icon).load(Constants.IMAGE_BASE_URL + item.getImage())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_account_circle))
                    .into(holder.icon);
        } else {
            // Without an image, the item's icon is built with the material icon builder, so every
            // bind sets the icon view one way or the other.
            holder.icon.setImageDrawable(MaterialDrawableBuilder.with(holder.itemView.getContext())
                    .setIcon(item.getIcon()).setColorResource(R.color.colorPrimary).setSizeDp(24).build());
        }
        // Both the visibility and the text are set on every bind because rows are recycled;
        // otherwise a row without a badge could show the previous item's.
        holder.badge.setVisibility(item.hasBadge() ? View.VISIBLE : View.GONE);
        holder.badge.setText(item.getBadge());
        // The bind-time position is stored as the view's tag, so a click listener shared by
        // several entries can tell from the clicked view which entry was tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(item.getClickListener());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title, badge;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
            badge = view.findViewById(R.id.badge);
        }
    }
}
