package com.calmemex.android.Fragments.ContactLists;

/** Contacts tab: customers of type 2, landlords. */
public class LandlordsFragment extends ContactListFragment {

    public LandlordsFragment() {
        super(2);
    }
}
