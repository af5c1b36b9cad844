package com.calmemex.android.Fragments.ContactLists;

/** Contacts tab: customers of type 17, caretakers. */
public class CaretakersFragment extends ContactListFragment {

    public CaretakersFragment() {
        super(17);
    }
}
