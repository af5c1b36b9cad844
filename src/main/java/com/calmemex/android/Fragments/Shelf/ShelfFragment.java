package com.calmemex.android.Fragments.Shelf;

import com.calmemex.android.Fragments.Home.MainFragment;

/** The agent's shelf (AgentActivity): the zoonkans of the shelf its arguments name. */
public class ShelfFragment extends MainFragment {

    public void reloadFiles() {
        refresh();
    }
}
