package com.calmemex.android.Fragments.ContactLists;

/** Contacts tab: customers of type 6, tenants. */
public class TenantsFragment extends ContactListFragment {

    public TenantsFragment() {
        super(6);
    }
}
