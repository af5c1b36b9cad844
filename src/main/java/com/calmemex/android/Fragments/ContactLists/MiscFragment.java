package com.calmemex.android.Fragments.ContactLists;

/** Contacts tab: customers of type 18, everyone else; the only tab that adds customers. */
public class MiscFragment extends ContactListFragment {

    public MiscFragment() {
        super(OTHERS);
    }
}
