package com.calmemex.android.Fragments.ContactLists;

/** Contacts tab: customers of type 5, buyers. */
public class BuyersFragment extends ContactListFragment {

    public BuyersFragment() {
        super(5);
    }
}
