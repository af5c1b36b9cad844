package com.calmemex.android.view.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.enums.TabMode;
import com.calmemex.android.enums.TabStyle;
import com.calmemex.android.model.TabModel;

import adapter.TabAdapter;
import callback.ViewCallback;
import pager.PagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint warning for the full notifyDataSetChanged refresh below.
 */
@SuppressLint("NotifyDataSetChanged")
public class ZTabLayout extends RelativeLayout {

    public RecyclerView recyclerView;
    public TabAdapter adapter;
    public ArrayList tabModels;
    public int[] colors;
    public TabAdapter.OnTabSelectedListener onTabSelectedListener;
    public PagerView viewPager;

    public ZTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated unattached, so this method returns the RecyclerView itself, and then it is
        // added.
        recyclerView = (RecyclerView) LayoutInflater.from(getContext())
                .inflate(R.layout.view_tab_layout, this, false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter is built on this list, and addTabModels appends to the same list.
        tabModels = new ArrayList<TabModel>();
        adapter = new TabAdapter(tabModels);
        // This default listener stays until addTabModels replaces it.
        adapter.onTabSelectedListener = new ViewCallback(this, 16);
        recyclerView.setAdapter(adapter);
        addView(this.recyclerView);
    }

    /**
     * Appends to the existing tabs rather than replacing them. The listener given here replaces
     * the adapter's current one.
     */
    public final void addTabModels(List<TabModel> tabModels, TabAdapter.OnTabSelectedListener listener) {
        // Size is read before addAll, so it is the adapter position of the first new tab.
        final int size = this.tabModels.size();
        this.tabModels.addAll(tabModels);
        adapter.onTabSelectedListener = listener;
        adapter.notifyItemRangeInserted(size, tabModels.size());
    }

    public List<TabModel> getTabModels() {
        return this.tabModels;
    }

    /**
     * [setColors]
     * This method is used to set the colors of the tabs
     *
     * @param colors the colors
     */
    public void setColors(int[] colors) {
        // Only stored here. No refresh is sent.
        this.colors = colors;
    }

    /**
     * [setOnTabSelected]
     * This method is used to set listener for the checked Tab
     *
     * @param onTabSelectedListener A {@link TabAdapter.OnTabSelectedListener}
     */
    public void setOnTabSelected(TabAdapter.OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    /**
     * [setTabMode]
     * This method is used to set the Tab mode
     *
     * @param tabMode A {@link TabMode}
     */
    public void setTabMode(TabMode tabMode) {
        // Written straight into the adapter with no notify, so tabs already bound keep their look
        // until they are rebound.
        adapter.tabMode = tabMode;
    }
  
    /**
     * [setTabStyle]
     * This method is used to set the Tab style
     *
     * @param tabStyle A {@link TabStyle}
     */
    public void setTabStyle(TabStyle tabStyle) {
        // Same as setTabMode: no notify is sent.
        adapter.tabStyle = tabStyle;
    }

    /**
     * [setUpWithViewPager]
     * This method is used to create a connection between the ZTabLayout and the ViewPager
     *
     * @param viewPager A {@link PagerView}
     */
    public void setUpWithViewPager(PagerView viewPager) {
        this.viewPager = viewPager;
        if (viewPager.getAdapter().getCount() > 0) {
            TabModel.getInstance();
            viewPager.getAdapter().getPageTitle(0);
            throw null;
        }
        adapter.notifyDataSetChanged();
    }
}
