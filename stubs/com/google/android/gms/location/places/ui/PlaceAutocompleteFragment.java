/*
 * Stand-in for the old Places SDK's PlaceAutocompleteFragment (play-services-places 16 is not
 * served): a search field; the name searched is looked up with the platform's Geocoder and the
 * first place found goes to the listener, or an error when none is.
 */
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

public class PlaceAutocompleteFragment extends Fragment {

    private PlaceSelectionListener listener;

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final EditText search = new EditText(getActivity());
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener((v, actionId, event) -> {
            find(search.getText().toString());
            return true;
        });
        return search;
    }

    /** Looks the name up and tells the listener what was found. */
    public void find(String name) {
        if (listener == null)
            return;
        try {
            List<Address> found = new Geocoder(getActivity()).getFromLocationName(name, 1);
            if (found != null && !found.isEmpty()) {
                listener.onPlaceSelected(new Place(new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude())));
                return;
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        listener.onError(new Status(CommonStatusCodes.ERROR));
    }
}
