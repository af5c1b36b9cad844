/*
 * A horizontal menu view that starts hidden, lists icon-and-name entries in a RecyclerView above a
 * search field, and morphs between itself and a target view. The constructor inflates the layout,
 * wires the search field and list adapter, and adds the inflated view as its only child. addItem
 * fills the list, and setTarget gives the target view a click listener. Once selectable is true,
 * selectPosition stores the chosen index and animates this menu into the target through
 * transitionViews, which refuses to start while the transitioning flag is set.
 */
package com.calmemex.android.view.menu;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.lib.materialIcons.MaterialIconView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.transition.TransitionManager;

import com.google.android.material.transition.MaterialContainerTransform;

import handlers.MenuAdapter;

import java.util.ArrayList;

import listeners.AppLockClickListener;

import mainmenu.MainMenuItem;
import mainmenu.MenuCheckedChangedListener;
import mainmenu.MenuListAdapter;
import mainmenu.MenuTransitionListener;
import mainmenu.OnSearchListener;
import mainmenu.SearchEditorActionListener;
import mainmenu.SearchTextWatcher;

import callbacks.DistrictCreateCallback;

public class MainMenu extends RelativeLayout{

    /**
     * Handed to MenuListAdapter in the constructor; addItem appends here and reports the new last
     * index to the adapter.
     */
    public ArrayList<MainMenuItem> items;
    public MenuListAdapter adapter;
    public MenuAdapter onItemSelectedListener;
    public OnSearchListener onSearchListener;
    public View targetView;
    public View searchLayout;
    public AppCompatEditText searchEdit;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Set by transitionViews before a transition starts. Nothing in this class sets it back to
     * false, so it stays true until other code clears it, and each further transitionViews call
     * returns at once.
     */
    public boolean transitioning = false;
    public int selectedIndex = 0;
    /**
     * While this is false, its starting value, selectPosition ignores every call.
     */
    public boolean selectable = false;
    public MenuCheckedChangedListener onCheckedChangedListener;

    public MainMenu(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        try {
            // Inflated with attachToRoot false so it can be configured before the addView call
            // below makes it this layout's child.
            View view =LayoutInflater.from(getContext()).inflate(R.layout.view_main_menu, this, false);
            searchLayout = view.findViewById(R.id.search_lt);
            searchEdit = view.findViewById(R.id.search_edit);
            searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
            MaterialIconView searchIC = view.findViewById(R.id.search_ic);
            searchEdit.addTextChangedListener(new SearchTextWatcher(this, searchIC));
            items = new ArrayList<>();
            adapter = new MenuListAdapter(items, getContext());
            adapter.onClickListener = new DistrictCreateCallback(this, 7);
            RecyclerView menuList = view.findViewById(R.id.menu_list);
            menuList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            menuList.setAdapter(adapter);
            addView(view);
            setVisibility(View.GONE);
        }
        catch (Exception exception){
            // A failure during setup is printed and swallowed, and fields assigned after the
            // failing step are left null.
            exception.printStackTrace();
        }
    }

    public final void addItem(String iconName, String name){
        MainMenuItem item = new MainMenuItem();
        item.colorRes = R.color.white;
        item.iconName = iconName;
        item.name = name;
        items.add(item);
        // Example: with two entries already present, the new item lands at index 2, and only that
        // position is reported as inserted.
        adapter.notifyItemInserted(items.size() - 1);
    }
    public void setOnItemSelected(MenuAdapter menuItemSelected){
        this.onItemSelectedListener = menuItemSelected;
    }
    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }
    public void setTarget(View targetView){
        this.targetView = targetView;
        targetView.setOnClickListener(new AppLockClickListener(this, 4));
    }
    /**
     * This view's parent is used as the scene root, so the parent must be a ViewGroup for the cast
     * to succeed.
     */
    public final void transitionViews(View viewHidden, View  viewShow) {
        if(transitioning){
            return;
        }
        transitioning = true;
        viewHidden.setVisibility(View.GONE);
        viewShow.setVisibility(View.VISIBLE);
        ViewGroup sceneRoot = (ViewGroup) getParent();
        // morphs the hidden view into the shown one
        MaterialContainerTransform transition = new MaterialContainerTransform();
        transition.setStartView(viewHidden);
        transition.setEndView(viewShow);
        transition.addTarget(viewShow);
        transition.setDrawingViewId(android.R.id.content);
        transition.setDuration(300L);
        transition.setInterpolator(new FastOutSlowInInterpolator());
        // A colour of 0 is fully transparent, so the container, both ends and the scrim add no
        // fill of their own.
        transition.setContainerColor(0);
        transition.setStartContainerColor(0);
        transition.setEndContainerColor(0);
        transition.setScrimColor(0);
        transition.setFadeMode(2);
        transition.setDrawDebugEnabled(false);
        transition.setEndElevation(-1.0F);
        transition.setStartElevation(-1.0F);
        transition.setElevationShadowEnabled(Build.VERSION.SDK_INT >= 28);
        transition.addListener(new MenuTransitionListener(this));
        TransitionManager.beginDelayedTransition(sceneRoot, transition);
    }
    public final void selectPosition(int position){
        if(!selectable){
            return;
        }
        // The index is stored before the morph, so it is kept even if transitionViews returns
        // early because a transition is already running.
        selectedIndex = position;
        transitionViews(this, targetView);
    }
}
