/*
 * Google Maps support fragment that, once the map view is built, moves one of the map's built-in
 * controls from the top to the bottom of its parent.
 */
package com.calmemex.android.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.SupportMapFragment;

public class MapFragment extends SupportMapFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view =  super.onCreateView(inflater,container,savedInstanceState);
        if (view != null)
        {
            // the map's built-in controls use the ids 1 and 2 inside the same parent
            View mapControl = view.findViewById(1);
            if (mapControl != null)
            {
                // The cast assumes that parent is a RelativeLayout.
                final View locationButton =  ((View)mapControl.getParent()).findViewById(2);
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                // position at the bottom
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                // These margins are in pixels, so the 30-unit right and bottom gaps look smaller
                // on denser screens.
                rlp.setMargins(0, 0, 30, 30);
            }
        }

        return view;
    }
}
