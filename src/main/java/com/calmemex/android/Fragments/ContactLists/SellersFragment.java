package com.calmemex.android.Fragments.ContactLists;

/** Contacts tab: customers of type 1, sellers (owners). */
public class SellersFragment extends ContactListFragment {

    public SellersFragment() {
        super(1);
    }
}
