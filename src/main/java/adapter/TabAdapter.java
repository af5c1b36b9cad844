/*
 * Builds tab views in code, one per TabModel, as cards or simple tabs according to tabStyle. The
 * view type is the style's ordinal, so after tabStyle changes and the adapter is notified, the
 * RecyclerView creates views of the new kind. Selection lives in the models: select() marks the
 * tapped one alone, rebinds every row and then reports the tap. Tab width is fixed only when a
 * view is created, and only in MODE_FIXED.
 */
package adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.enums.TabMode;
import com.calmemex.android.enums.TabStyle;
import com.calmemex.android.model.TabModel;
import com.calmemex.android.view.control.ZTabCardView;
import com.calmemex.android.view.control.ZTabSimpleView;

import java.util.List;

import be.UiUtils;

/**
 * The tabs of a ZTabLayout: one ZTabSimpleView or ZTabCardView (by {@link #tabStyle}) per TabModel.
 * In {@link TabMode#MODE_FIXED} the tabs share the layout's width. Pressing a tab selects it alone
 * and tells the listener.
 */
@SuppressLint("NotifyDataSetChanged")
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {

    /** Told which tab was pressed: its view, its model's id, its position and whether it is now selected. */
    public interface OnTabSelectedListener {
        /**
         * From select(), the only caller here, active is always true.
         */
        void onTabSelected(View tab, int id, int index, boolean active);
    }

    public static final class TabHolder extends RecyclerView.ViewHolder {
        TabHolder(View view) {
            super(view);
        }
    }

    /**
     * Shared with the owner; select() writes each model's selected flag.
     */
    public final List<TabModel> items;
    public OnTabSelectedListener onTabSelectedListener;
    /**
     * Read only when a holder is created, so holders that already exist keep their width after a
     * change.
     */
    public TabMode tabMode = TabMode.MODE_SCROLLABLE;
    public TabStyle tabStyle = TabStyle.SIMPLE;

    public TabAdapter(List<TabModel> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so all tabs share one style.
        return tabStyle.ordinal();
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View tab = viewType == TabStyle.CARD.ordinal()
                ? new ZTabCardView(parent.getContext(), null)
                : new ZTabSimpleView(parent.getContext(), null);
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The parent's width is split evenly only when it is known (above 0) and there are tabs;
        // 1080 px over 4 tabs gives 270 px each, and 1080 over 7 gives 154 each, leaving 2 px
        // unused by the integer division. Otherwise, or before layout while the width is 0, tabs
        // wrap their content.
        if (tabMode == TabMode.MODE_FIXED && !items.isEmpty() && parent.getWidth() > 0)
            width = parent.getWidth() / items.size();
        // Height is 45 dp for cards and 50 dp for simple tabs, converted to pixels.
        tab.setLayoutParams(new RecyclerView.LayoutParams(width, UiUtils.dpToPx(tabStyle == TabStyle.CARD ? 45f : 50f)));
        return new TabHolder(tab);
    }

    @Override
    public void onBindViewHolder(@NonNull TabHolder holder, int position) {
        TabModel model = items.get(position);
        View tab = holder.itemView;
        // A colour of 0 means none was set and falls back to white; any other value is looked up
        // as a colour resource.
        int color = model.getColor() == 0 ? UiUtils.getColor(R.color.white, tab.getContext())
                : UiUtils.getColor(model.getColor(), tab.getContext());
        if (tab instanceof ZTabCardView) {
            ZTabCardView card = (ZTabCardView) tab;
            card.setText(model.getTitle());
            // Unselected cards get a light grey background instead of the tab's colour.
            card.setCardBackgroundColor(model.isSelected() ? color : UiUtils.getColor(R.color.md_grey100, tab.getContext()));
            card.setChecked(model.isSelected());
        } else {
            ZTabSimpleView simple = (ZTabSimpleView) tab;
            simple.setText(model.getTitle());
            simple.setColor(color);
            simple.setCount(model.getCount());
            simple.setChecked(model.isSelected());
        }
        // The position is read at tap time, not bind time, so after inserts or removals the tap
        // still maps to the row's current model.
        tab.setOnClickListener(v -> select(holder.getBindingAdapterPosition(), v));
    }

    private void select(int position, View tab) {
        // The tap is ignored while the row has no adapter position, such as during its removal.
        if (position == RecyclerView.NO_POSITION)
            return;
        // Clears every other flag, so afterwards exactly one model is selected, even when the
        // tapped one already was.
        for (int i = 0; i < items.size(); i++)
            items.get(i).setSelected(i == position);
        // Full rebind, because any row's checked state may have changed.
        notifyDataSetChanged();
        // The listener runs only after the models and views are updated.
        if (onTabSelectedListener != null)
            onTabSelectedListener.onTabSelected(tab, items.get(position).getId(), position, true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
